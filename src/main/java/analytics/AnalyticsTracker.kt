package analytics

import android.content.Context
import app.util.AppLogger
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel

/**
 * Click events of the cards. No analytics service is in this build, so an event is written to the
 * log: the card, where it sits, what it opens and its properties.
 */
object AnalyticsTracker {

    /** An event of a screen with its properties, written to the log. */
    fun track(eventName: String, properties: Map<String, Any?>?, context: Context?) {
        AppLogger.d("AnalyticsTracker", "$eventName $properties")
    }

    fun trackEvent(
        context: Context?, sectionIndex: Int, position: Int, cardName: String, cta: CTAModel?,
        deeplink: DeeplinkModel?, source: String?, title: String?, cacheKey: String?,
        properties: HashMap<String, Any>?
    ) {
        AppLogger.d(
            "AnalyticsTracker",
            "$cardName section=$sectionIndex position=$position cta=${cta?.text} screen=${deeplink?.screen} " +
                "source=$source title=$title cacheKey=$cacheKey $properties"
        )
    }

    /** A screen's event and its properties. */
    fun trackEvent(eventName: String, properties: Map<String, Any>, context: Context?) {
        AppLogger.d("AnalyticsTracker", "$eventName $properties")
    }
}
