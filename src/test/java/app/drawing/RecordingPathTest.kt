/*
 * Checks that RecordingPath keeps the drawing operations it is given, so that a path survives Java
 * serialization. A serialized and deserialized copy has the same operations in order and the same
 * bounds, which shows its geometry is rebuilt from them; reset clears them.
 */
package app.drawing

import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class RecordingPathTest {

    private fun roundTrip(path: RecordingPath): RecordingPath {
        // Serializes into memory and reads the object straight back; use closes the streams.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(path) } }
        return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() as RecordingPath }
    }

    @Test
    fun recordedPathIsRebuiltFromItsOperationsAfterSerialization() {
        val path = RecordingPath().apply { moveTo(1f, 2f); lineTo(10f, 2f); quadTo(12f, 8f, 20f, 30f) }

        // Two round trips are made, so a copy that was itself deserialized must serialize
        // correctly too.
        val copy = roundTrip(roundTrip(path))

        assertEquals(listOf(MoveToOp::class.java, LineToOp::class.java, QuadToOp::class.java), copy.operations.map { it.javaClass })
        val expected = RectF().also { path.computeBounds(it, true) }
        val actual = RectF().also { copy.computeBounds(it, true) }
        assertEquals(expected, actual)
    }

    @Test
    fun resetForgetsTheRecordedOperations() {
        val path = RecordingPath().apply { moveTo(0f, 0f); lineTo(5f, 5f); reset() }

        assertEquals(0, roundTrip(path).operations.size)
    }
}
