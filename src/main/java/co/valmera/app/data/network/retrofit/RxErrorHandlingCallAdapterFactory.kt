/*
 * Wraps RxJava2CallAdapterFactory: its adapter builds the usual Rx type, and when that type is an
 * Observable, any error it emits is replaced by RetrofitException.from of that error.
 */
package co.valmera.app.data.network.retrofit

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/** RxJava 2 call adapter whose streams fail with a [RetrofitException]. */
class RxErrorHandlingCallAdapterFactory : CallAdapter.Factory() {
    private val original = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = wrapped.responseType()
            override fun adapt(call: Call<Any>): Any {
                val adapted = wrapped.adapt(call)
                // Only Observable results are remapped; any other adapted type is returned exactly
                // as the wrapped adapter built it.
                return if (adapted is Observable<*>) adapted.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitException.from(e)) }
                else adapted
            }
        }
    }
}
