package audiometer

/** Receives each buffer of microphone audio (16-bit PCM) that AudioMeterTimer reads. */
interface AudioLevelCallback {
    fun onAudioLevel(bytes: ByteArray)
}
