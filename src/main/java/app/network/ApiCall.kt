package app.network

/** The stream type that ApiService's calls return: RxJava's Observable, under the name the code imports. */
typealias ApiCall<T> = io.reactivex.Observable<T>
