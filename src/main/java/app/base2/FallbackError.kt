/*
 * Error that carries an optional Exception as its cause.
 */
package app.base2

class FallbackError(fallback: java.lang.Exception? = null) : java.lang.Error(fallback) {
}
