package studentdetails

import app.base2.BaseView

/** What a screen asks of its StudentDetailsPresenter; ActivityModule binds StudentDetailsPresenter to it. */
interface StudentDetailsContract<V : StudentDetailsView> : BaseView<V>
