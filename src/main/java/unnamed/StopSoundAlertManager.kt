/*
 * Drives a repeating proximity alert sound from next-stop updates pushed into stopSubject.
 * subscribeAlerts combines these with the GPS disruption flow and the configured alert radii into
 * one branch that starts the alert and one that ends it. Both branches write true or false into
 * soundAlertSubject, which they also read back to learn whether an alert is already playing. While
 * an alert plays, a timer replays the sound and records a stop-action event on each tick.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx_lib.model.Stop
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.BehaviorSubject as StateSubject
import unnamed.RideStopsManager.NextStopInfo
import unnamed.RideStopsManager.TrackedStop
import java.util.concurrent.TimeUnit

internal class StopSoundAlertManager(
    private val context: Context,
    private val featureHubRepository: FeatureHubRepository,
    private val locationValidator: GpsDisruptionMonitor,
    private val soundEffects: SoundEffects,
    private val backgroundManager: DriverNotifier,
    private val eventSender: StopEventTracker
) {

    /**
     * Non-null means the alert chain is already wired, so calling subscribeAlerts again does
     * nothing until unsubscribeAlerts clears it.
     */
    private var mainDisposable: Disposable? = null
    /**
     * stopRadiusCheck sets this back to null so that the next alert can start a fresh timer.
     */
    private var radiusDisposable: Disposable? = null
    /**
     * Late subscribers, such as the alert timer, see only the updates pushed after they subscribe.
     */
    val stopSubject: PublishSubject<NextStopInfo> = PublishSubject.create()
    val deliverySubject: PublishSubject<TrackedStop> = PublishSubject.create()
    /**
     * Starts false and is fed only by the merged chain in subscribeAlerts.
     */
    private val soundAlertSubject = StateSubject.createDefault(false)

    // Repeats the alert sound on a fixed interval and reports the latest stop on every tick.
    private fun startRadiusCheck() {
        // Every qualifying stop update calls this, and the null check keeps at most one timer
        // running. The first sound plays one full interval after the start. Ticks that arrive
        // before stopSubject emits again still play the sound but record no event, because
        // withLatestFrom has no value yet.
        if (radiusDisposable == null) {
            radiusDisposable = Observable.interval(featureHubRepository.alertIntervalSeconds(), TimeUnit.SECONDS)
                .doOnNext { soundEffects.playAlert() }
                .withLatestFrom(stopSubject) { tick, nextStopInfo -> tick to nextStopInfo }
                .map { (_, nextStopInfo) -> nextStopInfo }
                .doOnNext { trackStopAction(it) }
                .subscribe()
        }
    }

    private fun trackStopAction(nextStopInfo: NextStopInfo) {
        val tracked = nextStopInfo.tracked
        val order = nextStopInfo.order
        val userLocation = nextStopInfo.userLocation
        val stop = tracked.stop
        // The order kind goes out as the text business or private, together with whether the
        // background notifier is active.
        eventSender.onStopActionRecorded(
            stop.id,
            userLocation.latitude, userLocation.longitude,
            stop.location.lat, stop.location.lng,
            nextStopInfo.radius, order.stopsSize,
            tracked.stopIndex, nextStopInfo.tracked.stopType.typeName,
            tracked.actionTypeLabel, order.isMultiRiders,
            if (order.isBusiness) "business" else "private",
            order.globalOrderId2, backgroundManager.isActive
        )
    }

    fun subscribeAlerts() {
        if (mainDisposable == null) {
            // The latest disruption flag only blocks alert starts: while it is true,
            // radiusReachableObs drops every candidate start.
            val disruptionObs = locationValidator.disruptedFlow
                .doOnNext { AppLogger.log("is gps disrupted: {}", it) }
                .shared()

            val stopStateObs = stopSubject
                .map { it.order }
                .shared()

            val isDeliveryObs = stopStateObs
                .map { it.isDelivery }
                .doOnNext { AppLogger.log("is delivery: {}", it) }
                .shared()

            // Such a stop never starts an alert, and it ends one that is playing.
            val isStopAddedObs = stopSubject
                .map { it.tracked.run { hasAddedTime() || stopStatus == Stop.StopStatus.DEPARTED } }
                .doOnNext { AppLogger.log("is stop added: {}", it) }
                .shared()

            // Destination stops never start an alert; they end one through destinationReachedObs
            // instead.
            val stopRadiusObs = stopSubject
                .filter { it.tracked.stopType != Stop.StopType.DESTINATION }
                .map { it.radius.toInt() }
                .doOnNext { AppLogger.log("current stop radius: {}", it) }
                .shared()

            // Swaps each stop radius for the configured limit of the latest order kind. For
            // example, with a ride limit of 200, a stop radius of 150 allows a start and 250 does
            // not, and a limit of 0 turns starts off.
            val radiusToCheckObs = stopRadiusObs
                .withLatestFrom(isDeliveryObs) { distance, isDelivery -> distance to isDelivery }
                .map { (_, isDelivery) ->
                    if (isDelivery) {
                        featureHubRepository.deliveryAlertRadius()
                    } else {
                        featureHubRepository.rideAlertRadius()
                    }
                }
                .doOnNext { AppLogger.log("radius to check: {}", it) }
                .shared()

            // Emits the current stop once it lies within the alert radius while no alert is playing.
            val radiusReachableObs = radiusToCheckObs
                .withLatestFrom(disruptionObs) { radius, isDisrupted ->
                    radius to isDisrupted
                }
                .filter { !it.second }
                .map { it.first }
                .withLatestFrom(soundAlertSubject, isStopAddedObs) { radius, isPlaying, isStopAdded ->
                    Triple(radius, isPlaying, isStopAdded)
                }
                .filter { (_, isPlaying, isStopAdded) ->
                    !isPlaying && !isStopAdded
                }
                .map { it.first }
                .withLatestFrom(stopRadiusObs) { maxRadius, currentRadius ->
                    maxRadius to currentRadius
                }
                .filter { (maxRadius, currentRadius) ->
                    maxRadius > 0 && currentRadius <= maxRadius
                }
                .doOnNext { startRadiusCheck() }
                .withLatestFrom(stopSubject) { radii, stop -> radii to stop }
                .map { it.second }

            // If the background notifier is active, the main screen is brought to the front before
            // true is written.
            val radiusAlertsObs = radiusReachableObs
                .doOnNext {
                    if (backgroundManager.isActive) {
                        MainActivity.startFreshActivity(context)
                    }
                }
                .map { true }

            val destinationReachedObs = stopSubject
                .filter { it.tracked.stopType == Stop.StopType.DESTINATION }
                .shared()

            // Ends a playing alert once the stop radius passes the limit, for example 250 against
            // 200; an equal value keeps it playing.
            val currentRadiusObs = radiusToCheckObs
                .withLatestFrom(soundAlertSubject) { radiusToCheck, isPlaying ->
                    radiusToCheck to isPlaying
                }
                .filter { it.second }
                .map { it.first }
                .withLatestFrom(stopRadiusObs) { radiusToCheck, stopRadius ->
                    radiusToCheck to stopRadius
                }
                .filter { it.second > it.first }

            val stopArrivedObs = isStopAddedObs
                .filter { it }
                .withLatestFrom(soundAlertSubject) { isStopAdded, isPlaying ->
                    isStopAdded to isPlaying
                }
                .filter { it.second }

            // Any of these ends a playing alert.
            val stopAlertsObs = Observable.merge<Any>(
                currentRadiusObs,
                stopArrivedObs,
                destinationReachedObs,
                deliverySubject
            )
                .doOnNext { stopRadiusCheck() }
                .map { false }

            mainDisposable = Observable.merge(
                radiusAlertsObs,
                stopAlertsObs
            )
                .doOnNext { AppLogger.log("on sound alert status changed: should play? {}", it) }
                .subscribe(soundAlertSubject::onNext)

        }
    }

    /**
     * The chain is disposed first, so no further update can restart the timer.
     */
    fun unsubscribeAlerts() {
        mainDisposable?.dispose()
        mainDisposable = null
        stopRadiusCheck()
    }

    /**
     * Every stop signal calls this even when no timer exists; the dispose call then does nothing.
     */
    private fun stopRadiusCheck() {
        soundEffects.stopAlert()
        radiusDisposable?.dispose()
        radiusDisposable = null
    }
}
