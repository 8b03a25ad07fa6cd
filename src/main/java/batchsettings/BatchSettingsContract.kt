package batchsettings

import app.base2.BaseView

/** What a screen asks of its BatchSettingsPresenter; ActivityModule binds BatchSettingsPresenter to it. */
interface BatchSettingsContract<V : BatchSettingsView> : BaseView<V>
