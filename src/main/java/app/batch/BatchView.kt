/*
 * Screen contract for batch screens. showErrorMessage also receives null after a successful
 * request.
 */
package app.batch

import app.base2.ScreenView

interface BatchView : ScreenView {
    fun showErrorMessage(message: String?)

}
