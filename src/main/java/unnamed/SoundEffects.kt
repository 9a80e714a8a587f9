package unnamed

/**
 * Plays the app's alert sounds by sound id (AlertSoundPlayer). playSoundById returns the stream id
 * that stopSound takes.
 */
interface SoundEffects {
    fun playSoundById(soundID: Int, focusAbandonDelay: Long = 1500): Int

    fun stopSound(soundID: Int)

    /** The name the offer screen plays its reminder under. */
    fun play(soundID: Int) {
        playSoundById(soundID)
    }

    fun playIncomingOffer()

    /** Stops the offer sound the last playIncomingOffer started, if it is still playing. */
    fun stopIncomingOffer()

    fun playOfferAccepted()

    /** Starts the looping recalculation sound; pauseSound stops it. */
    fun startRecalculateLoop()

    fun pauseSound()

    fun playWarning()

    fun playPaymentWithTip()

    fun playNotAutoPay()

    fun playStopAlert()

    fun playPaymentAccepted()

    fun playReroute()

    fun playAlert()

    /** Stops the sound the last playAlert started, if it is still playing. */
    fun stopAlert()

    fun playOfferReminder()

    fun playDoorbell()

    fun playGoalReached()

    fun playAboutToArrive()

    fun playCollect()

    fun playWin()

    fun playScrubNotification()

    fun playPlusOneRide()

    fun playPriorityOffer()

    fun playRecalculateTrip()

    /** The arrival prompt of the ride controls (the driver is close enough to arrive). */
    fun playArrivalPrompt()

    /** The driver entered a stop point's small radius (StopPointRepository): the arrival prompt. */
    fun playArrivalSound() = playArrivalPrompt()

    /** Stops the arrival prompt if it is still playing. */
    fun stopArrivalPrompt()

    /** The app's screen went to the background: the playing sounds pause. */
    fun enterBackground()

    /** The screen is back in front: the paused sounds go on. */
    fun enterForeground()
}
