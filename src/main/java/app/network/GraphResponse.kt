/*
 * Declares a class with no members at all.
 */
package app.network

class GraphResponse
