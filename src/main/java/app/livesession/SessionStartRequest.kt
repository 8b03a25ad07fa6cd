/*
 * An empty class: no fields, constructor arguments or methods.
 */
package app.livesession

class SessionStartRequest
