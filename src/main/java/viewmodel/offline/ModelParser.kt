/*
 * Turns strings into models. Four helpers parse JSON with a new Gson into deeplink, event, live
 * card and content models, and one splits a comma-separated deeplink. Each catches any exception,
 * logs it as a warning and returns null, so callers get null both for bad input and for a failed
 * parse.
 */
package viewmodel.offline

import android.net.Uri
import app.util.AppLogger
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.event.EventModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.Gson

/**
 * Gson returns null for a null input instead of throwing.
 */
fun parseDeeplink(ds: String?): DeeplinkModel? {
    var model: DeeplinkModel? = null
    try {
        model = Gson().fromJson(ds, DeeplinkModel::class.java)
    } catch (e: Exception) {
        AppLogger.w(e)
    }
    return model
}

fun parseEvent(data: String?): EventModel? {
    var model: EventModel? = null
    try {
        model = Gson().fromJson(data, EventModel::class.java)
    } catch (e: Exception) {
        AppLogger.w(e)
    }
    return model
}

fun parseBatchLiveCard(liveCard: String?): BatchDetailsModel.LiveCard? {
    var model: BatchDetailsModel.LiveCard? = null
    try {
        model = Gson().fromJson(liveCard, BatchDetailsModel.LiveCard::class.java)
    } catch (e: Exception) {
        AppLogger.w(e)
    }
    return model
}

fun parseContent(contentBase: String?): ContentBaseModel? {
    var model: ContentBaseModel? = null
    try {
        model = Gson().fromJson(contentBase, ContentBaseModel::class.java)
    } catch (e: Exception) {
        AppLogger.w(e)
    }
    return model
}

/**
 * Splits on commas. "a" sets the screen only. "a,b%20c" sets screen a and paramOne "b c". "a,b,c"
 * sets both params as raw text. Four or more parts, or a null input, give null.
 */
fun parseDeeplinkCsv(deep: String?): DeeplinkModel? {

    try {
        if (deep != null) {
            val obj: Array<String> = deep.split(",").toTypedArray()
            if (obj.isNotEmpty()) {
                val model = DeeplinkModel()
                when (obj.size) {
                    1 -> {
                        model.screen = obj[0]
                    }

                    2 -> {
                        model.screen = obj[0]
                        // Only the two-part form URL-decodes its parameter.
                        model.paramOne = Uri.decode(obj[1])
                    }

                    3 -> {
                        model.screen = obj[0]
                        model.paramOne = obj[1]
                        model.paramTwo = obj[2]
                    }

                    else -> return null
                }
                return model
            }
        }
    } catch (e: Exception) {
        AppLogger.w(e)
    }
    return null
}
