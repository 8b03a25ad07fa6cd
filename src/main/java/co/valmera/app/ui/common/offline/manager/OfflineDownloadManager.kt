package co.valmera.app.ui.common.offline.manager

/**
 * The download manager that the offline downloads screen hands to its presenter for preparing
 * downloads; the offline downloads area gives it its members.
 */
class OfflineDownloadManager
