package referral

import app.base2.ScreenView

/** The screen that ReferralPresenter reports to. */
interface ReferralView : ScreenView
