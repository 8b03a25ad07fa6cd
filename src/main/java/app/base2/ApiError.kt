package app.base2

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * A failed API call as the screens receive it in a Resource: the RetrofitException, and the
 * error body the server sent with it (apiResource, null when there is none).
 */
class ApiError(val retrofitException: RetrofitException?) : Error(retrofitException?.message, retrofitException) {

    val apiResource: BaseResponseModel? = retrofitException?.getErrorBodyAs(BaseResponseModel::class.java)
}
