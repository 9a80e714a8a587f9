package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import org.koin.java.KoinJavaComponent

/**
 * Queues the screens a trip screen (TripActivity) has to open, such as the offer screen, and hands
 * them to the screen one at a time while it observes. An offer already queued, or last shown by any
 * screen, is not queued again.
 */
class RideViewModel {

    /** One screen to open: [intent] for offer [offerId], launched after a short delay when [isDelayed]. */
    class RideEvent(val offerId: Long, val intent: Intent, val isDelayed: Boolean)

    /** A screen that observes again gets what was queued while it did not. */
    private val rideEvents = object : SingleLiveEvent<RideEvent>() {
        override fun onActive() = eventQueue.drain()
    }

    private val eventQueue = EventQueue()

    /**
     * The id of the offer last handed to a screen, kept for the app in [OfferState]: the offer screen is a trip screen
     * too, and on its start hears the pending offer it shows, which it must not open again. Restored through [init].
     */
    private var lastOfferId by KoinJavaComponent.get<OfferState>(OfferState::class.java)::lastOfferId

    fun getRideEvents(): LiveData<RideEvent> = rideEvents

    fun getEventQueue(): EventQueue = eventQueue

    /** Restores the last delivered offer id from the screen's saved state, if there is one. */
    fun init(data: Bundle?) {
        if (data != null) {
            lastOfferId = data.getLong(KEY_LAST_OFFER_ID, lastOfferId)
        }
    }

    fun saveState(outState: Bundle) {
        outState.putLong(KEY_LAST_OFFER_ID, lastOfferId)
    }

    /** Drops queued events; the screen is going away. */
    fun clear() {
        eventQueue.clear()
    }

    inner class EventQueue {
        private val pending = ArrayDeque<RideEvent>()
        private val mainHandler = Handler(Looper.getMainLooper())

        /** Queues [event] unless the same offer is queued or was last delivered; delivery is on the main thread. */
        fun post(event: RideEvent) {
            synchronized(pending) {
                val invalid = ActivityIntents.invalidOfferId()
                if (event.offerId != invalid &&
                    (event.offerId == lastOfferId || pending.any { it.offerId == event.offerId })
                ) {
                    AppLogger.info("RideViewModel: offer {} already queued", event.offerId)
                    return
                }
                pending.addLast(event)
            }
            mainHandler.post { drain() }
        }

        fun clear() {
            synchronized(pending) { pending.clear() }
            mainHandler.removeCallbacksAndMessages(null)
        }

        /** Hands the queued events to the screen while it observes; the rest wait until it observes again. */
        fun drain() {
            while (rideEvents.hasActiveObservers()) {
                val next = synchronized(pending) {
                    pending.removeFirstOrNull()?.also {
                        if (it.offerId != ActivityIntents.invalidOfferId()) lastOfferId = it.offerId
                    }
                } ?: return
                rideEvents.value = next
            }
        }
    }

    private companion object {
        const val KEY_LAST_OFFER_ID = "ride_view_model_last_offer_id"
    }
}
