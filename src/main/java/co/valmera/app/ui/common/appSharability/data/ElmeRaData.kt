package co.valmera.app.ui.common.appSharability.data

/** What the app may offer to share about something just made (sent by the server with it). */
class ElmeRaData
