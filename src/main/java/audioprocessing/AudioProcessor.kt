package audioprocessing

import kotlin.math.sqrt

/**
 * Measures the loudness of 16-bit little-endian PCM: after process(), [level] is the buffer's
 * root-mean-square amplitude scaled to 0..10000.
 */
class AudioProcessor {

    var level: Int = 0
        private set

    fun process(bytes: ByteArray) {
        val samples = bytes.size / 2
        if (samples == 0) return
        var sum = 0.0
        for (i in 0 until samples) {
            val sample = (bytes[2 * i].toInt() and 0xFF) or (bytes[2 * i + 1].toInt() shl 8)
            sum += sample.toDouble() * sample
        }
        level = (sqrt(sum / samples) / Short.MAX_VALUE * 10000).toInt()
    }
}
