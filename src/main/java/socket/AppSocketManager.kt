package socket

import co.valmera.app.data.model.antmedia.RoomParticipants
import java.util.concurrent.CopyOnWriteArrayList

/** The app's one live-session socket manager; it holds the participants of the room in progress. */
class AppSocketManager private constructor() {

    val participants = CopyOnWriteArrayList<RoomParticipants>()

    companion object {
        @Volatile
        private var instance: AppSocketManager? = null

        @JvmStatic
        fun getInstance(): AppSocketManager =
            instance ?: synchronized(this) { instance ?: AppSocketManager().also { instance = it } }
    }
}
