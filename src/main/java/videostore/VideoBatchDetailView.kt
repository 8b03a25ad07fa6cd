package videostore

import app.base2.ScreenView

/** The screen that VideoBatchDetailPresenter reports to. */
interface VideoBatchDetailView : ScreenView
