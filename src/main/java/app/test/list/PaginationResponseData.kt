/*
 * One page of test list items, with its search query and updated flag.
 */
package app.test.list

data class TestPageData(
    var searchQuery : String?,
    var updated: Boolean,
    val testList: List<TestListItem>,
)
