/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package co.valmera.app.data.model.wellenia.inlineVideo

class InlineVideoModel
