package app.test.list

/** The kinds of row in a batch's test list. */
enum class ItemType { Header, Content }

/** One row of a batch's test list: a date header or a test. */
abstract class TestListItem(val itemType: ItemType)
