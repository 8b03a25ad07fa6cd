/*
 * List item wrapping one test, created with the ItemType.Content tag.
 */
package app.test.list

import co.valmera.app.data.model.base.TestBaseModel

data class TestListContentItem(
    val data: TestBaseModel,
) : TestListItem(ItemType.Content)
