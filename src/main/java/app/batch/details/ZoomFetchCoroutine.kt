package app.batch.details

import kotlinx.coroutines.delay

/**
 * Suspends the caller for 1.5 seconds, then refreshes the fragment's data.
 */
suspend fun zoomFetchCoroutine(fragment: OverviewFragment) {
    delay(1500)
    fragment.refreshData()
}
