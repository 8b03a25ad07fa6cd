package timer

/** A running poll's countdown: the time left, then its end. */
sealed class PollTimerState {
    class Tick(val remainingMillis: Long) : PollTimerState()
    object Finished : PollTimerState()
}
