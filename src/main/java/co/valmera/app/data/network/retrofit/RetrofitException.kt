package co.valmera.app.data.network.retrofit

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.Gson
import retrofit2.Response
import java.io.IOException

/** A failed API call: an HTTP error with its response, a network failure, or an unexpected error. */
class RetrofitException(
    message: String?,
    val url: String?,
    val response: Response<*>?,
    val kind: Kind,
    cause: Throwable?
) : RuntimeException(message, cause) {

    enum class Kind { HTTP, NETWORK, UNEXPECTED }

    val code: Int get() = response?.code() ?: -1

    fun code(): Int = code

    /** A call refused for an expired session (401) can be made again once the session is renewed. */
    fun shouldRetry(): Boolean = kind == Kind.HTTP && code == 401

    /** The error body's text, read once (the body can be read only once). */
    private val errorBodyText: String? by lazy { try { response?.errorBody()?.string() } catch (e: IOException) { null } }

    /** The error body parsed as [type], or null when there is none or it doesn't parse. */
    fun <T> getErrorBodyAs(type: Class<T>): T? = try {
        Gson().fromJson(errorBodyText, type)
    } catch (e: Exception) {
        null
    }

    /** The server's message from the error body, else this error's own message. */
    val errorMessage: String? get() = getErrorBodyAs(BaseResponseModel::class.java)?.message ?: message

    companion object {
        fun httpError(url: String?, response: Response<*>): RetrofitException =
            RetrofitException("${response.code()} ${response.message()}", url, response, Kind.HTTP, null)

        fun networkError(exception: IOException) = RetrofitException(exception.message, null, null, Kind.NETWORK, exception)

        fun unexpectedError(exception: Throwable) = RetrofitException(exception.message, null, null, Kind.UNEXPECTED, exception)

        /** The failed [response] of a call to [url] (made through [retrofit], if given). */
        @JvmStatic
        fun from(url: String?, response: Response<*>, retrofit: retrofit2.Retrofit?): RetrofitException = httpError(url, response)

        /** Maps any error of a call to a RetrofitException. */
        fun from(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is retrofit2.HttpException -> throwable.response()!!.let { httpError(it.raw().request().url().toString(), it) }
            is IOException -> networkError(throwable)
            else -> unexpectedError(throwable)
        }
    }
}
