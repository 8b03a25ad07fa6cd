/*
 * Presenter contract that binds a ScreenView of type V and gives access to the API wrapper.
 */
package app.base2

import app.api.delegate.ApiServiceWrapper

interface BasePresenter<V : ScreenView> : co.valmera.app.ui.base.BaseView {
    fun attachView(screenView: V)

    fun detachView()

    fun getDataManager(): ApiServiceWrapper?
}
