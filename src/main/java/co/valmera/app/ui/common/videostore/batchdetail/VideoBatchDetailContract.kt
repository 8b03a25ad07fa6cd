package co.valmera.app.ui.common.videostore.batchdetail

import app.base2.BaseView
import videostore.VideoBatchDetailView

/** What a screen asks of its VideoBatchDetailPresenter; ActivityModule binds VideoBatchDetailPresenter to it. */
interface VideoBatchDetailContract<V : VideoBatchDetailView> : BaseView<V>
