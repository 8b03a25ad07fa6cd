package marks

import app.base2.ScreenView

/** The screen that MarksPresenter reports to. */
interface MarksView : ScreenView
