package notes

import app.base2.BaseView

/** What a screen asks of its NotesPresenter; ActivityModule binds NotesPresenter to it. */
interface NotesContract<V : NotesView> : BaseView<V>
