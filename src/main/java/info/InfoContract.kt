package info

/** The info presenter's contract under the name ActivityModule gives it. */
typealias InfoContract<V> = app.inject.misc.InfoPresenter<V>
