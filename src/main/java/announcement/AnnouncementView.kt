package announcement

import app.base2.ScreenView

/** The screen that AnnouncementPresenter reports to. */
interface AnnouncementView : ScreenView
