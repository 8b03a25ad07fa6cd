package badges

import app.base2.BaseView

/** What a screen asks of its BadgesPresenter; ActivityModule binds BadgesPresenter to it. */
interface BadgesContract<V : BadgesView> : BaseView<V>
