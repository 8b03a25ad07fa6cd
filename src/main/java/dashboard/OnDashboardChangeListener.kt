package dashboard

/** The home screen's listener that HomeScreensViewModel keeps for the screen (setListener, getListenerValue). */
interface OnDashboardChangeListener
