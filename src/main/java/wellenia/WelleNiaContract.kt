package wellenia

import app.base2.BaseView
import app.wellenia.ui.WelleNiaView

/** What a screen asks of its WelleNiaPresenter; ActivityModule binds WelleNiaPresenter to it. */
interface WelleNiaContract<V : WelleNiaView> : BaseView<V>
