/*
 * Binds a nullable list of course cards to item_card rows, each showing a heading, a rounded
 * image, optional emblem labels, a horizontal tag list and a divider. onBindViewHolder passes the
 * card at that position to CardViewHolder.bindCard, which sets or hides each part so a recycled
 * row does not keep the previous card's emblems or tags. The click listener is set once per
 * holder. It reads sourceTag and the row position only at tap time, reports the tap through
 * DeeplinkActionsView, and then opens the card's deeplink.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardBinding
import app.wellenia.ui.DeeplinkActionsView
import extensions.toVisibility
import extensions.hasText
import extensions.isTrue
import app.util.AppConstants
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import app.util.ViewUtils2
import app.util.loadDrawable
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.thanos.kftpn.R

class CourseCardAdapter(
    private val mContext: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val adapterCallback: DeeplinkActionsView,
) : RecyclerView.Adapter<CourseCardAdapter.CardViewHolder>() {

    /**
     * The adapter does not read this during binding, only when a row is tapped, so a value set
     * after the list is shown still applies to later taps.
     */
    var sourceTag: String? = null

    /**
     * A null or empty sourceTag falls back to the enum constant's name; for example, sourceTag =
     * "" returns "RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW".
     */
    fun getSourceOrDefault(): String? {
        return if (sourceTag.isNullOrEmpty()) AppConstants.CardType.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.name else sourceTag
    }

    inner class CardViewHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A null card still binds: the heading becomes null, the emblem views are hidden, the tag
         * adapter is cleared, and the image is passed a null URL with the placeholder.
         */
        fun bindCard(cardResponseModel: CardResponseModel?) {
            binding.tvHeading.text = cardResponseModel?.heading
            // The image uses course_placeholder as the placeholder drawable and 4f as the corner
            // radius.
            ViewUtils.loadRoundedImage(
                binding.ivCourse, cardResponseModel?.imageUrl,
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.course_placeholder
                ),
                4f
            )

            // Visibility is set before the let block, so a card without emblem1 hides a layout
            // that a previous card on this holder made visible.
            binding.layoutEmblem1.visibility = (cardResponseModel?.emblem1 != null).toVisibility()
            cardResponseModel?.emblem1?.let {
                binding.tvEmblem1.text = it.text
                // The icon view's visibility follows whether the icon string has text, and ic_list
                // is the fallback drawable passed to loadImage.
                binding.ivEmblem1.visibility = it.icon?.hasText().toVisibility()
                ViewUtils.loadImage(binding.ivEmblem1, it.icon, R.drawable.ic_list)
                ViewUtils.setTextColor(
                    binding.tvEmblem1,
                    it.color,
                    ViewUtils.getColor(mContext, R.color.white)
                )
                // This follows the same tint pattern as emblem5, but with the orange shape and
                // color_FC7C49 as the fallback.
                ViewUtils.setBackgroundTint(
                    loadDrawable(R.drawable.shape_rectangle_filled_orange_r2, mContext),
                    binding.layoutEmblem1,
                    it.bgColor,
                    ViewUtils.getColor(mContext, R.color.color_FC7C49),
                )
            }

            binding.tvEmblem3.visibility = (cardResponseModel?.emblem3 != null).toVisibility()
            cardResponseModel?.emblem3?.let {
                binding.tvEmblem3.text = it.text
                ViewUtils.setTextColor(
                    binding.tvEmblem3,
                    it.color,
                    ViewUtils.getColor(mContext, R.color.colorPrimaryText)
                )

            }

            // emblem4 is shown in tvPrice, with colorSecondaryText as the fallback text color.
            binding.tvPrice.visibility = (cardResponseModel?.emblem4 != null).toVisibility()
            cardResponseModel?.emblem4?.let {
                binding.tvPrice.text = it.text
                // Strike-through is set on every bind in both directions, so a recycled price view
                // loses it when isTextStrike is not true.
                ViewUtils2.setStrikeThrough(it.isTextStrike.isTrue(), binding.tvPrice)
                ViewUtils.setTextColor(
                    binding.tvPrice,
                    it.color,
                    ViewUtils.getColor(mContext, R.color.colorSecondaryText)
                )
            }

            binding.tvEmblem5.visibility = (cardResponseModel?.emblem5 != null).toVisibility()
            cardResponseModel?.emblem5?.let {
                binding.tvEmblem5.text = it.text
                ViewUtils.setTextColor(
                    binding.tvEmblem5,
                    it.color,
                    ViewUtils.getColor(mContext, R.color.colorSecondaryText)
                )
                // The tint is applied to a fresh drawable, with green as the fallback when
                // bgColor is not usable.
                ViewUtils.setBackgroundTint(
                    loadDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, mContext),
                    binding.tvEmblem5,
                    it.bgColor,
                    ViewUtils.getColor(mContext, R.color.color_6FBA00),
                )

            }

            //region tags
            if (cardResponseModel?.tagsArray.isNullOrEmpty()) binding.rvTags.adapter = null
            cardResponseModel?.tagsArray?.let {
                // The tag list is only replaced when it is non-empty; an empty or missing list
                // clears the previous row's adapter.
                if (it.size > 0) {
                    // A new layout manager and a new TagAdapter are created on each bind.
                    // TagAdapter gets the enum's value, not its name.
                    binding.rvTags.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    binding.rvTags.adapter = TagAdapter(it, AppConstants.CardType.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value)
                }
            }
            //endregion

            // The divider is hidden only below the last card
            binding.viewDivider.visibility = (cards == null || absoluteAdapterPosition != cards.size - 1).toVisibility()

        }

        init {
            // Tapping a row first calls showDialog, before the position is checked.
            itemView.setOnClickListener {
                adapterCallback.showDialog(getSourceOrDefault(), AppConstants.CardType.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.name)
                // While the list changes, absoluteAdapterPosition can be NO_POSITION (-1), so
                // getOrNull is used and no deeplink is opened then.
                cards?.getOrNull(absoluteAdapterPosition)?.deeplink?.let { deeplink ->
                    DeeplinkNavigator.openDeeplink(mContext, deeplink, null)
                }
            }
        }
    }

    /**
     * A null list counts as zero items, so onBindViewHolder is never called with a null list.
     */
    override fun getItemCount(): Int {
        return cards?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // The layout is inflated with the adapter's context, not the parent's, and is not attached
        // to the parent yet.
        val binding = ItemCardBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bindCard(cards?.get(position))
    }
}
