/*
 * OverviewCallback implementation that declares no members of its own.
 */
package app.course.overview

class NoOpListener : OverviewCallback {
    // no-op
}
