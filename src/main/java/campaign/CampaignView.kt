package campaign

import app.base2.ScreenView

/** The screen that CampaignPresenter reports to. */
interface CampaignView : ScreenView
