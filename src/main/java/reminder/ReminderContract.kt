package reminder

import app.base2.BaseView

/** What a screen asks of its ReminderPresenter; ActivityModule binds ReminderPresenter to it. */
interface ReminderContract<V : ReminderView> : BaseView<V>
