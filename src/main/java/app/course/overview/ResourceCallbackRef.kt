/*
 * Function object that forwards each resource update, carrying a flag paired with a content item,
 * to the fragment's callbackFunction. This lets the fragment's handler be passed wherever a
 * function is expected.
 */
package app.course.overview

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.Resource

class ResourceCallbackRef(
    private val receiver: OnlineOverviewFragment,
) : Function1<Resource<Pair<Boolean, ContentBaseModel>>, Unit> {
    fun onResourceChanged(resource: Resource<Pair<Boolean, ContentBaseModel>>) {
        receiver.callbackFunction(resource)
    }

    override fun invoke(suspension: Resource<Pair<Boolean, ContentBaseModel>>) {
        onResourceChanged(suspension)
    }
}
