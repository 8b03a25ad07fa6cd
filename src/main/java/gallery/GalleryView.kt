package gallery

import app.base2.ScreenView

/** The screen that GalleryPresenter reports to. */
interface GalleryView : ScreenView
