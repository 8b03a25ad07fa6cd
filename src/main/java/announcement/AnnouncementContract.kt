package announcement

import app.base2.BaseView

/** What a screen asks of its AnnouncementPresenter; ActivityModule binds AnnouncementPresenter to it. */
interface AnnouncementContract<V : AnnouncementView> : BaseView<V>
