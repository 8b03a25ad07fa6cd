/*
 * Callable that asks the fragment's view model to show a dialog for the stored id.
 */
package app.course.overview

class ShowDialogAction(
    private val fragment: OnlineOverviewFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.showDialog(fragment.viewModel.dataManager.getStoredId())
    }
}
