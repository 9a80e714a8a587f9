package unnamed

import com.veldevia.dbx_lib.features.airpot_zone.LoadQueueTrigger
import io.reactivex.rxjava3.core.Observable

/**
 * The airport queue (IAA) of the driver: its status, the ready-to-pay and payment reports, the
 * passenger connection by code and the waiting-time media (QueueStatusManager implements it).
 */
interface AirportZoneRepository {
    fun queueStatus(): Observable<QueueManagementResponse>
    fun restart()
    fun readyToPay(paymentUUID: String): Observable<ReadyToPayResponse>
    fun loadDriverPortal(): Observable<DriverPortalResponse>
    fun reportPayment(paymentUUID: String): Observable<VoidResponse>
    fun connectPassenger(passengerCode: String): Observable<RideAssignmentResponse>
    fun loadQueue(trigger: LoadQueueTrigger)
    fun loadIAAWaitingTime(): Observable<IAAWaitingTimeResponse>
    fun iaaMediaEvents(): Observable<IAAPubnubMedia>
    fun start()
    fun stop()
    fun postMessage(message: PubnubMessage)
}
