package language

import app.base2.BaseView

/** What a screen asks of its LanguagePresenter; ActivityModule binds LanguagePresenter to it. */
interface LanguageContract<V> : BaseView<V>
