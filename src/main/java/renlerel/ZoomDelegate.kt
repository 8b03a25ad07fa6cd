/*
 * Each call runs its request on the io scheduler and writes the outcome on the ui scheduler,
 * exposed through the read-only getters. A failure that is not a RetrofitException becomes an
 * ApiError of null. Every subscription joins the shared CompositeDisposable, so clearing it stops
 * all calls in flight. The session calls read the app and Zoom tokens from the data manager at
 * call time, not from zoomAuthToken.
 */
package renlerel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import co.valmera.app.data.model.zoomAuth.ZoomAuthData
import co.valmera.app.data.model.zoomAuth.ZoomData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/**
 * The Zoom calls of the "start a Zoom class" screen: the tutor's Zoom tokens for a sign-in code, a
 * new session for the picked batches or courses (sent with the stored Zoom tokens), and its end.
 */
class ZoomDelegate(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) {
    /**
     * Only this class writes these; the getters hand them out as LiveData so observers cannot post
     * values.
     */
    private val zoomAuthToken = MutableLiveData<Resource<ZoomAuthData>>()
    private val zoomUserData = MutableLiveData<Resource<ZoomData>>()

    fun getZoomAuthToken(): LiveData<Resource<ZoomAuthData>> = zoomAuthToken

    fun getZoomUserData(): LiveData<Resource<ZoomData>> = zoomUserData

    fun fetchZoomTokens(code: String) {
        // Set synchronously, so this must run on the main thread, and observers see loading before
        // any result.
        zoomAuthToken.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getZoomTokens(dataManager.getAccessToken(), code)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ zoomAuthToken.value = Resource.success(it.zoomAuthData) },
                    { zoomAuthToken.value = Resource.error(ApiError(it as? RetrofitException)) })
        )
    }

    /** [entityType] says what the ids are: 3 batches, 2 courses. */
    fun createZoomSession(entityIds: JsonArray, entityType: Int) {
        zoomUserData.value = Resource.loading()
        // For batch ids [12, 15] this sends {"entityIds":[12,15],"entityType":3}.
        val body = JsonObject().apply {
            add("entityIds", entityIds)
            addProperty("entityType", entityType)
        }
        compositeDisposable.add(
            dataManager.createZoomSession(dataManager.getAccessToken(), dataManager.getZoomAccessToken(), dataManager.getZoomRefreshToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ zoomUserData.value = Resource.success(it.zoomData) },
                    { zoomUserData.value = Resource.error(ApiError(it as? RetrofitException)) })
        )
    }

    /**
     * No loading state is posted and success and failure are both dropped, so nothing reports
     * whether the session ended.
     */
    fun endZoomSession(sessionId: Int) {
        val body = JsonObject().apply { addProperty("sessionId", sessionId) }
        compositeDisposable.add(
            dataManager.endZoomSession(dataManager.getAccessToken(), dataManager.getZoomAccessToken(), dataManager.getZoomRefreshToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({}, {})
        )
    }
}
