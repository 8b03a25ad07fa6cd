package app.di.factory

import app.base2.BaseView

/** What a screen asks of its StaffPresenter; ActivityModule binds StaffPresenter to it. */
interface StaffContract<V : StaffView> : BaseView<V>
