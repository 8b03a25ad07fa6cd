/*
 * Declares NotificationRecipientsModel with no members, so its instances carry no state.
 */
package co.valmera.app.data.model.notifications

class NotificationRecipientsModel
