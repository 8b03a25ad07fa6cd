/*
 * Lets Retrofit methods return LiveData<ApiResult<T>>. The factory checks the declared return type
 * and has Retrofit convert the body as T. It then wraps each Call in a LiveData that enqueues the
 * call when first observed and posts Success with the body, or Error with a RetrofitException.
 */
package co.valmera.app.data.network.retrofit

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The outcome of a call delivered as LiveData. */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T?) : ApiResult<T>()
    data class Error(val exception: RetrofitException) : ApiResult<Nothing>()

    /** Adapts `LiveData<ApiResult<T>>` return types: the call runs when the LiveData becomes active. */
    class LiveDataCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null passes the method on to Retrofit's other factories, so both LiveData
            // and its ApiResult type argument must match.
            if (getRawType(returnType) != LiveData::class.java) return null
            val result = getParameterUpperBound(0, returnType as ParameterizedType)
            if (getRawType(result) != ApiResult::class.java) return null
            val body = getParameterUpperBound(0, result as ParameterizedType)
            return object : CallAdapter<Any, LiveData<ApiResult<Any>>> {
                override fun responseType(): Type = body
                override fun adapt(call: Call<Any>): LiveData<ApiResult<Any>> = object : LiveData<ApiResult<Any>>() {
                    private var started = false
                    override fun onActive() {
                        // The flag makes each LiveData send its request only once; an observer
                        // that comes back later gets only the value already posted.
                        if (started) return
                        started = true
                        call.enqueue(object : Callback<Any> {
                            // A non-2xx response becomes an HTTP RetrofitException, while a 2xx
                            // one gives Success whose body may be null.
                            override fun onResponse(call: Call<Any>, response: Response<Any>) = postValue(
                                if (response.isSuccessful) Success(response.body())
                                else Error(RetrofitException.from(HttpException(response))))
                            override fun onFailure(call: Call<Any>, t: Throwable) = postValue(Error(RetrofitException.from(t)))
                        })
                    }
                }
            }
        }
    }
}
