package syllabus

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BasePresenter
import hx.a_2
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Presenter of the Syllabus screen as ActivityModule builds it: the data manager, the schedulers and
 * the calls in flight, from BasePresenter; it makes no calls of its own.
 */
class SyllabusPresenter<V : SyllabusView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: a_2
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SyllabusContract<V>
