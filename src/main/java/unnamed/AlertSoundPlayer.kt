/*
 * Plays short app sound effects through one SoundPool and manages audio focus around each
 * playback. At construction each sound resource is loaded into the pool, and the sample id is
 * stored in soundIds under a fixed integer key. Every play call goes through playSoundWithFocus.
 * It scales volume from a feature flag and a stored percentage, requests focus and starts the
 * stream. For one-shot sounds it also posts a delayed focus release on the handler. Returned
 * stream ids are kept in fields so the matching stop or pause methods can end looping or long
 * sounds later.
 */
package unnamed

import android.util.Log
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.util.SparseIntArray
import com.veldevia.dbx.android.R

/**
 * Volume settings and feature flags are read again on every play call, so a change applies to the
 * next sound without rebuilding the player.
 */
class AlertSoundPlayer(
    private val context: Context,
    private val volumeControlSharedPrefs: VolumeControlPrefs,
    private val featureHubRepository: FeatureHubRepository
) : SoundEffects {
    
    /**
     * Runs the delayed focus releases on the looper of the thread that constructs this player.
     */
    private val handler = Handler()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Caps concurrent playback at MAX_STREAMS; past that, SoundPool stops existing streams by
     * priority and age, and every play here uses priority 1.
     */
    private var soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(MAX_STREAMS)
        .setAudioAttributes(AudioAttributes.Builder().apply {
            // The legacy ring stream type routes these sounds through the ringer volume rather
            // than the media volume.
            setLegacyStreamType(AudioManager.STREAM_RING)
        }.build())
        .build()

    /**
     * Maps each SOUND_ constant to the sample id that SoundPool.load returned for it.
     */
    private val soundIds = SparseIntArray()

    /**
     * SoundPool loads asynchronously, so a play issued before a sample finishes decoding returns
     * stream id 0.
     */
    init {
        try {
            // Resources load in this order; if one throws, every later put is skipped and only the
            // earlier entries remain.
            soundIds.put(SOUND_RIDE_OFFER, soundPool.load(context, R.raw.ride_offer, 1))
            soundIds.put(SOUND_OFFER_ACCEPTED, soundPool.load(context, R.raw.gt_got_the_job, 1))
            soundIds.put(SOUND_PAYMENT_ACCEPTED, soundPool.load(context, R.raw.gt_payment_accepted, 1))
            // SOUND_ALERT and SOUND_WARNING load the same raw file as two separate samples.
            soundIds.put(SOUND_ALERT, soundPool.load(context, R.raw.warning_sound, 1))
            soundIds.put(SOUND_DOORBELL, soundPool.load(context, R.raw.doorbell, 1))
            soundIds.put(SOUND_OFFER_REMINDER, soundPool.load(context, R.raw.ride_offer_reminder, 1))
            soundIds.put(SOUND_PAYMENT_ACCEPTED_WITH_TIP, soundPool.load(context, R.raw.gt_payment_accepted_plus_tip, 1))
            soundIds.put(SOUND_REROUTE, soundPool.load(context, R.raw.reroute, 1))
            soundIds.put(SOUND_NOT_AUTO_PAY, soundPool.load(context, R.raw.not_auto_pay_payment, 1))
            soundIds.put(SOUND_GOAL_REACHED, soundPool.load(context, R.raw.goal_reached, 1))
            soundIds.put(SOUND_PLUS_ONE_RIDE, soundPool.load(context, R.raw.plus_one_ride, 1))
            soundIds.put(SOUND_RECALCULATE_TRIP, soundPool.load(context, R.raw.recalculate_trip, 1))
            soundIds.put(SOUND_ARRIVE_DISTANCE_REACHED, soundPool.load(context, R.raw.arrive_distance_reached, 1))
            soundIds.put(SOUND_INCOMING_LOOP_OFFER, soundPool.load(context, R.raw.incoming_offer_notification_loop4x, 1))
            soundIds.put(SOUND_WARNING, soundPool.load(context, R.raw.warning_sound, 1))
            soundIds.put(SOUND_ABOUT_TO_ARRIVE, soundPool.load(context, R.raw.about_to_arrive, 1))
            soundIds.put(SOUND_ROC_ACCEPT_BY_DEFAULT, soundPool.load(context, R.raw.ride_offer_accept_by_default, 1))
            soundIds.put(SOUND_ROC_ACCEPT_BY_DEFAULT_ESCALATE, soundPool.load(context, R.raw.ride_offer_accept_by_default_escalate, 1))
            soundIds.put(SOUND_SCRUB, soundPool.load(context, R.raw.scrub_notification, 1))
            soundIds.put(SOUND_PRIORITY_DISPATCH, soundPool.load(context, R.raw.priority_offer, 1))
            soundIds.put(SOUND_COLLECT, soundPool.load(context, R.raw.collect, 1))
            soundIds.put(SOUND_WIN, soundPool.load(context, R.raw.win, 1))
            soundIds.put(SOUND_STOP_ALERT, soundPool.load(context, R.raw.stop_sound_alert, 1))
            soundIds.put(SOUND_WARNING_V1, soundPool.load(context, R.raw.ride_offer_warning_sound_variant_1, 1))
            soundIds.put(SOUND_OFFER_ACCEPTED_V1, soundPool.load(context, R.raw.ride_offer_accepted_sound_variant_1, 1))
            soundIds.put(SOUND_ROC_INCOMING_OFFER_V1, soundPool.load(context, R.raw.ride_offer_sound_variant_1, 1))
        }
        catch (ex: Resources.NotFoundException) {
            // Failure is only logged; if nothing was stored, playSoundWithFocus returns
            // INVALID_SOUND_ID for every request.
            Log.i(TAG, "Unable to load sounds", ex)
        }
    }

    /**
     * Entry point for one-shot sounds; the returned stream id is 0 when nothing played.
     */
    override fun playSoundById(soundID: Int, focusAbandonDelay: Long): Int {
        return playSoundWithFocus(soundID, isLooping = false, focusAbandonDelay = focusAbandonDelay)
    }

    /**
     * Focus is requested before play starts, so other audio can duck or pause first; returns the
     * SoundPool stream id.
     */
    private fun playSoundWithFocus(soundID: Int, isLooping: Boolean, focusAbandonDelay: Long = 1500): Int {

        // This checks only that some sample loaded, not that soundID is among them.
        if (soundIds.size() <= 0) return INVALID_SOUND_ID

        // A loop value of -1 repeats until the stream is stopped or paused; 0 plays the sound
        // once.
        val loopCount = if (isLooping) SOUND_LOOP_FOREVER else SOUND_LOOP_ONCE

        val volumeScale = volumeScale()

        // Only non-looping sounds give the audio focus back after the delay
        val isTransitive = loopCount >= 0

        requestAudioFocus(isTransitive)
        // Both channels get volumeScale, priority is 1 and rate 1.0 is normal speed.
        val playSoundStreamId = soundPool.play(soundID, volumeScale, volumeScale, 1, loopCount, 1.0f)
        // Looping sounds keep focus until pauseSound or stopSound releases it.
        if (isTransitive) {
            scheduleFocusAbandon(focusAbandonDelay, isTransitive)
        }

        return playSoundStreamId
    }

    /**
     * Built only when SDK_INT is at least O, as both call sites check.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createFocusRequest(isTransitive: Boolean): AudioFocusRequest =
        AudioFocusRequest
            .Builder(focusGainType(isTransitive))
            .setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_RING).build())
            .setAcceptsDelayedFocusGain(false)
            .build()

    /**
     * For example, a one-shot sound asks for transient focus that lets others duck, and the
     * looping recalculate sound asks for full AUDIOFOCUS_GAIN.
     */
    private fun focusGainType(isTransitive: Boolean) =
        if (isTransitive) AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK else AudioManager.AUDIOFOCUS_GAIN

    /**
     * For example, with the flag on and volumePercent() at 40 the scale is 0.4; with the flag off
     * it is always 1.0.
     */
    private fun volumeScale() =
        if (featureHubRepository.isVolumeControlEnabled()) (volumeControlSharedPrefs.volumePercent() / 100.0f) else 1.0f

    /**
     * Builds a new request from isTransitive rather than reusing the object passed to
     * requestAudioFocus.
     */
    private fun scheduleFocusAbandon(delay: Long, isTransitive: Boolean) {
        handler.postDelayed({
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus { }
            }
            else {
                audioManager.abandonAudioFocusRequest(createFocusRequest(isTransitive))
            }
        }, delay)
    }

    /**
     * The result of the request is ignored, so playback goes ahead even if focus is denied; below
     * O it uses STREAM_MUSIC with a no-op listener.
     */
    private fun requestAudioFocus(isTransitive: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus({ }, AudioManager.STREAM_MUSIC, focusGainType(isTransitive))
        }
        else {
            audioManager.requestAudioFocus(createFocusRequest(isTransitive))
        }
    }

    override fun playIncomingOffer() {
        val soundResId = if (featureHubRepository.isRideOfferSoundVariantEnabled()) SOUND_ROC_INCOMING_OFFER_V1 else SOUND_INCOMING_LOOP_OFFER
        // Stored so stopIncomingOffer can end it; each call overwrites the previous id.
        incomingOfferStreamId = playSoundById(soundResId)
    }

    /** The stream of the last incoming-offer sound, which stopIncomingOffer ends. */
    private var incomingOfferStreamId = 0

    /**
     * Also posts an immediate focus release through stopSound.
     */
    override fun stopIncomingOffer() {
        stopSound(incomingOfferStreamId)
    }

    override fun playOfferAccepted() {
        val soundResId = if (featureHubRepository.isRideOfferSoundVariantEnabled()) SOUND_OFFER_ACCEPTED_V1 else SOUND_OFFER_ACCEPTED
        playSoundById(soundResId)
    }

    /**
     * Stream of the looping recalculate sound; pauseSound pauses this id.
     */
    var streamId: Int = INVALID_SOUND_ID

    /**
     * Loops until pauseSound is called, while playRecalculateTrip plays the same sample once.
     */
    override fun startRecalculateLoop() {
        // Store the stream id so the looping sound can be paused later
        streamId = playSoundWithFocus(SOUND_RECALCULATE_TRIP, isLooping = true)
    }

    /**
     * autoPause pauses every active stream of this pool, and autoResume in enterForeground
     * restarts only the streams it paused.
     */
    override fun enterBackground() {
        soundPool.autoPause()
    }

    override fun enterForeground() {
        soundPool.autoResume()
    }

    /**
     * Pauses rather than stops, then posts a focus release with no delay and the full-gain type.
     */
    override fun pauseSound() {
        // Pause looping sound
        soundPool.pause(streamId)
        scheduleFocusAbandon(0, false)
    }


    /**
     * The parameter is a stream id returned from play, not a SOUND_ key.
     */
    override fun stopSound(soundID: Int) {
        soundPool.stop(soundID)
        scheduleFocusAbandon(0, false)
    }

    override fun playWarning() {
        playSoundById(if (featureHubRepository.isRideOfferSoundVariantEnabled()) SOUND_WARNING_V1 else SOUND_WARNING)
    }

    override fun playPaymentWithTip() {
        playSoundById(SOUND_PAYMENT_ACCEPTED_WITH_TIP)
    }

    override fun playNotAutoPay() {
        playSoundById(SOUND_NOT_AUTO_PAY)
    }

    override fun playStopAlert() {
        playSoundById(SOUND_STOP_ALERT)
    }

    override fun playPaymentAccepted() {
        playSoundById(SOUND_PAYMENT_ACCEPTED)
    }

    override fun playReroute() {
        playSoundById(SOUND_REROUTE)
    }

    /** The stream of the last alert, which stopAlert ends. */
    private var alertStreamId = 0

    override fun playAlert() {
        // When the variant flag is on, this uses the same sample as playWarning.
        alertStreamId = playSoundById(if (featureHubRepository.isRideOfferSoundVariantEnabled()) SOUND_WARNING_V1 else SOUND_ALERT)
    }

    override fun stopAlert() {
        stopSound(alertStreamId)
    }

    override fun playOfferReminder() {
        playSoundById(SOUND_OFFER_REMINDER)
    }

    override fun playDoorbell() {
        playSoundById(SOUND_DOORBELL)
    }

    override fun playGoalReached() {
        playSoundById(SOUND_GOAL_REACHED)
    }

    override fun playAboutToArrive() {
        playSoundById(SOUND_ABOUT_TO_ARRIVE)
    }

    override fun playCollect() {
        playSoundById(SOUND_COLLECT)
    }

    override fun playWin() {
        playSoundById(SOUND_WIN)
    }

    override fun playScrubNotification() {
        playSoundById(SOUND_SCRUB)
    }

    override fun playPlusOneRide() {
        playSoundById(SOUND_PLUS_ONE_RIDE)
    }

    override fun playPriorityOffer() {
        playSoundById(SOUND_PRIORITY_DISPATCH)
    }

    /** Stream id of the arrival prompt, so stopArrivalPrompt can stop it. */
    private var arrivalPromptStreamId: Int = INVALID_SOUND_ID

    override fun playArrivalPrompt() {
        arrivalPromptStreamId = playSoundById(SOUND_ARRIVE_DISTANCE_REACHED)
    }

    /**
     * The guard skips the stop and focus release when nothing is recorded, and the reset makes a
     * second call do nothing.
     */
    override fun stopArrivalPrompt() {
        if (arrivalPromptStreamId != INVALID_SOUND_ID) {
            stopSound(arrivalPromptStreamId)
            arrivalPromptStreamId = INVALID_SOUND_ID
        }
    }

    /**
     * Plays once, unlike startRecalculateLoop.
     */
    override fun playRecalculateTrip() {
        playSoundById(SOUND_RECALCULATE_TRIP)
    }

    companion object {
        private const val MAX_STREAMS = 4
        private const val TAG = "AppEvent"

        /**
         * Zero matches the stream id that SoundPool.play returns on failure.
         */
        private const val INVALID_SOUND_ID = 0
        private const val SOUND_LOOP_FOREVER = -1
        private const val SOUND_LOOP_ONCE = 0

        /**
         * Keys for soundIds, not SoundPool sample ids; they run from 1 to 26, each unique.
         */
        private const val SOUND_RIDE_OFFER = 1
        private const val SOUND_OFFER_ACCEPTED = 2
        private const val SOUND_PAYMENT_ACCEPTED = 3
        private const val SOUND_ALERT = 4
        private const val SOUND_DOORBELL = 5
        private const val SOUND_OFFER_REMINDER = 6
        private const val SOUND_PAYMENT_ACCEPTED_WITH_TIP = 7
        private const val SOUND_REROUTE = 8
        private const val SOUND_NOT_AUTO_PAY = 9
        private const val SOUND_GOAL_REACHED = 10
        private const val SOUND_PLUS_ONE_RIDE = 11
        private const val SOUND_RECALCULATE_TRIP = 12
        private const val SOUND_ARRIVE_DISTANCE_REACHED = 13
        private const val SOUND_INCOMING_LOOP_OFFER = 14
        private const val SOUND_WARNING = 15
        private const val SOUND_ABOUT_TO_ARRIVE = 16
        private const val SOUND_ROC_ACCEPT_BY_DEFAULT = 17
        private const val SOUND_ROC_ACCEPT_BY_DEFAULT_ESCALATE = 18
        private const val SOUND_SCRUB = 19
        private const val SOUND_PRIORITY_DISPATCH = 20
        private const val SOUND_COLLECT = 21
        private const val SOUND_WIN = 22
        private const val SOUND_STOP_ALERT = 23
        private const val SOUND_WARNING_V1 = 24
        private const val SOUND_OFFER_ACCEPTED_V1 = 25
        private const val SOUND_ROC_INCOMING_OFFER_V1 = 26
    }
}
