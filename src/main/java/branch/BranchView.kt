package branch

import app.base2.ScreenView

/** The screen that BranchPresenter reports to. */
interface BranchView : ScreenView
