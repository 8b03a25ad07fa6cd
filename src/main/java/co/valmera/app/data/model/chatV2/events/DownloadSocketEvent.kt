/*
 * An immutable event carrying an integer state and an optional raw JSON payload.
 */
package co.valmera.app.data.model.chatV2.events

import com.google.gson.JsonObject

class DownloadSocketEvent(val state: Int, val data: JsonObject?)
