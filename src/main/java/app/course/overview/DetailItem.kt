package app.course.overview

/** One row of a details list: its text, and whether it shows an arrow. */
data class DetailItem(val text: String?, val isArrowVisible: Boolean)
