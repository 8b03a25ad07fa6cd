package hx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * RxJava's CompositeDisposable under the name the code gives it, where a() is add(). Every call is
 * handed on to the CompositeDisposable it holds.
 */
class a_2 @JvmOverloads constructor(
    private val disposables: CompositeDisposable = CompositeDisposable()
) : Disposable {

    fun a(disposable: Disposable): Boolean = disposables.add(disposable)

    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    fun clear() = disposables.clear()

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
