/*
 * Plays a sound over and over through this Handler's message queue. start posts MSG_PLAY_SOUND
 * after startDelay, and while active each handled message plays the sound and posts the next one
 * delaySoundInMillis later. stop ends the loop.
 */
package com.veldevia.dbx.android.managers

import android.os.Handler
import android.os.Message
import unnamed.SoundEffects

open class RecursiveSoundHandler(protected var mSoundEffects: SoundEffects, protected var sound: Int
	, delaySoundInMillis: Long, protected var recursiveSoundHandlerListener: RecursiveSoundListener?) : Handler() {

	protected var delaySoundInMillis: Long = 0
	private var active = false

	init {
		// Zero or negative delays fall back to 2300 ms.
		this.delaySoundInMillis = if (delaySoundInMillis > 0) delaySoundInMillis else DEFAULT_DELAY_MS
	}

	fun playSound() {
		mSoundEffects.playSoundById(sound, delaySoundInMillis)
	}

	fun start(startDelay: Long = 0) {
		active = true
		// Keeps a second start call from running two loops at once.
		if (!hasMessages(MSG_PLAY_SOUND)) {
			sendEmptyMessageDelayed(MSG_PLAY_SOUND, startDelay)
		}
	}

	fun stop() {
		active = false
		removeMessages(MSG_PLAY_SOUND)
	}

	public override fun handleMessage(msg: Message) {
		// The listener sees every message, even after stop.
		recursiveSoundHandlerListener?.onMessage(msg)
		if (active) {
			if (msg.what == MSG_PLAY_SOUND) {
				playSound()
			}
			// Any handled message, whatever its what value, schedules the next sound while active.
			sendEmptyMessageDelayed(MSG_PLAY_SOUND, delaySoundInMillis)
		}
	}

	/**
	 * The listener interface for receiving sound handler messages
	 */
	interface RecursiveSoundListener {
		fun onMessage(msg: Message)
	}

	companion object {
		val MSG_PLAY_SOUND = 1
		private val DEFAULT_DELAY_MS = 2300L
	}
}
