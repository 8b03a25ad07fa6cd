/*
 * Binds one course card from a CardResponseModel into its view binding. It fills the title, the
 * image, the emblems (emblem, emblem1 to emblem4), a CTA button and a horizontal tag list. Each
 * optional section's visibility is set from whether its model part is present, before any content
 * is filled in. A click on the root tracks an event, opens the CTA deeplink and then asks
 * adapterCallback to show a dialog. That dialog is labelled with getScreenName(), so setScreenName
 * must be called before clicks if the card-type fallback is not wanted.
 */
package app.wellenia.viewholder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.cards.ui.TagAdapter
import app.wellenia.ui.DeeplinkActionsView
import app.util.AppConstants
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import app.util.ViewUtils2
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.thanos.kftpn.R
import databinding.CourseImageCarouselV2Binding
import extensions.hasText
import extensions.orFalse
import extensions.toVisibility
import java.util.HashMap

class CourseImageCarouselV2ViewHolder(
    val binding: CourseImageCarouselV2Binding,
    val adapterCallback: DeeplinkActionsView,
    val sourceScreen: String?
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Null or empty means getScreenName returns the card type name instead.
     */
    private var screenName: String? = null

    fun setScreenName(s: String?) {
        screenName = s
    }

    // Falls back to the card type when no screen name was set
    fun getScreenName(): String {
        return if (!screenName.isNullOrEmpty()) {
            screenName!!
        } else {
            AppConstants.CardType.COURSE_IMAGE_CAROUSEL_V2.name
        }
    }

    fun bind(model: CardResponseModel) {
        binding.titleView.text = model.heading
        // course_placeholder is given as the fallback drawable for the course image.
        ViewUtils.loadImage(binding.imageView, model.imageUrl, R.drawable.course_placeholder)

        val emblem = model.emblem
        binding.emblemBackground.visibility = (emblem != null).toVisibility()
        // When emblem is null, only emblemBackground is hidden. Its text, icon and value views are
        // not touched.
        if (emblem != null) {
            binding.emblemText.text = emblem.text
            ViewUtils.setTextColor(
                binding.emblemText, emblem.color,
                ViewUtils.getColor(binding.root.context, com.otpless.R.color.white)
            )
            // The icon view is shown only when the icon string has text, and the image is loaded
            // only in that case.
            binding.emblemIcon.visibility = emblem.icon.hasText().toVisibility()
            if (emblem.icon.hasText()) {
                ViewUtils.loadImage(
                    binding.emblemIcon,
                    emblem.icon,
                    R.drawable.shape_rectangle_gray_outline_white_filled_r4
                )
            }

            // Visibility follows hasText, but the text is set even when empty.
            binding.emblemValue.visibility = emblem.value.hasText().toVisibility()
            binding.emblemValue.text = emblem.value
            // The gray-outline drawable is tinted with bgColor, and white is passed as the default
            // color.
            ViewUtils.setBackgroundTint(
                AppLogger.getDrawable(
                    R.drawable.shape_rectangle_gray_outline_white_filled_r4,
                    binding.root.context
                ),
                binding.emblemBackground, emblem.bgColor,
                ViewUtils.getColor(binding.root.context, com.otpless.R.color.white)
            )
        }

        // The CTA is shown only when cta is non-null. Its text color defaults to white and its
        // tint to colorPrimary.
        binding.ctaView.visibility = (model.cta != null).toVisibility()
        model.cta?.let { cta ->
            binding.ctaView.text = cta.text
            ViewUtils.setTextColor(
                binding.ctaView, cta.color,
                ViewUtils.getColor(binding.root.context, com.otpless.R.color.white)
            )
            ViewUtils.setBackgroundTint(
                AppLogger.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, binding.root.context),
                binding.ctaView, cta.bgColor,
                ViewUtils.getColor(binding.root.context, R.color.colorPrimary)
            )
        }

        binding.emblem2View.visibility = (model.emblem2 != null).toVisibility()
        model.emblem2?.let { emblem ->
            binding.emblem2View.text = emblem.text
            ViewUtils.setTextColor(
                binding.emblem2View, emblem.color,
                ViewUtils.getColor(binding.root.context, R.color.colorPrimaryText)
            )
        }

        // The price view is driven by emblem3, not by a separate price field.
        binding.tvPrice.visibility = (model.emblem3 != null).toVisibility()
        model.emblem3?.let { emblem ->
            ViewUtils2.setStrikeThrough(emblem.isTextStrike.orFalse(), binding.tvPrice)
            binding.tvPrice.text = emblem.text
            ViewUtils.setTextColor(
                binding.tvPrice, emblem.color,
                ViewUtils.getColor(binding.root.context, R.color.colorSecondaryText)
            )
        }

        binding.emblem4View.visibility = (model.emblem4 != null).toVisibility()
        model.emblem4?.let { emblem ->
            binding.emblem4View.text = emblem.text
            ViewUtils.setTextColor(
                binding.emblem4View, emblem.color,
                ViewUtils.getColor(binding.root.context, R.color.colorSecondaryText)
            )
            // The tint is applied only when bgColor has text, with the green color as its default.
            // Otherwise the view keeps its current background.
            if (emblem.bgColor.hasText()) {
                ViewUtils.setBackgroundTint(
                    AppLogger.getDrawable(
                        R.drawable.shape_rectangle_filled_mild_green_r2,
                        binding.root.context
                    ),
                    binding.emblem4View,
                    emblem.bgColor,
                    ViewUtils.getColor(binding.root.context, R.color.color_6FBA00)
                )
            }
        }

        // The container visibility follows emblem1, while the icon view's visibility follows
        // emblem1.icon separately.
        binding.emblem1Container.visibility = (model.emblem1 != null).toVisibility()

        model.emblem1?.let { emblem ->
            binding.emblem1View.text = emblem.text
            ViewUtils.setTextColor(
                binding.emblem1View, emblem.color,
                ViewUtils.getColor(binding.root.context, R.color.color_FC7C49)
            )
        }
        // The icon view is hidden when emblem1 has no icon, so it never shows an image from an
        // earlier bind.
        binding.emblem1IconView.visibility = (model.emblem1?.icon != null).toVisibility()
        model.emblem1?.icon?.let {
            // null is passed as the fallback image.
            ViewUtils.loadImage(binding.emblem1IconView, it, null)
        }
        // The list is visible only for a non-empty tagsArray. For null or empty, no layout manager
        // or adapter is set, so the view is only hidden.
        binding.tagsRecyclerView.visibility = (!model.tagsArray.isNullOrEmpty()).toVisibility()
        model.tagsArray?.let {
            if (it.size > 0) {
                binding.tagsRecyclerView.setLayoutManager(
                    LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
                )
                binding.tagsRecyclerView.setAdapter(
                    TagAdapter(
                        it,
                        AppConstants.CardType.COURSE_IMAGE_CAROUSEL_V2.value
                    )
                )
            }
        }

        // The click runs in a fixed order: tracking, then navigation, then the dialog.
        binding.root.setOnClickListener {
            // Tracking is wrapped so that an exception is only logged and navigation still runs.
            try {
                val propsMap = HashMap<String, Any>()
                model.heading?.let { propsMap["heading"] = it }
                model.subHeading?.let { propsMap["sub_heading"] = it }

                // The deeplink argument is the emblem's, while navigation below uses the CTA's
                // deeplink.
                AnalyticsTracker.trackEvent(
                    binding.root.context, -1,
                    absoluteAdapterPosition,
                    "course_image_carousel_v2_card", model.cta,
                    model.emblem?.deeplink, null, model.title, sourceScreen, propsMap
                )
            } catch (e: java.lang.Exception) {
                AppLogger.logException(e)
            }
            // Navigation happens only when both cta and its deeplink are non-null.
            model.cta?.apply {
                deeplink?.run {
                    DeeplinkNavigator.navigate(binding.root.context, this, null)
                }
            }
            // The dialog is requested on every click, even without a CTA, and always with the
            // CAROUSEL_PURCHASE_CARD_V2 type.
            adapterCallback.showDialog(
                getScreenName(),
                AppConstants.CardType.CAROUSEL_PURCHASE_CARD_V2.name
            )
        }
    }
}
