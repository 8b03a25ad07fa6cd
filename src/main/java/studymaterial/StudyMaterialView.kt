package studymaterial

import app.base2.ScreenView

/** The screen that StudyMaterialPresenter reports to. */
interface StudyMaterialView : ScreenView
