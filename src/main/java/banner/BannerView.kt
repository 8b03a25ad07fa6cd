package banner

import app.base2.ScreenView

/** The screen that BannerPresenter reports to. */
interface BannerView : ScreenView
