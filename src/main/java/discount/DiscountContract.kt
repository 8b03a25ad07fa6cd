package discount

import app.base2.BaseView

/** What a screen asks of its DiscountPresenter; ActivityModule binds DiscountPresenter to it. */
interface DiscountContract<V : DiscountView> : BaseView<V>
