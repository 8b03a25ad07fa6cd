package app.batch

import app.base2.ScreenView

/** The screen that BatchOverviewPresenter reports to. */
interface BatchOverviewView : ScreenView
