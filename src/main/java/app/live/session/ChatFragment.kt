/*
 * Declares an empty ChatFragment class with no members or supertype.
 */
package app.live.session

class ChatFragment
