package app.course.overview

import kotlinx.coroutines.delay

/**
 * Suspends for 1.5 seconds, then refreshes the fragment's Zoom card.
 */
suspend fun zoomCardDelayCoroutine(fragment: OnlineOverviewFragment) {
    delay(1500L)
    fragment.refreshZoomCard()
}
