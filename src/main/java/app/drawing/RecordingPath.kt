package app.drawing

import android.graphics.Path
import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.LinkedList

/**
 * A [Path] subclass that records the operations
 * it performs in a list ([operations]).
 */
class RecordingPath : Path(), Serializable {

    /** List of operations that were performed */
    @JvmField
    val operations: LinkedList<PathOperation> = LinkedList()

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(objectInputStream: ObjectInputStream) {
        objectInputStream.defaultReadObject()

        // Path's native state is not serialized, so the geometry is rebuilt by replaying ops.
        // applyTo calls the overrides below, which record each op again, so replay a copy of an
        // emptied list.
        val recorded = operations.toMutableList()
        operations.clear()
        recorded.forEach { op -> op.applyTo(this) }
    }

    /**
     * Each override records before delegating so replay order matches call order.
     */
    override fun lineTo(x: Float, y: Float) {
        operations.add(LineToOp(x, y))
        super.lineTo(x, y)
    }

    override fun moveTo(x: Float, y: Float) {
        operations.add(MoveToOp(x, y))
        super.moveTo(x, y)
    }

    override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        operations.add(QuadToOp(x1, y1, x2, y2))
        super.quadTo(x1, y1, x2, y2)
    }

    /**
     * Clearing keeps operations in step with the emptied path; a replay would otherwise redraw old
     * segments.
     */
    override fun reset() {
        operations.clear()
        super.reset()
    }
}
