package curriculum

import app.base2.ScreenView

/** The screen that CurriculumPresenter reports to. */
interface CurriculumView : ScreenView
