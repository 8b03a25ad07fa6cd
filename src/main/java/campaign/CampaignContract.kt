package campaign

import app.base2.BaseView

/** What a screen asks of its CampaignPresenter; ActivityModule binds CampaignPresenter to it. */
interface CampaignContract<V : CampaignView> : BaseView<V>
