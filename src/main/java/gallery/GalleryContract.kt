package gallery

import app.base2.BaseView

/** What a screen asks of its GalleryPresenter; ActivityModule binds GalleryPresenter to it. */
interface GalleryContract<V : GalleryView> : BaseView<V>
