package util

import app.util.AppConstants

/** The YouTube video id of a link (watch?v=..., youtu.be/..., embed/...), or the text itself when it is an id. */
fun String?.extractVideoId(): String? {
    if (this == null) return null
    Regex("(?:v=|youtu\\.be/|embed/|shorts/)([A-Za-z0-9_-]{6,})").find(this)?.let { return it.groupValues[1] }
    return substringAfterLast('/')
}

/** A source type (AppConstants.SourceType value) as the player's source name, e.g. 2 -> "course". */
fun Int.toSourceType(): String? = AppConstants.SourceType.values().firstOrNull { it.value == this }?.name?.lowercase()
