package doubts

import app.base2.BaseView

/** What a screen asks of its DoubtsPresenter; ActivityModule binds DoubtsPresenter to it. */
interface DoubtsContract<V : DoubtsView> : BaseView<V>
