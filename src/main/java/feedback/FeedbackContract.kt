package feedback

import app.base2.BaseView

/** What a screen asks of its FeedbackPresenter; ActivityModule binds FeedbackPresenter to it. */
interface FeedbackContract<V : FeedbackView> : BaseView<V>
