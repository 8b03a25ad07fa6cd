package reviews

import app.base2.BaseView

/** What a screen asks of its ReviewsPresenter; ActivityModule binds ReviewsPresenter to it. */
interface ReviewsContract<V : ReviewsView> : BaseView<V>
