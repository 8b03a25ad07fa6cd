package app.batch.timing

/**
 * Screen that lists a batch's timings and offers actions on one of them.
 */
interface TimingView {
    fun onMoreClick(position: Int)
}
