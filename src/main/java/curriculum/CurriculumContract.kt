package curriculum

import app.base2.BaseView

/** What a screen asks of its CurriculumPresenter; ActivityModule binds CurriculumPresenter to it. */
interface CurriculumContract<V : CurriculumView> : BaseView<V>
