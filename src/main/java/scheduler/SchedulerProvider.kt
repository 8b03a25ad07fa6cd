package scheduler

import io.reactivex.Scheduler

/**
 * The threads the presenters and view models run their calls on: io() for the work, ui() for the
 * results.
 */
interface SchedulerProvider {
    fun io(): Scheduler

    fun ui(): Scheduler
}
