package chatevents

/** The live class's chat was turned on by its host (posted on the live session's event bus). */
class ChatEnabledEvent

/** The live class's chat was turned off by its host. */
class ChatDisabledEvent
