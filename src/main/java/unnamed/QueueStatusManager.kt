/*
 * Fetches queue status, payment, driver portal, waiting time and passenger connection data through
 * ApiProtocol, stamping location-based calls with a single current location fix. Queue status
 * comes from two sources: triggers pushed into queueTriggerSubject and status payloads posted as
 * messages. Both feed one BehaviorSubject that always holds the latest status. start() builds two
 * long-lived subscriptions and skips any that already exist; stop() disposes them and restart()
 * chains both. Each API call maps its failures into a response object carrying the error, so
 * callers receive a normal emission instead of onError.
 */
package unnamed

import com.veldevia.dbx_lib.features.airpot_zone.LoadQueueTrigger
import com.veldevia.dbx_lib.features.notifications.NotificationsType
import com.veldevia.dbx_lib.transport.QueueInternalStatus
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.rxjava3.core.Observable as QN1
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Holds mutable subscription and polling state without synchronization, and exposes queue status
 * and media events as hot subjects that outlive individual callers.
 */
class QueueStatusManager(
    val protocol: ApiProtocol,
    private val locationRepository: LocationProvider,
    val analyticsManager: AnalyticsTracker,
    val backgroundManager: DriverNotifier,
    private val featureHubRepository: FeatureHubRepository
): AirportZoneRepository {
    /**
     * A PublishSubject drops events emitted while nothing subscribes, so triggers only take effect
     * after start() has created queueSubscription.
     */
    private val queueTriggerSubject: PublishSubject<LoadQueueTrigger> = PublishSubject.create()
    /**
     * Seeded with an empty response, so value is never null and notifyStatusChange always has a
     * previous status to compare against.
     */
    private val queueStatusSubject: BehaviorSubject<QueueManagementResponse> =
        BehaviorSubject.createDefault(QueueManagementResponse())
    private val iaaMediaSubject: PublishSubject<IAAPubnubMedia> = PublishSubject.create()
    /**
     * Single inbound channel for posted messages; start() splits it into media events and queue
     * status updates.
     */
    private val messageSubject: PublishSubject<PubnubMessage> = PublishSubject.create()
    private var queueSubscription: Disposable? = null
    private var statusSubscription: Disposable? = null
    /**
     * Shared by every polling loop created in connectPassenger; while true, interval ticks are
     * skipped.
     */
    private var requestInFlight: Boolean = false
    override fun queueStatus() = queueStatusSubject
    /**
     * stop() must run first, because start() only rebuilds subscriptions whose fields are null.
     */
    override fun restart() {
        stop()
        start()
    }

    override fun readyToPay(paymentUUID: String): QN1<ReadyToPayResponse> =
        locationRepository.locationFlow.take(1).switchMap {
            // A ResponseException carries the server's parsed body, which is cast to the expected
            // response type; any other error is wrapped in an empty response.
            protocol.readyToPay(it.latitude, it.longitude, paymentUUID).onErrorReturn { throwable ->
                if (throwable is ResponseException)
                    (throwable.response as ReadyToPayResponse).also {
                        it.errorMessage = ""
                    }
                else
                    ReadyToPayResponse().also { it.throwable = throwable }
            }
        }

    override fun loadDriverPortal(): QN1<DriverPortalResponse> =
        protocol.loadDriverPortal().onErrorReturn { throwable ->
            if (throwable is ResponseException)
                throwable.response as DriverPortalResponse
            else
                DriverPortalResponse().also {
                    it.throwable = throwable
                    it.errorMessage = throwable.message ?: ""
                }
        }

    override fun reportPayment(paymentUUID: String): QN1<VoidResponse> =
        locationRepository.locationFlow.take(1).switchMap {
            protocol.reportPayment(it.latitude, it.longitude, paymentUUID).onErrorReturn { throwable ->
                if (throwable is ResponseException)
                    throwable.response as VoidResponse
                else
                    VoidResponse().also { it.throwable = throwable }
            }
        }

    /**
     * Emits a single RideAssignmentResponse. On connect success it is the first ride assignment
     * result; on connect failure it is a copy of the connect error fields.
     */
    override fun connectPassenger(passengerCode: String): QN1<RideAssignmentResponse> {
        // share() lets the success and failure branches reuse one connect request instead of each
        // subscribing and sending their own.
        val connectObservable =
            locationRepository.locationFlow.take(1).switchMap {
                protocol.connectPassenger(passengerCode, it.latitude, it.longitude).onErrorReturn {
                    throwable ->
                    if (throwable is ResponseException)
                        throwable.response as ConnectPassengerResponse
                    else
                        ConnectPassengerResponse().also {
                            it.throwable = throwable
                            it.errorMessage = ""
                        }
                }
            }.share()


        // Polls the ride assignment every 5 seconds until a response clears the polling flag
        val idFailureObservable =
            connectObservable
                .filter { it.isSuccess }
                .doOnNext { requestInFlight = false }
                .map { it.requestId }
                .switchMap { id ->
                    QN1.interval(5000, TimeUnit.MILLISECONDS)
                        .filter { !requestInFlight }
                        .switchMap {
                            // The flag is set before the request so ticks arriving while it is
                            // pending are filtered out and requests never overlap.
                            requestInFlight = true
                            protocol.getRideAssignment(id).onErrorReturn { error ->
                                requestInFlight = true
                                if (error is ResponseException)
                                    error.response as RideAssignmentResponse
                                else
                                    RideAssignmentResponse().also {
                                        it.throwable = error
                                        it.errorMessage = ""
                                    }
                            }.doOnNext { requestInFlight = it.isCompleted }.share()
                        }
                }

        val failureObservable =
            connectObservable.filter { !it.isSuccess }.map {
                // Copies the connect error fields into the assignment type so both merged branches
                // emit the same type.
                RideAssignmentResponse().also { response ->
                    response.httpCode = it.httpCode
                    response.errorCode = it.errorCode
                    response.errorMessage = it.errorMessage
                    response.status = it.status
                }
            }.share()

        // take(1) keeps only the first assignment response; that disposes the interval and ends
        // polling.
        return QN1.merge(
            idFailureObservable.take(1),
            failureObservable
        ).share()
    }

    override fun loadQueue(trigger: LoadQueueTrigger) {
        // start() runs first so the trigger reaches a live subscriber instead of being dropped.
        start()
        queueTriggerSubject.onNext(trigger)
    }

    override fun loadIAAWaitingTime(): QN1<IAAWaitingTimeResponse> =
        protocol.loadIAAWaitingTime().onErrorReturn { throwable ->
            if (throwable is ResponseException)
                throwable.response as IAAWaitingTimeResponse
            else
                IAAWaitingTimeResponse().also {
                    it.throwable = throwable
                    it.errorMessage = throwable.message ?: ""
                }
        }

    override fun iaaMediaEvents() = iaaMediaSubject

    private fun fetchQueueStatusWithFlags(
        isWillingToPay: Boolean,
        isUnpaid: Boolean
    ): QN1<QueueManagementResponse> =
        locationRepository.locationFlow.take(1).switchMap {
            protocol.loadQueueStatus(
                it.latitude,
                it.longitude,
                isWillingToPay,
                isUnpaid
            )
                .onErrorReturn { throwable ->
                    if (throwable is ResponseException)
                        throwable.response as QueueManagementResponse
                    else
                        QueueManagementResponse().also {
                            it.throwable = throwable
                        }
                }
        }

    override fun start() {
        if(statusSubscription == null){

            // A payload whose media is not an IAAPubnubMedia fails the cast, errors the stream,
            // and leads to restart().
            val pubnubResponse = messageSubject.filter { it.payload.hasMedia }.map { it.payload.media as IAAPubnubMedia }.share()

            // When backgroundManager is not active, media goes to iaaMediaSubject subscribers;
            // when it is active, a notification is shown instead.
            val popUpTrigger = pubnubResponse
                .filter{!backgroundManager.isActive()}
                .doOnNext{ iaaMediaSubject.onNext(it) }

            val notificationTrigger = pubnubResponse
                .filter{ backgroundManager.isActive() }
                .doOnNext{backgroundManager.showNotification(NotificationsType.NotificationsTypes.IAA_PUBNUB_MESSAGE ,it.title)}
                .doAfterNext{ analyticsManager.trackTitle(it.title) }

            // The error handler rebuilds both subscriptions, so one bad message does not stop
            // media handling for good.
            statusSubscription = QN1.merge(popUpTrigger, notificationTrigger)
                .subscribe({}, { restart() })
        }

        if (queueSubscription == null) {
            val triggerFetchObservable = queueTriggerSubject
                .switchMap { fetchQueueStatusWithFlags(isWillingOrPaid(), isUnpaid()) }.share()

            val fetchObservable = messageSubject
                .filter { it.queueStatus != null }
                .map {
                    // Pushed statuses come without an HTTP exchange, so httpCode is set to 200
                    // before they merge with fetched ones.
                    it.queueStatus!!.also { it.httpCode = 200 }
                }.share()

            queueSubscription =
                QN1.merge(triggerFetchObservable, fetchObservable)
                    .subscribe {
                        // Runs before onNext, so queueStatus().value still holds the previous
                        // status for the comparison.
                        notifyStatusChange(it, queueStatus().value)
                        queueStatusSubject.onNext(it)
                    }
            // The initial fetch is emitted after subscribing; emitted earlier, the PublishSubject
            // would drop it.
            queueTriggerSubject.onNext(LoadQueueTrigger.FIRST_TIME)
        }
    }

    override fun stop() {
        queueSubscription?.dispose()
        statusSubscription?.dispose()
        // Clearing the fields lets a later start() create fresh subscriptions.
        queueSubscription = null
        statusSubscription = null
    }

    override fun postMessage(message: PubnubMessage) {
        messageSubject.onNext(message)
    }

    private fun notifyStatusChange(
        it: QueueManagementResponse,
        previouslyLoaded: QueueManagementResponse?
    ) {
        // Analytics fire only for the first response or when the queue's payment status
        // (internalStatus) differs from the previous one.
        if (previouslyLoaded != null && it.queueInfo.queue.internalStatus == previouslyLoaded.queueInfo.queue.internalStatus)
            // Example: if the previous status is NOT_PAID and the new one is NOT_PAID, nothing is
            // tracked; a change to WILLING_TO_PAID is tracked.
            return

        val queue = it.queueInfo.queue
        analyticsManager.trackQueueStatus(queue.id, queue.internalStatus?.name ?: "", true)
    }

    private fun isWillingOrPaid(): Boolean =
        queueStatus().value?.run {
            queueInfo.queue.internalStatus.run {
                // Example: a stored status of NOT_PAID gives true here and true from isUnpaid,
                // while WILLING_TO_PAID gives true here and false there.
                this == QueueInternalStatus.NOT_PAID || this == QueueInternalStatus.WILLING_TO_PAID
            }
        } ?: true

    private fun isUnpaid(): Boolean =
        queueStatus().value?.run {
            queueInfo.queue.internalStatus.run {
                this == QueueInternalStatus.NOT_PAID
            }
        } ?: true
}
