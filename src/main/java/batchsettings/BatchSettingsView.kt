package batchsettings

import app.base2.ScreenView

/** The screen that BatchSettingsPresenter reports to. */
interface BatchSettingsView : ScreenView
