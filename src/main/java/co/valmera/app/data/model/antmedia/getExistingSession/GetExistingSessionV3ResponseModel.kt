/*
 * Declares a class with no members, so parsing JSON into it keeps no data.
 */
package co.valmera.app.data.model.antmedia.getExistingSession

class GetExistingSessionV3ResponseModel
