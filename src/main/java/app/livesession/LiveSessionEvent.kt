package app.livesession

/** The live-session events that LiveSessionUtils shows as coloured snackbars, by ordinal. */
enum class LiveSessionEvent {
    NETWORK_DISCONNECTED,
    NETWORK_CONNECTED,
    SESSION_TIMER_UPDATE,
    TUTOR_NETWORK_DISCONNECTED
}
