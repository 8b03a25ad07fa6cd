package events

/** A value a screen handles once: [toHandle] (true from the view models that post it) until the screen takes it. */
class Event<T>(var toHandle: Boolean, val content: T?) {

    /** The content, once; null after it was taken. */
    fun getContentIfNotHandled(): T? = if (!toHandle) null else content.also { toHandle = false }
}
