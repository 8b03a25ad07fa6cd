package permissions

import app.base2.ScreenView

/** The screen that PermissionsPresenter reports to. */
interface PermissionsView : ScreenView
