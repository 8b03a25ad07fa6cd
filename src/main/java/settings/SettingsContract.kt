package settings

import app.base2.BaseView
import app.base2.ScreenView

/** What a screen asks of its SettingsPresenter; ActivityModule binds SettingsPresenter to it. */
interface SettingsContract<V : ScreenView> : BaseView<V>
