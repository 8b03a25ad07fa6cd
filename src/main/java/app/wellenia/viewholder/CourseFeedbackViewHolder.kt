/*
 * Renders a course feedback card and handles one tap on its call-to-action. bind reads a
 * CourseFeedbackModel from the WelleNiaModel payload and fills in the title, headings, images and
 * CTA, tinting the CTA by selectedValue. A tap on ll_cta looks up the same model through the
 * holder's adapter position in the options list and marks it selected. It then reports the model
 * through the update callback, sends an analytics event and opens the CTA deeplink. Because
 * selectedValue is checked first, that sequence runs at most once per model.
 */
package app.wellenia.viewholder

import android.content.Context
import android.view.View

import analytics.AnalyticsTracker
import app.wellenia.ui.DynamicCardViewHolder
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel
import co.thanos.kftpn.R

import java.util.ArrayList
import java.util.HashMap

import com.google.gson.JsonObject

class CourseFeedbackViewHolder(
    itemView: View,
    recyclerViewGeneralAdapter: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>,
    updateCourseFeedbackModel: (index : Int, model : CourseFeedbackModel) -> Unit
) : DynamicCardViewHolder(itemView,recyclerViewGeneralAdapter,mContext), View.OnClickListener {

    /**
     * Indexed by absoluteAdapterPosition on click, so its order has to match the adapter's item
     * order.
     */
    private val options: ArrayList<WelleNiaModel>
    /**
     * Invoked only on the first CTA tap for a model, with the adapter position and the model
     * already marked selected.
     */
    private val courseFeedbackUpdater : (index : Int, model : CourseFeedbackModel) -> Unit

    init {
        options = optionsList
        courseFeedbackUpdater = updateCourseFeedbackModel
        // If getLlCta() returns null, no listener is set and the card never reacts to taps.
        getLlCta()?.setOnClickListener(this)
    }

    override fun bind(
        option: WelleNiaModel
    ) {
        // A missing or differently typed payload yields null, and bind then leaves every view as
        // it was.
        val model = option.data?.data as? CourseFeedbackModel

        model?.run {
            setCardTitle(this.title)
            setViewAll(this.viewAll)
            getTvHeading()?.text = this.heading
            getTvSubHeading()?.text = this.subHeading
            getTvHeading1()?.text =this.heading1
            ViewUtils.loadImage(getIvImage(), this.imageUrl, null)
            ViewUtils.loadImage(getIvCta(), this.cta?.icon, null)
            getTvCta()?.text = this.cta?.text
            // selectedValue picks the tint for both the CTA label and its icon: one color pair
            // once chosen, another before; each call passes the same value twice.
            if(this.selectedValue){
                ViewUtils.setTextColor(getTvCta()!!,"#008DEA","#008DEA")
                ViewUtils.setImageTint(getIvCta()!!,"#008DEA","#008DEA")
            }else{
                ViewUtils.setTextColor(getTvCta()!!,"#999999","#999999")
                ViewUtils.setImageTint(getIvCta()!!,"#999999","#999999")
            }
        }
    }

    override fun onClick(v: View?) {
        // RecyclerView reports NO_POSITION (-1) while the holder has no item, and indexing options
        // with it would throw.
        if (absoluteAdapterPosition < 0) return
        when (v?.id) {
            R.id.ll_cta -> {
                val model = options[absoluteAdapterPosition].data?.data as? CourseFeedbackModel
                model?.let {
                    // Once selectedValue is true, later taps fall through, so the callback,
                    // analytics and deeplink fire at most once per model.
                    if(!it.selectedValue){
                        it.selectedValue = true
                        // The model is changed in place before the callback, so the callback
                        // already sees selectedValue as true.
                        courseFeedbackUpdater(absoluteAdapterPosition,it)
                        try {
                            // Only non-null fields become keys; for example, heading "A",
                            // subHeading null and imageUrl "u" give {heading=A, image_url=u}.
                            val properties = HashMap<String, Any>().apply{
                                it.heading.run {
                                    this?.let {
                                        put("heading", it)
                                    }
                                }

                                it.subHeading.run {
                                    this?.let {
                                        put("sub_heading", it)
                                    }
                                }

                                it.imageUrl.run {
                                    this?.let {
                                        put("image_url", it)
                                    }
                                }
                            }
                            AnalyticsTracker.trackEvent(
                            getMContext(),
                            -1,
                            absoluteAdapterPosition,
                            "feedback_content_rating_card",
                            it.cta,
                            it.cta?.deeplink,
                            null,
                            it.title,
                            options[absoluteAdapterPosition].cacheKey,
                            properties

                        )
                        } catch (e: Exception) {
                            // Failures while building or sending the event are logged and
                            // swallowed, so the deeplink below still opens.
                            AppLogger.logException(e)
                        }
                        it.cta?.deeplink?.apply {
                            // pass the selection along with the deeplink
                            variables = JsonObject().apply{
                                addProperty("value", true)
                            }
                            DeeplinkNavigator.openDeeplink(getMContext(), this, null)
                        }

                    }
                }

            }
        }

    }

}
