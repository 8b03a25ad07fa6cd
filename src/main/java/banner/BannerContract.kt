package banner

import app.base2.BaseView

/** What a screen asks of its BannerPresenter; ActivityModule binds BannerPresenter to it. */
interface BannerContract<V : BannerView> : BaseView<V>
