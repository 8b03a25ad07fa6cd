/*
 * Runs microphone capture at 16 kHz, mono, 16-bit PCM. resume opens an AudioRecord with the
 * minimum buffer size and starts a thread that reads in a loop until interrupted. pause interrupts
 * that thread, stops the recorder, waits for the thread and then releases the recorder. The reader
 * field tells whether capture is running.
 */
package audiometer

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Reads the microphone while resumed and hands every buffer to [callback], on its own thread;
 * pause() stops reading and frees the microphone. Needs the RECORD_AUDIO permission.
 */
class AudioMeterTimer(private val callback: AudioLevelCallback) {

    private var record: AudioRecord? = null
    private var reader: Thread? = null

    fun resume() {
        // A second resume while running does nothing, so the microphone is never opened twice.
        if (reader != null) return
        val size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size
        )
        record = audioRecord
        audioRecord.startRecording()
        reader = Thread {
            val buffer = ByteArray(size)
            while (!Thread.currentThread().isInterrupted) {
                val read = audioRecord.read(buffer, 0, buffer.size)
                // Non-positive results are skipped; copyOf(read) gives the callback only the bytes
                // read, in its own array, because the loop reuses buffer.
                if (read > 0) callback.onAudioLevel(buffer.copyOf(read))
            }
        }.also { it.start() }
    }

    fun pause() {
        // The thread is kept in a local, since reader is cleared before join is reached.
        val thread = reader
        thread?.interrupt()
        reader = null
        record?.run {
            stop()
            /**
             * join waits for the loop to end, so release never runs while read is still using the
             * recorder.
             */
            thread?.join()
            release()
        }
        record = null
    }

    companion object {
        private const val SAMPLE_RATE = 16000
    }
}
