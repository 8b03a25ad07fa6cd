package co.valmera.app.ui.common.renleRel

import app.base2.BaseView
import renlerel.RenleRelView

/** What a screen asks of its RenleRelPresenter; ActivityModule binds RenleRelPresenter to it. */
interface RenleRelContract<V : RenleRelView> : BaseView<V>
