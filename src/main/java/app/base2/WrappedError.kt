/*
 * Error that keeps an optional Exception both as its cause and as a readable fallback property.
 */
package app.base2

class WrappedError(val fallback: java.lang.Exception? = null) : java.lang.Error(fallback) {
}
