package parentprofile

import app.base2.BaseView

/** What a screen asks of its ParentProfilePresenter; ActivityModule binds ParentProfilePresenter to it. */
interface ParentProfileContract<V : ParentProfileView> : BaseView<V>
