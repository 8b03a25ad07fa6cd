package studentprofile

import app.base2.BaseView

/** What a screen asks of its StudentProfilePresenter; ActivityModule binds StudentProfilePresenter to it. */
interface StudentProfileContract<V : StudentProfileView> : BaseView<V>
