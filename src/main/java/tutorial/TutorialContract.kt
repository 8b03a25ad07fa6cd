package tutorial

import app.base2.BaseView

/** What a screen asks of its TutorialPresenter; ActivityModule binds TutorialPresenter to it. */
interface TutorialContract<V> : BaseView<V>
