/*
 * Sends batch and student management requests through the injected API wrapper and reports each
 * outcome to an attached view. Every public action shows progress, then builds an Rx chain that
 * runs on the io scheduler and delivers on the ui scheduler. The chain's disposable is added to
 * the shared CompositeDisposable. Callbacks first check that the view is still attached, then hide
 * progress and call a view method. Failures go to handleError with a tag and, for some calls, a
 * Bundle of the original arguments, which onRetry reads back to repeat a delete.
 */
package app.eldedex

import android.os.Bundle
import android.text.TextUtils
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.api.delegate.ApiServiceWrapper
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import app.util.AppConstants
import app.util.CommonUtils
import javax.inject.Inject

class BatchStudentPresenter<V : BatchStudentView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchStudentMvpPresenter<V> {

    /**
     * Progress is shown before the null check, so the else branch has to hide it again; a null id
     * or code sends no request at all.
     */
    override fun changeStudentStatus(studentId: Int?, batchCode: String?, isActive: Int) {
        getView().showProgress()
        if (studentId != null && batchCode != null) {
            // The request carries the toggled status
            val newIsActive = 1 - isActive;
            getCompositeDisposable().add(dataManager
                .changeStudentBatchStatus(dataManager.getAccessToken(), buildActiveStatusRequest(studentId, batchCode, newIsActive))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A result that arrives after the view has detached is dropped without
                    // touching the view.
                    if (!isViewAttached()) return@subscribe
                    getView().hideProgress()
                    getView().onStudentStatusChanged()

                }, {
                    if (!isViewAttached()) {
                        return@subscribe
                    }

                    getView().hideProgress()
                    val bundle = Bundle()
                    bundle.putInt("EXTRA_STUDENT_ID", studentId)
                    bundle.putString("EXTRA_BATCH_CODE", batchCode)
                    // The bundle keeps the status from before the toggle, so feeding it back into
                    // changeStudentStatus would request the same toggled value again.
                    bundle.putInt("EXTRA_IS_ACTIVE", isActive)
                    // The safe cast hands handleError null for any throwable that is not a
                    // RetrofitException.
                    handleError(it as? RetrofitException, bundle, "API_STUDENT_ACTIVE_INACTIVE")
                })
            )

        } else {
            getView().hideProgress()
        }
    }

    /**
     * Asks for batches filtered by the manage-students permission value in offline network mode,
     * and hands the response's data list to the view.
     */
    override fun fetchManageableBatches() {
        getView().showProgress()

        getCompositeDisposable().add(dataManager
            .listBatches(dataManager.getAccessToken(), AppConstants.Permission.CAN_MANAGE_STUDENTS.value.toString(), CommonUtils.NetworkMode.OFFLINE.value)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached()) {
                    return@subscribe
                }
                getView().hideProgress()
                getView().onBatchesFetched(it.data)
            }, {
                if (!isViewAttached()) {
                    return@subscribe
                }
                getView().hideProgress()
                // A non-Retrofit error only hides progress and is not reported.
                if (it is RetrofitException) {
                    handleError(it, null, "BATCH_LIST_API")
                }
            }))
    }

    /**
     * Uses the same null guard as changeStudentStatus. On failure, any error message is toasted
     * first. Only Retrofit errors also reach handleError, with the id and code that onRetry needs
     * to repeat the delete.
     */
    override fun deleteStudentFromBatch(studentId: Int?, batchCode: String?) {
        getView().showProgress()
        if (studentId != null && batchCode != null) {
            getCompositeDisposable().add(dataManager.removeStudentFromBatch(dataManager.getAccessToken(), studentId, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().hideProgress()
                    getView().onStudentRemoved()

                }, {
                    if (!isViewAttached()) {
                        return@subscribe
                    }

                    getView().hideProgress()
                    it.message?.let { message -> getView().showToast(message) }
                    if (it is RetrofitException) {
                        val bundle = Bundle().apply {
                            putInt("EXTRA_STUDENT_ID", studentId)
                            putString("EXTRA_BATCH_CODE", batchCode)
                        }
                        handleError(it, bundle, "DELETE_STUDENT_FROM_BATCH_API")
                    }
                })
            )
        } else {
            getView().hideProgress()
        }
    }

    /**
     * Base retry handling runs first, and only the delete tag is re-dispatched here. A null bundle
     * yields two nulls, so deleteStudentFromBatch just shows and hides progress. A bundle without
     * the id key gives studentId 0 from getInt.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        super.onRetry(bundle, tag)
        if (tag == "DELETE_STUDENT_FROM_BATCH_API") {
            val studentId = bundle?.getInt("EXTRA_STUDENT_ID")
            val batchCode = bundle?.getString("EXTRA_BATCH_CODE")
            deleteStudentFromBatch(studentId, batchCode)
        }
    }

    /**
     * Returns before showing progress if no view is attached. On success, the server's message is
     * toasted after onStudentsAdded. Errors are reported under the same tag that
     * fetchManageableBatches uses.
     */
    override fun addStudents(name: String, mobile: String, batchesList: ArrayList<BatchBaseModel>, email: String) {
        if (!isViewAttached()) {
            return
        }
        getView().showProgress()

        getCompositeDisposable().add(dataManager
            .addStudentsMultiple(dataManager.getAccessToken(), buildStudentRequest(name, mobile, batchesList, email))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (isViewAttached()) {
                    getView().hideProgress()
                    getView().onStudentsAdded()
                    getView().showToast(it.message)
                }
            }, {
                if (isViewAttached()) {
                    getView().hideProgress()
                    handleError(it as? RetrofitException, null, "BATCH_LIST_API")
                }
            }))
    }

    /**
     * Builds {batchCodeColl, name, mobile, countryExt, email}. For example, batches "A" and "B"
     * with mobile "98 765-4321" give batchCodeColl ["A","B"] and mobile "987654321". countryExt is
     * set from a null value when the org settings or their data are null.
     */
    fun buildStudentRequest(name: String, mobile: String, list: ArrayList<BatchBaseModel>, email: String): JsonObject {
        val batchCodeArray = JsonArray()
        list.forEach {
            batchCodeArray.add(it.batchCode)
        }
        val jsonObject = JsonObject()
        jsonObject.add("batchCodeColl", batchCodeArray)
        jsonObject.addProperty("name", name)
        jsonObject.addProperty("mobile", normalizeMobile(mobile))
        val countryCodeObject = dataManager.getOrgSettings()?.data
        jsonObject.addProperty("countryExt", countryCodeObject?.countryISO)
        jsonObject.addProperty("email", email)
        return jsonObject
    }

    /**
     * An empty responseData shows the empty state instead of a list. Errors only hide progress,
     * with no message and no retry bundle.
     */
    override fun fetchBatchProgress(batchId: Int, studentId: Int) {
        if (!isViewAttached()) {
            return
        }
        getView().showProgress()

        getCompositeDisposable().add(dataManager.getBatchProgressProfile(dataManager.getAccessToken(), batchId, studentId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (isViewAttached()) {
                    getView().hideProgress()
                    if (it.data.responseData.size > 0) {
                        getView().showBatchProgress(it.data.responseData)
                    } else {
                        getView().showEmptyBatchProgress()
                    }
                }
            }, { if (isViewAttached()) getView().hideProgress() })
        )
    }

    /**
     * TextUtils.isEmpty rejects both a null and an empty code, which is why batchCode!! cannot
     * throw below. Unlike changeStudentStatus, isActive is sent as given rather than toggled.
     */
    override fun changeBatchStatus(batchCode: String?, isActive: Int?) {
        getView().showProgress()
        if (!TextUtils.isEmpty(batchCode) && isActive != null) {
            getCompositeDisposable().add(dataManager.requestStudentBatch(dataManager.getAccessToken(), batchCode!!, isActive)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().hideProgress()
                    getView().showToast(it.message)

                }, {
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    getView().hideProgress()
                    val bundle = Bundle()
                    bundle.putString("EXTRA_BATCH_CODE", batchCode)
                    handleError(it as? RetrofitException, bundle, "API_BATCH_REQUEST")
                })
            )
        } else {
            getView().hideProgress()
        }
    }

    /**
     * For example, studentId 7, batchCode "B1" and isActive 0 give
     * {"batchCode":"B1","studentId":7,"isActive":0}.
     */
    fun buildActiveStatusRequest(studentId: Int, batchCode: String, isActive: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("batchCode", batchCode)
        jsonObject.addProperty("studentId", studentId)
        jsonObject.addProperty("isActive", isActive)

        return jsonObject
    }

    /**
     * Removes every space and hyphen anywhere in the string, and trim then strips other edge
     * whitespace such as tabs. For example, " 98-76\t" becomes "9876".
     */
    fun normalizeMobile(mobile: String) : String {
        return mobile.replace(" ".toRegex(), "").replace("-".toRegex(), "").trim()
    }
}
