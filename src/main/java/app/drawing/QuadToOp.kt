/*
 * Records a quadratic Bezier segment, one control point plus an end point, and replays it through
 * quadTo on the given path.
 */
package app.drawing

import android.graphics.Path

/**
 * Recorded `quadTo` operation.
 */
class QuadToOp(
    @JvmField val controlX: Float,
    @JvmField val controlY: Float,
    @JvmField val endX: Float,
    @JvmField val endY: Float
) : PathOperation {

    override fun applyTo(path: Path) {
        path.quadTo(controlX, controlY, endX, endY)
    }
}
