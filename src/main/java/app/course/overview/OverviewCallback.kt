package app.course.overview

/** A listener of the course overview that asks for nothing. */
interface OverviewCallback
