/*
 * Loads and deletes fee structures on the io scheduler and reports the results to the attached
 * view on the UI scheduler. Each request shows progress first, and its callback hides it if the
 * view is still attached. An error callback that gets a RetrofitException passes a Bundle of the
 * original arguments and a tag to handleError. onRetry reads that tag and Bundle back to repeat
 * the same load or delete with the same ids.
 */
package app.fee;

import android.os.Bundle;

import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.payments.structure.FeeStructureModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import javax.inject.Inject;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public class FeeStructurePresenter<V extends FeeStructureView> extends BasePresenter<V> implements FeeStructureMvpPresenter<V> {

    @Inject
    public FeeStructurePresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void deleteStructure(int structureId, int tutorId) {
        getView().showProgress();
        // A tutor id of -1 is sent as null. For example, deleteStructure(12, -1) sends structure
        // 12 with a null tutor, while a tutor id of 5 is sent as 5.
        getCompositeDisposable().add(getDataManager().deleteFeeStructure(getDataManager().getAccessToken(), structureId, tutorId == -1 ? null : tutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> onDeleteSuccess(structureId, response),
                        throwable -> onDeleteError(structureId, tutorId, throwable)));
    }

    private void onDeleteSuccess(int structureId, BaseResponseModel response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        // The view drops the structure by its id instead of reloading the whole list.
        getView().removeStructure(structureId);
    }

    private void onDeleteError(int structureId, int caretakerTutorId, Throwable throwable) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        Bundle payload = new Bundle();
        payload.putInt("PARAM_STRUCTURE_ID", structureId);
        // The raw tutor id, -1 included, goes into the payload, so a retry maps it to null again.
        payload.putInt("CARETAKER_TUTOR_ID", caretakerTutorId);
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, payload, "API_DELETE_STRUCTURE");
        }
    }

    @Override
    public void loadStructures(int tutorId) {
        getView().showProgress();
        // The first two filter arguments are always null, and only the tutor id varies, with -1
        // mapped to null as in deleteStructure.
        getCompositeDisposable().add(getDataManager().getFeeStructures(getDataManager().getAccessToken(), null, null, tutorId == -1 ? null : tutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> onStructuresLoaded(response),
                        throwable -> onStructuresError(tutorId, throwable)));
    }

    private void onStructuresLoaded(FeeStructureModel response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        getView().showStructures(response);
    }

    private void onStructuresError(int tutorId, Throwable throwable) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        // showLoadError runs for every load error while the view is attached, whereas handleError
        // sees only a RetrofitException.
        getView().showLoadError();
        Bundle payload = new Bundle();
        payload.putInt("CARETAKER_TUTOR_ID", tutorId);
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, payload, "API_GET_STRUCTURES");
        }
    }

    @Override
    public void onRetry(Bundle payload, String tag) {
        // These tags must match the ones used in the error callbacks; an unknown tag does nothing.
        if (tag.equals("API_GET_STRUCTURES")) {
            int tutorId = payload.getInt("CARETAKER_TUTOR_ID");
            loadStructures(tutorId);
        } else if (tag.equals("API_DELETE_STRUCTURE")) {
            int structureId = payload.getInt("PARAM_STRUCTURE_ID");
            int caretakerTutorId = payload.getInt("CARETAKER_TUTOR_ID");
            deleteStructure(structureId, caretakerTutorId);
        }
    }
}
