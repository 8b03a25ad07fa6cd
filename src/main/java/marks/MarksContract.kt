package marks

import app.base2.BaseView

/** What a screen asks of its MarksPresenter; ActivityModule binds MarksPresenter to it. */
interface MarksContract<V : MarksView> : BaseView<V>
