package notes

import app.base2.ScreenView

/** The screen that NotesPresenter reports to. */
interface NotesView : ScreenView
