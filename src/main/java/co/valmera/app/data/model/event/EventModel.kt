/*
 * Declares EventModel with no members, so equality between its instances is by identity only.
 */
package co.valmera.app.data.model.event

class EventModel
