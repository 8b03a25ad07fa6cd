/*
 * An event that wraps one optional raw JsonObject response, left unparsed.
 */
package co.valmera.app.data.model.chatV2.events

import com.google.gson.JsonObject

class OfflineDownloadProgressSocketEvent(val response: JsonObject?)
