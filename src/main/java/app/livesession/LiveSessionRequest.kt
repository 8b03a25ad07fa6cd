/*
 * Declares an empty class with no fields or methods.
 */
package app.livesession

class LiveSessionRequest
