package holiday

import app.base2.BaseView

/** What a screen asks of its HolidayPresenter; ActivityModule binds HolidayPresenter to it. */
interface HolidayContract<V : HolidayView> : BaseView<V>
