package events

/** A value a screen handles once: [hasBeenHandled] is false until the screen takes it. */
class Event<T>(var hasBeenHandled: Boolean, val content: T?) {

    /** The content, once; null after it was taken. */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
