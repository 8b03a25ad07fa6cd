package co.valmera.app.ui.common.videostore.batchdetail

import app.base2.BaseView
import videostore.VideoBatchOverviewView

/** What a screen asks of its VideoBatchOverviewPresenter; ActivityModule binds VideoBatchOverviewPresenter to it. */
interface VideoBatchOverviewContract<V : VideoBatchOverviewView> : BaseView<V>
