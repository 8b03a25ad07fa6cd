/*
 * When called as a plain function, it asks the fragment's view model to check the stored Zoom
 * session id.
 */
package app.batch.details

class ErrorDisplayAction(
    val fragment: OverviewFragment
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.run {
            checkSession(dataManager.getZoomSessionId())
        }
    }
}
