package co.valmera.app.ui.base

import app.base2.Status

/** A value a screen observes: loading, its data on success, or the error that ended the call. */
class Resource<T>(val status: Status, val data: T?, val error: Throwable?) {

    companion object factory {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        @JvmOverloads
        fun <T> error(error: Throwable?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, error)

        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
