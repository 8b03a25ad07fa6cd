/*
 * Declares HmsStreamUrlResponse as a class with no fields or methods.
 */
package co.valmera.app.data.model.hms.responseModel

class HmsStreamUrlResponse
