/*
 * Runs an offer countdown as a started service that ends by playing the accept sound. A start
 * intent carries the offer start time and duration. From these the service derives an accept
 * deadline, starts a RecursiveSoundHandler that ticks every TICK_INTERVAL_MS into onMessage, and
 * posts itself as a Runnable that stops the service after the full duration. When a tick finds the
 * deadline reached or too close, the ticker is stopped and the accept sound plays through
 * SoundEffects. A stop intent cancels the ticker, stops that sound and ends the service.
 */
package com.veldevia.dbx.android.managers

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import org.koin.android.ext.android.getKoin
import kotlin.Function0 as ActionCallback
import unnamed.AppLogger
import unnamed.SoundEffects

/**
 * AcceptByDefaultService provides expiration timer for scheduling of AA action.
 * Started by AcceptByDefaultController iface implemented in AcceptByDefaultState class.
 * SoundEffects gateway performs AA action scheduling.
 * */
class AcceptByDefaultService : Service(), Runnable, RecursiveSoundHandler.RecursiveSoundListener {

    companion object {
        private const val ACTION_START_SERVICE = "acceptByDefaultService.action.startService"
        private const val ACTION_STOP_SERVICE = "acceptByDefaultService.action.stopService"

        private const val EXTRA_OFFER_DURATION = "offerDuration"
        private const val EXTRA_OFFER_START_TIME = "offerStartTime"

        fun getOfferDurationKey() = EXTRA_OFFER_DURATION

        fun getOfferStartTimeKey() = EXTRA_OFFER_START_TIME


        fun getStartActionName() = ACTION_START_SERVICE

        fun getStopActionName() = ACTION_STOP_SERVICE

        private const val EXPIRY_CHECK_MARGIN_MS = 1000
        private const val STOP_TIMEOUT_MS = 6000
        private const val TICK_INTERVAL_MS = 2100L
    }


    private lateinit var handler: Handler
    /**
     * Ignores repeat start intents while a countdown runs; only the stop action clears it.
     */
    private var isStarted: Boolean = false

    private val startDelayMs: Int = 2000
    private val safetyMarginMs: Int = 300

    private var offerStartTimeMs: Long = 0
    /**
     * Holds the accept deadline in ms after offer start, not the time at which the service stops.
     */
    private var selfDestructTimeMs: Long = 0

    private val soundEffects: SoundEffects by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(SoundEffects::class, null, null)
    }

    private var recursiveSoundHandler: RecursiveSoundHandler? = null

    /**
     * Stream id returned for the accept sound, kept so the stop action can silence it. It is 0
     * until that sound has played.
     */
    private var scheduledAcceptId: Int = 0

    override fun onMessage(msg: Message) {
        if (msg.what == RecursiveSoundHandler.MSG_PLAY_SOUND) {
            val elapsedMs = System.currentTimeMillis() - offerStartTimeMs
            // Example: a duration of 30000 gives a deadline of 30000 - 6000 - 300 = 23700. At
            // elapsed 22000, 22000 + 1100 = 23100 stays under it, so nothing happens. At elapsed
            // 22700, 23800 passes it and the action fires, because the next tick at 24800 would
            // land more than EXPIRY_CHECK_MARGIN_MS late.
            val accLeft = selfDestructTimeMs - elapsedMs
            if (accLeft > 0) {
                if (elapsedMs + (TICK_INTERVAL_MS - EXPIRY_CHECK_MARGIN_MS) > selfDestructTimeMs) {
                    fireAcceptAction()
                }
            } else {
                // Runs when the deadline has already passed. A duration of 6300 ms or less gives a
                // deadline of zero or below, so the first tick lands here.
                fireAcceptAction()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.log("AcceptByDefaultService destroyed")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A new Handler is created on every command and bound to the calling thread's Looper.
        handler = Handler()
        val action = intent?.action
        if (action.equals(ACTION_START_SERVICE)) {
            if (!isStarted) {
                intent?.let {
                    offerStartTimeMs = it.getLongExtra(EXTRA_OFFER_START_TIME, 0)
                    AppLogger.log("AcceptByDefaultService - start service action")
                    val barDuration: Long = it.getLongExtra(EXTRA_OFFER_DURATION, 0)
                    // self destroy after the full offer duration plus some delay to finish timers
                    val selfDestructDelayMs = barDuration + startDelayMs

                    selfDestructTimeMs  = barDuration - STOP_TIMEOUT_MS - safetyMarginMs

                    // The ticker must exist before restartTimer starts it.
                    startTimer()
                    restartTimer()
                    AppLogger.logFormat("self destroy delay={}", selfDestructDelayMs)
                    // With no positive duration no self-destruct is posted, and the service keeps
                    // running until a stop intent arrives.
                    if (barDuration > 0) {
                        postSelfDestruct(selfDestructDelayMs)
                    }
                }
                isStarted = true
            }

        } else if (action.equals(ACTION_STOP_SERVICE)) {
            AppLogger.log("AcceptByDefaultService - stop service action")
            handler.removeCallbacksAndMessages(StopCallbackToken)
            releaseTimer()
            soundEffects.stopSound(scheduledAcceptId)
            isStarted = false
            stopSelf()
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    private fun releaseTimer() {
        cancelTimer()
        recursiveSoundHandler = null
    }

    private fun startTimer() {
        recursiveSoundHandler = RecursiveSoundHandler(soundEffects, 17, TICK_INTERVAL_MS, this)
    }

    private fun fireAcceptAction() {
        recursiveSoundHandler?.stop()
        scheduledAcceptId = soundEffects.playSoundById(18)
    }

    private fun restartTimer() {
        recursiveSoundHandler?.start()
    }
    
    private fun postSelfDestruct(delayMs: Long) {
        handler.postDelayed(this, delayMs)
    }

    private fun cancelTimer() {
        recursiveSoundHandler?.stop()
    }

    /**
     * These token objects are used only as identities passed to removeCallbacksAndMessages.
     */
    private object SelfDestroyCallbackToken : ActionCallback<Any?> {
        override fun invoke(): Any? = null
    }

    private object StopCallbackToken : ActionCallback<Any?> {
        override fun invoke(): Any? = null
    }

    /**
     * Self-destruct path posted by postSelfDestruct. It releases the ticker but does not stop the
     * accept sound.
     */
    override fun run() {
        AppLogger.log("AcceptByDefaultService - self destroyed")
        releaseTimer()
        handler.removeCallbacksAndMessages(SelfDestroyCallbackToken)
        stopSelf()
    }
}
