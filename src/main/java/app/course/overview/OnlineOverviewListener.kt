/*
 * Callbacks that an online course overview screen answers. They cover refresh and loading, errors
 * and loss of connection, the title and details, the empty state, the Zoom card, course info and
 * credits, the count, social links, the download toggle, states and a batch timer. The listener
 * also returns the current batch id.
 */
package app.course.overview

import co.valmera.app.data.model.videostore.overview.GetOverviewModel

interface OnlineOverviewListener {
    fun setRefreshing(state: Boolean)

    fun showErrorMessage(id: Int, code: String)

    fun showNoInternet()

    fun showTitle(title: String)

    fun showOverviewDetails(metaData: GetOverviewModel.MetaData, model: GetOverviewModel.OverViewModel)

    fun showEmptyState()

    fun hideContent()

    fun hideLoadingState()

    fun showZoomLink(key: String)

    fun hideZoomCard()

    fun showZoomCard()

    fun getBatchId(): Long

    fun showCourseInfo(text: String, visible: Boolean)

    fun showCourseCredits(text: String, visible: Boolean)

    fun showCount(value: Int?)

    fun showSocialLinks(links: GetOverviewModel.SocialLinks)

    fun setDownloadEnabled(state: Boolean)

    fun showStates(state: GetOverviewModel.States)

    fun showBatchTimer(time: Long)
}
