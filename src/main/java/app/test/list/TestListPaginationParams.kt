package app.test.list

/** Paging state of one test list: the next offset, whether more pages remain, and the rows so far. */
class TestListPaginationParams(var hasMore: Boolean = false) {
    var offset: Int = 0
    val items: MutableList<TestListItem> = mutableListOf()

    fun reset(hasMore: Boolean) {
        this.hasMore = hasMore
        offset = 0
        items.clear()
    }
}
