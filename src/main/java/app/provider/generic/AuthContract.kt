package app.provider.generic

/** The sign-in state that a screen asks its presenter (LoggedInPresenter). */
interface AuthContract<V> {
    fun isLoggedIn(): Boolean
}
