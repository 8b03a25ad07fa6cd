package events

/** Sent on the app's event bus when the screens that show a list should load it again. */
class RefreshEvent
