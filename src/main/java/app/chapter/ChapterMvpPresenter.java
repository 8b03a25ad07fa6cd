/*
 * Presenter contract for fetching the chapters of one subject within one batch.
 */
package app.chapter;

import app.base2.BaseView;

public interface ChapterMvpPresenter<V extends ChapterView> extends BaseView<V> {
    void loadChapters(int subjectId, int batchId);
}
