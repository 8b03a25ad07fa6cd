/*
 * Error callback that discards any Throwable passed to it.
 */
package app.course.overview

object IgnoreErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        // no-op
    }
}
