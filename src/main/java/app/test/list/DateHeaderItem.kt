package app.test.list

/** Header row that opens a group of tests of one date type. */
data class DateHeaderItem(val dateType: Int) : TestListItem(ItemType.Header)
