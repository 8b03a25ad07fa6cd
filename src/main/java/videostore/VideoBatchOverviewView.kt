package videostore

import app.base2.ScreenView

/** The screen that VideoBatchOverviewPresenter reports to. */
interface VideoBatchOverviewView : ScreenView
