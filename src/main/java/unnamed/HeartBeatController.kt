package unnamed

import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import androidx.lifecycle.Observer as Observer2

/**
 * getHeartBeatStatus reports the last performed heart-beat, not a live query; stop and release are
 * separate calls.
 */
public interface HeartBeatController {
    /**
     * Starts heart-beat
     *
     * @param heartBeatParams The parameters for the heart-beat
     */
    fun start(heartBeatParams: HeartBeatParams)

    /**
     * Observe on status changes
     *
     * @param lifecycleOwner The lifecycle owner for subscription
     * @param observer The callback function for any event
     */
    fun observe(lifecycleOwner: LifecycleHolder, observer: Observer2<DriverStatusEvent?>)

    /**
     * Get the driver status of the last performed heart-beat
     *
     * @return The driver status
     */
    fun getHeartBeatStatus(): DriverStatus

    /**
     * Tells the server the driver's new status at once; the heart-beats that follow report it
     *
     * @param driverStatus The status switched to
     * @param requestedByDriver Whether the driver asked for it (not the app)
     */
    fun switchStatus(driverStatus: DriverStatus, requestedByDriver: Boolean)

    /**
     * Stops the heart beat
     */
    fun stop()

    /**
     * Releases the controller
     */
    fun release()
}
