package enrollment

import app.base2.BaseView

/** What a screen asks of its EnrollmentPresenter; ActivityModule binds EnrollmentPresenter to it. */
interface EnrollmentContract<V : EnrollmentView> : BaseView<V>
