package contentlibrary

import app.base2.BaseView

/** What a screen asks of its ContentLibraryPresenter; ActivityModule binds ContentLibraryPresenter to it. */
interface ContentLibraryContract<V : ContentLibraryView> : BaseView<V>
