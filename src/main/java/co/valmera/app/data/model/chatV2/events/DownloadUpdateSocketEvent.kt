/*
 * An immutable event carrying a single boolean status.
 */
package co.valmera.app.data.model.chatV2.events

class DownloadUpdateSocketEvent(val status: Boolean)
