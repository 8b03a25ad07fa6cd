/*
 * Contract for paged video loading: start a load, ask whether more pages exist or a load is
 * running, and reset paging.
 */
package app.counselling.video;

import app.base2.BaseView;

public interface CounsellingVideosPresenter<V extends CounsellingVideosView> extends BaseView<V> {

    void loadVideos();

    boolean isLoadMoreAvailable();

    boolean isLoading();

    void resetPagination();
}
