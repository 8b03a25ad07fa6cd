/*
 * Records a pen move with no drawn segment and replays it through moveTo on the given path.
 */
package app.drawing

import android.graphics.Path

/**
 * Recorded `moveTo` operation.
 */
class MoveToOp(
    @JvmField val startX: Float,
    @JvmField val startY: Float
) : PathOperation {

    override fun applyTo(path: Path) {
        path.moveTo(startX, startY)
    }
}
