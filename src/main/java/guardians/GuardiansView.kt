package guardians

import app.base2.ScreenView

/** The screen that GuardiansPresenter reports to. */
interface GuardiansView : ScreenView
