package reviews

import app.base2.ScreenView

/** The screen that ReviewsPresenter reports to. */
interface ReviewsView : ScreenView
