/*
 * Formats millisecond durations as minutes and seconds, and produces a cold countdown flow that
 * ticks once per second.
 */
package app.util

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.seconds

object TimeFormatter {

    /**
     * Hours are dropped by the modulo: 3725000 ms gives 02min: 05sec.
     */
    fun formatDuration(millis: Long): String {
        if (millis < 0) return "0sec"
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60
        return "${"%02d".format(minutes)}min: ${"%02d".format(seconds)}sec"
    }

    /**
     * For 2500 ms it emits 2500, 1500 and 500, then -1; zero itself is never emitted.
     */
    fun startTimer(durationMillis: Long): Flow<Long> = flow {
        var remainingTime = durationMillis
        emit(remainingTime) // Emit the initial value

        while (true) {
            delay(1.seconds)
            remainingTime -= 1000
            if (remainingTime <= 0) break
            emit(remainingTime)
        }
        emit(-1L) // Emit a sentinel value to signal the end of the timer
    }
}
