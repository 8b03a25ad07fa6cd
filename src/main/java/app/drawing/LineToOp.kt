/*
 * Records one straight segment and replays it by calling lineTo on any given Path.
 */
package app.drawing

import android.graphics.Path

/**
 * Recorded `lineTo` operation.
 */
class LineToOp(
    @JvmField val endX: Float,
    @JvmField val endY: Float
) : PathOperation {

    override fun applyTo(path: Path) {
        path.lineTo(endX, endY)
    }
}
