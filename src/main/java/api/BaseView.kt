package api

import co.valmera.app.data.network.NetworkSingleton
import co.valmera.app.data.network.retrofit.ApiResult
import co.valmera.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Retrofit, from which ApplicationModule makes the ApiService. The base URL is the
 * system property "valmera.baseUrl" (tests and the start set it to the stub backend), or
 * http://localhost:8080/ when it is not set.
 */
@Singleton
class BaseView @Inject constructor(networkSingleton: NetworkSingleton) {
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("valmera.baseUrl", "http://localhost:8080/"))
        .client(networkSingleton.client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(ApiResult.LiveDataCallAdapterFactory())
        .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory())
        .build()
}
