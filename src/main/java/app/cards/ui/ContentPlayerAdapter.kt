/*
 * Shows a list of HLS video items, each playing in its own ExoPlayer that is built fresh on every
 * bind, seeked to the model's saved position, and overlaid with a controls view for title, details
 * and play/pause. Each created PlayerView is kept in playerViews so the pause methods and detach
 * can reach every player. currentPlayer records which player the play button or autoplay last took
 * over, so starting one item pauses the previous one, and currentPosition records the last bound
 * position for comparison with event-bus actions. The bus subscription is made in init, made again
 * on attach if a detach disposed it, and disposed on detach, where every player is also released.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import app.databinding.ContentPlayerItemBinding
import app.databinding.PlayerControlsBinding
import app.events.BatchStudentView
import app.util.AppConstants
import app.util.AppLogger
import app.util.CommonUtils
import app.util.ViewUtils

class ContentPlayerAdapter(
    mContext: Context,
    private val contentList: ArrayList<ContentBaseModel>?,
    val autoPlay: Boolean,
    val fullWidth: Boolean
) :
    RecyclerView.Adapter<ContentPlayerAdapter.PlayerViewHolder>() {
    private val context: Context
    private val inflater: LayoutInflater
    /**
     * Filled only in onCreateViewHolder and never trimmed, so the pause and release loops also
     * reach holders that are recycled or off screen.
     */
    private val playerViews: ArrayList<PlayerView>
    private var query: String? = null
    private var busSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Player that the play button or autoplay last controlled. When a different holder's play
     * button is pressed, this one is paused first.
     */
    private var currentPlayer: Player? = null
    /**
     * Adapter position of the most recent bind, not of the playing item; stays -1 until the first
     * bind.
     */
    private var currentPosition = -1
    /**
     * Keeps autoplay to a single start per adapter instance, even if item 0 is bound again later.
     */
    private var autoPlayed = false

    init {
        this.context = mContext
        // Only context is needed by the subscription, and it is assigned on the line above.
        subscribeToBus()
        this.inflater = LayoutInflater.from(mContext)
        this.playerViews = arrayListOf<PlayerView>()
    }

    /**
     * Only BatchStudentView events act. PAUSE pauses players that are playing, STOP calls pause on
     * every player, and PLAYER_ACTION pauses playing players when the event names a position other
     * than currentPosition. For example, currentPosition 2 with event position 0 pauses them,
     * while position 2 or a null position does nothing.
     */
    private fun onBusEvent(event: Any?) {
        if (event is BatchStudentView) {
            when (event.action) {
                AppConstants.PlayerAction.PLAYER_ACTION_PAUSE -> {
                    this.pauseAllPlaying()
                }

                AppConstants.PlayerAction.PLAYER_ACTION_STOP -> {
                    this.pauseAll()
                }

                AppConstants.PlayerAction.PLAYER_ACTION -> {
                    val pos = event.position ?: -1
                    if (pos != -1 && this.currentPosition != -1 && this.currentPosition != pos) {
                        this.pauseAllPlaying()
                    }
                }

                else -> {
                }
            }
        }
    }

    private fun createListener(player: ExoPlayer, pos: Int): Player.Listener {
        return ContentPlayerListener(player, this, pos)
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        holder.bind(contentList?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        // Inflated without a parent; the holder's init supplies the RecyclerView layout params.
        val binding = ContentPlayerItemBinding.inflate(inflater)
        playerViews.add(binding.playerExo)
        return PlayerViewHolder(binding)
    }

    fun pauseAllPlaying() {
        playerViews.forEach {
            if (it.player?.isPlaying == true)
                it.player?.pause()
        }
    }

    /**
     * Unlike pauseAllPlaying, this also calls pause on players that are idle or buffering.
     */
    fun pauseAll() {
        playerViews.forEach {
            it.player?.pause()
        }
    }

    private fun subscribeToBus() {
        try {
            busSubscription = io.reactivex.disposables.CompositeDisposable()
            // The subscription is stored so detach can dispose it. Any exception, such as the
            // application context not being that application class, is only logged and leaves the
            // adapter without bus events.
            busSubscription = (context.applicationContext as ValmeraApplication).getEventBus().toObservable().subscribe(
                { event ->
                    this.onBusEvent(event)
                })
        } catch (e: Exception) {
            AppLogger.w(e)
        }
    }

    fun setQuery(query: String?) {
        this.query = query
    }

    override fun getItemCount(): Int {
        return contentList?.size ?: 0
    }

    /**
     * The first attach relies on the subscription made in init; a new one is made only after a
     * detach has disposed it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (busSubscription?.isDisposed == true) {
            subscribeToBus()
        }
    }

    /**
     * Released players stay unusable, but bind always builds a new ExoPlayer, so holders bound
     * after a reattach still play.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        busSubscription?.dispose()
        playerViews.forEach {
            it.player?.release()
            it.setPlayer(null)
        }
        currentPlayer = null
    }

    inner class PlayerViewHolder(private val binding: ContentPlayerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val playerView = binding.playerExo
        private var lastSeekPosition = 0L
        /**
         * Overlay added by the previous bind, removed before the new one is added so that recycled
         * PlayerViews don't stack controls.
         */
        private var controls: PlayerControlsBinding? = null

        init {
            // Cards are screen width minus 16dp when there is one item or fullWidth is set, else
            // 80% of the width; a 1080px screen gives 864px.
            val widthPx = context.resources.displayMetrics.widthPixels
            if (contentList?.size == 1 || fullWidth) {
                val layoutParams =
                    RecyclerView.LayoutParams(widthPx - ViewUtils.dpToPx(16f), ViewGroup.LayoutParams.WRAP_CONTENT)
                itemView.layoutParams = layoutParams
            } else {
                val layoutParams = RecyclerView.LayoutParams(
                    (widthPx * 0.8).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                itemView.layoutParams = layoutParams
            }
        }


        /**
         * Any player left from an earlier bind is released, so no playback state survives
         * recycling; only the model's lastSeek (0 when absent) restores position.
         */
        fun bind(type: ContentBaseModel?) {
            currentPosition = bindingAdapterPosition
            val existingPlayer = playerView.player
            lastSeekPosition = type?.lastSeek ?: 0L
            if (existingPlayer != null) {
                playerView.player?.release()
                playerView.setPlayer(null)
            }
            playerView.setPlayer(ExoPlayer.Builder(binding.root.context).build())
            val mediaSource = CommonUtils.getInstance()
                .createHlsMediaSource(binding.root.context, type?.url)
            val exoPlayer = playerView.player as ExoPlayer
            exoPlayer.apply {
                setMediaSource(mediaSource)
                prepare()
                // Seeking after prepare leaves the player paused at lastSeek until playWhenReady
                // is set.
                seekTo(lastSeekPosition)

                removeListener(createListener(this, bindingAdapterPosition))
                // The listener is given this player and the position at bind time.
                addListener(createListener(this, bindingAdapterPosition))
            }
            val control = PlayerControlsBinding.inflate(inflater)
            controls?.let { playerView.removeView(it.root) }
            playerView.addView(control.root)
            controls = control
            control.apply {
                titleView.text = type?.name
                // Pauses playing players before opening the model in the full-screen player
                // activity, so inline audio stops.
                detailButton.setOnClickListener {
                    this@ContentPlayerAdapter.pauseAllPlaying()
                    type?.let { model ->
                        binding.root.context.startActivity(
                            OnlineExoPlayerActivity.createIntent(
                                binding.root.context,
                                model,
                                2,
                                disableDownload = true
                            )
                        )
                    }
                }
                // Toggles this item. If it is playing, it is paused, and it becomes currentPlayer
                // if another was recorded. If not, the previously recorded player is paused and
                // this one starts. For example, with item 0 playing, tapping play on item 1 sets
                // item 0's playWhenReady to false and makes item 1 current and playing.
                playButton.setOnClickListener {
                    if (exoPlayer.isPlaying) {
                        if (currentPlayer == null) {
                            currentPlayer = playerView.player
                        }
                        if (currentPlayer != playerView.player) {
                            currentPlayer?.playWhenReady = false
                            currentPlayer = playerView.player
                            currentPlayer?.playWhenReady = false
                        } else {
                            currentPlayer?.playWhenReady = false
                        }

                    } else {
                        // An ended ExoPlayer does not restart on playWhenReady alone, so it is
                        // rewound to 0 first.
                        if (exoPlayer.playbackState == Player.STATE_ENDED) {
                            exoPlayer.seekTo(0L)
                        }
                        if (currentPlayer == null) {
                            currentPlayer = playerView.player
                        }
                        if (currentPlayer != playerView.player) {
                            currentPlayer?.playWhenReady = false
                            currentPlayer = playerView.player
                            currentPlayer?.playWhenReady = true
                        } else {
                            currentPlayer?.playWhenReady = true
                        }
                    }
                }
            }
            // Starts only item 0, only when autoPlay is set, only once and only if it is not
            // already playing.
            if (!autoPlayed && autoPlay && bindingAdapterPosition == 0 && playerView.player?.isPlaying == false) {
                currentPlayer = playerView.player
                playerView.player?.playWhenReady = true
                autoPlayed = true
            }
        }
    }
}
