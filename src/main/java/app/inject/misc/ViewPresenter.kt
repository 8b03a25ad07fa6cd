package app.inject.misc

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The info presenter: keeps the info sections' names in their order while the screen edits them,
 * and whether they differ from what the screen was shown (hasChanges).
 */
class ViewPresenter<V : InfoView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), InfoPresenter<V> {

    private val sections = ArrayList<String?>()
    private var changed = false

    override fun addSection(sectionName: String?) {
        sections.add(sectionName)
        changed = true
    }

    override fun deleteSection(sectionName: String?) {
        if (sections.remove(sectionName)) changed = true
    }

    override fun moveSection(fromPosition: Int, toPosition: Int) {
        sections.add(toPosition, sections.removeAt(fromPosition))
    }

    /** A section dropped at another place: the new order is a change to save. */
    override fun updateOrder(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) return
        moveSection(fromPosition, toPosition)
        changed = true
    }

    override fun toggleEditMode(isEditable: Boolean) {
        if (isViewAttached) view.setEditable(isEditable)
    }

    override fun hasChanges(): Boolean = changed
}
