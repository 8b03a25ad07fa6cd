package referral

import app.base2.BaseView

/** What a screen asks of its ReferralPresenter; ActivityModule binds ReferralPresenter to it. */
interface ReferralContract<V : ReferralView> : BaseView<V>
