package unnamed

import com.veldevia.dbx_lib.features.airpot_zone.LoadQueueTrigger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The airport zone: the driver's queue status (loaded on demand and pushed by pub/sub), paying
 * for the queue, connecting a passenger by code and the IAA media pushes.
 */
interface AirportZoneRepository {
    fun queueStatus(): BehaviorSubject<QueueManagementResponse>

    fun restart()

    fun readyToPay(paymentUUID: String): Observable<ReadyToPayResponse>

    fun loadDriverPortal(): Observable<DriverPortalResponse>

    fun reportPayment(paymentUUID: String): Observable<VoidResponse>

    fun connectPassenger(passengerCode: String): Observable<RideAssignmentResponse>

    fun loadQueue(trigger: LoadQueueTrigger)

    fun loadIAAWaitingTime(): Observable<IAAWaitingTimeResponse>

    fun iaaMediaEvents(): PublishSubject<IAAPubnubMedia>

    fun start()

    fun stop()

    fun postMessage(message: PubnubMessage)
}
