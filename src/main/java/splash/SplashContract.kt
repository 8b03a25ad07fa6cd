package splash

import app.base2.BaseView

/** What a screen asks of its SplashPresenter; ActivityModule binds SplashPresenter to it. */
interface SplashContract<V> : BaseView<V>
