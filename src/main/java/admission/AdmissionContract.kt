package admission

import app.base2.BaseView

/** What a screen asks of its AdmissionPresenter; ActivityModule binds AdmissionPresenter to it. */
interface AdmissionContract<V : AdmissionView> : BaseView<V>
