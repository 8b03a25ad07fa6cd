package app.wellenia.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.coroutineTimer(
  delay: Long,
  repeat: Long,
  collector: () -> Unit
) {
  // The first call waits the full delay. A repeat of zero or less runs the collector once and
  // returns.
  delay(delay)
  if (repeat <= 0) return collector()
  while (isActive) // runs for as long as the scope's job stays active
  {
    collector()
    // The interval is measured from the end of one collector call to the next, so a slow collector
    // spreads the calls out.
    delay(repeat)
  }
}
