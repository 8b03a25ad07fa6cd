/*
 * Holds a MediaPlayer for the new-message sound, created on demand by createPlayer. If creation
 * throws, the stack trace is printed and player keeps its previous value.
 */
package app.livesession

import android.content.Context
import android.media.MediaPlayer
import co.thanos.kftpn.R

class NotificationSoundPlayer(private val context: Context) {
    var enabled = true
    val soundEnabled = true
    var player: MediaPlayer? = null

    fun createPlayer(){
        try {
            // MediaPlayer.create returns null when creation fails, so player can still be null
            // afterward.
            player = MediaPlayer.create(context, R.raw.new_message_sound)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
