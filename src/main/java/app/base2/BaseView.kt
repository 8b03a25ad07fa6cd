package app.base2

/** A presenter as its screen sees it: the screen attaches itself when shown and detaches when gone. */
interface BaseView<V> {
    fun attachView(view: V)

    fun detachView()
}
