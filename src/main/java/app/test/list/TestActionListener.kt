/*
 * Handles taps and long taps on tests, and reports whether tests can be selected.
 */
package app.test.list

import co.valmera.app.data.model.base.TestBaseModel

interface TestActionListener {
    fun onTestClicked(test: TestBaseModel)
    fun onTestLongClicked(test: TestBaseModel)
    fun canSelectTests(): Boolean
}
