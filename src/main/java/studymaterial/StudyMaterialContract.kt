package studymaterial

import app.base2.BaseView

/** What a screen asks of its StudyMaterialPresenter; ActivityModule binds StudyMaterialPresenter to it. */
interface StudyMaterialContract<V : StudyMaterialView> : BaseView<V>
