package meeting

import app.base2.BaseView

/** What a screen asks of its MeetingPresenter; ActivityModule binds MeetingPresenter to it. */
interface MeetingContract<V : MeetingView> : BaseView<V>
