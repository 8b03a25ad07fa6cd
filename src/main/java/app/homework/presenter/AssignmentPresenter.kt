package app.homework.presenter

import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import hx.a_2
import javax.inject.Inject

/**
 * Adds no behaviour of its own; all work comes from BasePresenter, with its dependencies supplied
 * through the injected constructor.
 */
class AssignmentPresenter <V> @Inject constructor(dataManager: ApiServiceWrapper,
                                                         schedulerProvider: SchedulerProvider,
                                                         compositeDisposable: a_2
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AssignmentMvpPresenter<V>{}
