package app.base2

/** Where a Resource stands. */
enum class Status { SUCCESS, ERROR, LOADING }
