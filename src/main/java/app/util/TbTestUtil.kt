/*
 * Checks test access for a content item: reports loading, calls the API on an IO coroutine, then
 * reports success with the model or an error through one callback.
 */
package app.util

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TbTestUtil {
    fun checkTBTestAccess(
        dataManager: ApiServiceWrapper,
        id: Int,
        contentBaseModel: ContentBaseModel,
        callBack: (Resource<Pair<Boolean, ContentBaseModel>>) -> Unit
    ) {
        callBack(Resource.loading())
        // Results reach the callback on an IO thread, so UI callers must switch threads
        // themselves.
        CoroutineScope(Dispatchers.IO).launch {
            val res = dataManager.getSubscribedTestAccess(
                dataManager.getAccessToken(),
                contentBaseModel.testId.orEmpty(),
                id,
                contentBaseModel.id
            )
            if (res.isSuccessful)
                // The Boolean here is always true, since only this branch uses it.
                callBack(Resource.success(Pair(res.isSuccessful, contentBaseModel)))
            else
                callBack(Resource.error(Error()))
        }

    }
}
