package app.counselling.video;

import co.valmera.app.data.model.counselling.CounsellingModel;

import app.base2.ScreenView;

/**
 * The counselling videos screen as its presenter sees it: a loader while a page loads, then the page.
 */
public interface CounsellingVideosView extends ScreenView {

    void showLoading();

    void hideLoading();

    void onVideosLoaded(CounsellingModel counsellingModel);
}
