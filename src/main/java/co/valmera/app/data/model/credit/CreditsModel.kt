/*
 * Declares CreditsModel with no members, so its instances carry no data at all.
 */
package co.valmera.app.data.model.credit

class CreditsModel
