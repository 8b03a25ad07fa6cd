package app.ui.dashboard

/** What the home screen's view model tells its screen through the app's event bus (BaseView2.postEvent). */
object BaseDelegate {
    sealed class ViewEvent {
        sealed class Session : ViewEvent() {
            /** Another user signed in on this device than last time: the local data was cleared. */
            class UserChanged : Session()
        }
    }
}
