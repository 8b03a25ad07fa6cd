/*
 * Holds stroke color, width, alpha and eraser flag for drawing; toString prints all four values.
 */
package app.drawing

/**
 * Paint attributes.
 */
data class PaintOptions(
    var color: Int = -0x1000000,
    var strokeWidth: Float = 8f,
    var alpha: Int = 255,
    var isEraserOn: Boolean = false
) {
    override fun toString(): String {
        return "PaintOptions(color=$color, strokeWidth=$strokeWidth, alpha=$alpha, isEraserOn=$isEraserOn)"
    }
}
