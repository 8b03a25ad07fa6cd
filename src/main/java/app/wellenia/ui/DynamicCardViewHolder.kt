/*
 * Gives card holders one base for a card's optional views. Each accessor calls findViewById on
 * itemView on every call, so it returns null whenever the current layout lacks that id. Only
 * recyclerView and emblemTextView are stored. StatsCardViewHolder, for example, puts
 * createLayoutManager's horizontal manager on recyclerView once in its init, then each bind fills
 * the title, view-all and a new inner adapter. setTitle and setViewAll set visibility as well as
 * content, so a reused holder hides what the new card lacks.
 */
package app.wellenia.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.thanos.kftpn.R
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/**
 * Base of the home-feed card holders: the card's views, looked up by id (a card's layout holds
 * only those it shows), its title and view-all, and its inner list. [layoutMode] is the card's
 * view type.
 */
abstract class DynamicCardViewHolder(itemView: View, val layoutMode: Int, private val mContext: Context) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once at construction; it is null when the layout has no rv_cards, which is why
     * subclasses reach it with ?.
     */
    val recyclerView: RecyclerView? = itemView.findViewById(R.id.rv_cards)
    /**
     * Starts as the layout's tv_emblem view (or null), but setEmblemTextView can replace it;
     * getEmblemTextView returns whichever view was set last.
     */
    private var emblemTextView: TextView? = itemView.findViewById(R.id.tv_emblem)

    abstract fun bind(option: WelleNiaModel)

    fun hostContext(): Context = mContext

    fun getMContext(): Context = mContext

    /**
     * Horizontal and not reversed, so inner items run left to right in one row; a new manager is
     * made per call, since a layout manager serves a single RecyclerView.
     */
    fun createLayoutManager(context: Context): RecyclerView.LayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /** The card's title; hidden when it has none. */
    fun setTitle(title: String?) {
        itemView.findViewById<TextView>(R.id.tv_title)?.apply {
            text = title
            // The text is set even when it is hidden; null and "" both give GONE, so the title
            // takes no space instead of leaving a blank gap.
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setCardTitle(title: String?) = setTitle(title)

    fun setHeading(heading: String?, color: String?) {
        // Nothing happens when the layout has no tv_heading; the colour string goes to ViewUtils
        // with "#1A1A1A" as its fallback.
        getTvHeading()?.let {
            it.text = heading
            ViewUtils.setTextColor(it, color, "#1A1A1A")
        }
    }

    /** The view-all link; it opens its deeplink, and is hidden when the card has none. */
    fun setViewAll(viewAll: CTAModel?) {
        itemView.findViewById<TextView>(R.id.tv_view_all)?.apply {
            // Visibility follows the deeplink alone: a link with text but no deeplink is hidden,
            // while a deeplink with null text still shows.
            visibility = if (viewAll?.deeplink == null) View.GONE else View.VISIBLE
            text = viewAll?.text
            // Each call replaces the listener, so a recycled holder opens the current card's link;
            // with a null model or deeplink the click does nothing.
            setOnClickListener { viewAll?.deeplink?.let { DeeplinkNavigator.openDeeplink(mContext, it) } }
        }
    }

    fun setEmblemTextView(view: TextView?) {
        emblemTextView = view
    }

    fun getEmblemTextView(): TextView? = emblemTextView

    /**
     * These named accessors forward to the get* lookups below and return the same views.
     */
    fun titleView(): TextView? = getTvHeading()

    fun subtitleView(): TextView? = getTvSubHeading()

    fun iconView(): ImageView? = itemView.findViewById(R.id.iv_icon)

    fun containerView(): View? = itemView.findViewById(R.id.ll_container)

    fun ctaContainer(): View? = getLlCta()

    fun ctaText(): TextView? = getTvCta()

    fun getLlCta(): View? = itemView.findViewById(R.id.ll_cta)

    fun getTvCta(): TextView? = itemView.findViewById(R.id.tv_cta)

    fun getIvCta(): ImageView? = itemView.findViewById(R.id.iv_cta)

    fun getTvHeading(): TextView? = itemView.findViewById(R.id.tv_heading)

    fun getTvHeading1(): TextView? = itemView.findViewById(R.id.tv_heading1)

    fun getTvSubHeading(): TextView? = itemView.findViewById(R.id.tv_sub_heading)

    fun getIvImage(): ImageView? = itemView.findViewById(R.id.iv_image)

    fun getIvBackground(): ImageView? = itemView.findViewById(R.id.iv_background)

    fun getIvHeadingIcon(): ImageView? = itemView.findViewById(R.id.iv_heading_icon)

    fun getIvEmblem(): ImageView? = itemView.findViewById(R.id.iv_emblem)

    fun getTvEmblemOne(): TextView? = itemView.findViewById(R.id.tv_emblemOne)

    fun getIvEmblemOne(): ImageView? = itemView.findViewById(R.id.iv_emblemOne)

    fun getTvEmblemTwo(): TextView? = itemView.findViewById(R.id.tv_emblemTwo)

    fun getIvEmblemTwo(): ImageView? = itemView.findViewById(R.id.iv_emblemTwo)
}
