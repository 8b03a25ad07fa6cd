package co.valmera.app.ui.common.offline.manager

/**
 * The manager of offline downloads that the home screen hands to the offline sync (ContentStream);
 * the offline downloads area gives it its members.
 */
class OfflineManager
