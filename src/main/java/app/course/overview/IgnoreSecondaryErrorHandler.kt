/*
 * Second error callback that likewise discards every Throwable it receives.
 */
package app.course.overview

object IgnoreSecondaryErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        // no-op
    }
}
