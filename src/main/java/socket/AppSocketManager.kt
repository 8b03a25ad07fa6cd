package socket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.antmedia.RoomParticipants
import com.google.common.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one live-session socket manager; it holds the participants of the room in progress,
 * tells the screens when that list changes, carries the live class's local events (eventBus) and
 * the messages the class sends to its room.
 */
class AppSocketManager private constructor() {

    val participants = CopyOnWriteArrayList<RoomParticipants>()

    private val listUpdates = MutableLiveData<Int>()

    /** The participants list changed; the value is its size. */
    val listUpdateEvent: LiveData<Int> get() = listUpdates

    val eventBus = EventBus("live-session")

    /** The messages sent to the room, in order: chat messages (type, text, on) and the chat-allowed flag. */
    val sentMessages = CopyOnWriteArrayList<Map<String, Any?>>()

    /** The room's participants now (from the room's join and leave events). */
    fun updateParticipants(list: List<RoomParticipants>) {
        participants.clear()
        participants.addAll(list)
        listUpdates.postValue(participants.size)
    }

    fun sendChatMessage(on: Boolean, type: Int, text: String) {
        sentMessages.add(mapOf("type" to type, "text" to text, "on" to on))
    }

    fun sendChatAllowed(allowed: Boolean) {
        sentMessages.add(mapOf("type" to "chatAllowed", "on" to allowed))
    }

    companion object {
        @Volatile
        private var instance: AppSocketManager? = null

        @JvmStatic
        fun getInstance(): AppSocketManager =
            instance ?: synchronized(this) { instance ?: AppSocketManager().also { instance = it } }
    }
}
