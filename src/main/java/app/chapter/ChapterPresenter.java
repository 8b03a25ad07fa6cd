/*
 * Fetches the chapter list for a subject and batch off the UI thread and passes it to the attached
 * view, with progress shown while the request runs. loadChapters starts the request, and its
 * success and error callbacks run on the UI scheduler. The error callback packs both ids into a
 * Bundle under a tag, and onRetry matches that tag to repeat the same call.
 */
package app.chapter;

import android.os.Bundle;

import co.valmera.app.data.model.base.NameIdModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import javax.inject.Inject;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public class ChapterPresenter<V extends ChapterView> extends BasePresenter<V> implements ChapterMvpPresenter<V> {

    @Inject
    public ChapterPresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void onRetry(Bundle payload, String tag) {
        // Only the chapter request tag is handled here; any other tag is ignored.
        if (tag.equals("Get_Chapters_API")) {
            int subjectId = payload.getInt("param_subject_id");
            int batchId = payload.getInt("param_batch_id");
            loadChapters(subjectId, batchId);
        }
    }

    @Override
    public void loadChapters(int subjectId, int batchId) {
        getView().showProgress();
        // The subscription goes into the shared CompositeDisposable, so it is disposed together
        // with everything else in that container.
        getCompositeDisposable().add(getDataManager().getTestChapters(getDataManager().getAccessToken(), subjectId, batchId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(chaptersResponse -> onChaptersSuccess(chaptersResponse),
                        throwable -> onChaptersError(subjectId, batchId, throwable)));
    }

    private void onChaptersSuccess(NameIdModel chaptersResponse) throws Exception {
        // The response can arrive after the view has detached; it is then dropped without touching
        // the view.
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        getView().onChaptersChanged(chaptersResponse.getData().getList());
    }

    private void onChaptersError(int subjectId, int batchId, Throwable throwable) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        Bundle payload = new Bundle();
        payload.putInt("param_subject_id", subjectId);
        payload.putInt("param_batch_id", batchId);
        // Only a RetrofitException is passed to handleError along with the retry payload; any
        // other error just hides the progress.
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, payload, "Get_Chapters_API");
        }
        getView().hideProgress();
    }
}
