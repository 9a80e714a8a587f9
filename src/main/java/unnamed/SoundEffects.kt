package unnamed

/**
 * Plays the app's alert sounds by sound id (AlertSoundPlayer). playSoundById returns the stream id
 * that stopSound takes.
 */
interface SoundEffects {
    fun playSoundById(soundID: Int, focusAbandonDelay: Long = 1500): Int

    fun stopSound(soundID: Int)
}
