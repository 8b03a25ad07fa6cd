package events

/** Sent on the app's event bus when a batch's code changes. */
class BatchCodeEvent(val code: String?)
