package com.veldevia.dbx_lib.features.driverstatus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.transport.retrofit.GTServiceApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.DriverStatus
import unnamed.DriverStatusEvent
import unnamed.DriverStatusPayload
import unnamed.HeartBeatController
import unnamed.HeartBeatParams
import unnamed.Logger3

/**
 * The driver's status as the heart-beat settles it: each beat sends the status the driver has (as its driver
 * name), the order and the fixes since the last beat to the location service; the status the server answers,
 * checked against the one sent, is published to the observers as a [DriverStatusEvent].
 */
class DriverStatusRepository(private val api: () -> GTServiceApi) : HeartBeatController {
    private val events = MutableLiveData<DriverStatusEvent?>()
    private val statuses = BehaviorSubject.createDefault(
        DriverStatusEvent(DriverStatusEventType.NONE, DriverStatus(Driver.DriverStatus.Free, null), false)
    )
    private val evaluator = DriverStatusEvaluator()
    private var beat: Disposable? = null

    override fun start(heartBeatParams: HeartBeatParams) {
        beat?.dispose()
        val lastStatus = statuses.value!!.driverStatus
        val sent = DriverStatus(Driver.DriverStatus.fromName(heartBeatParams.driverName), null, heartBeatParams.isDriverInOrder)
        beat = api().heartBeat(path(heartBeatParams.envName), USER_AGENT, body(heartBeatParams).toString().toRequestBody(JSON))
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val payload = response.body() ?: DriverStatusPayload()
                payload.httpCode = response.code()
                publish(evaluator.evaluate(payload, sent, lastStatus, false))
            }, {
                Logger3.errorWithException("heart beat failed", it)
                publish(DriverStatusEvent(DriverStatusEventType.GENERAL_NETWORK_ERROR, lastStatus, false))
            })
    }

    private fun publish(event: DriverStatusEvent) {
        statuses.onNext(event)
        events.postValue(event)
    }

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<DriverStatusEvent?>) {
        events.observe(lifecycleOwner, observer)
    }

    override fun getHeartBeatStatus(): DriverStatus = statuses.value!!.driverStatus

    /** Each status the heart-beat settles, the current one first. */
    fun observeDriverStatus(): Observable<DriverStatusEvent> = statuses

    override fun stop() {
        beat?.dispose()
        beat = null
    }

    override fun release() {
        stop()
        events.postValue(null)
    }

    private fun body(params: HeartBeatParams) = JsonObject().apply {
        addProperty("status", params.driverName)
        addProperty("order_id", params.orderId)
        addProperty("route", params.arrivalId)
        addProperty("route_duration", params.arrivalDuration)
        addProperty("next_order_id", params.nextOrderId)
        addProperty("next_route", params.nextArrivalId)
        addProperty("next_route_duration", params.nextArrivalDuration)
        addProperty("in_order", params.isDriverInOrder)
        add("locations", JsonArray().apply {
            params.locations.forEach { fix ->
                add(JsonObject().apply {
                    addProperty("lat", fix.latitude)
                    addProperty("lng", fix.longitude)
                    addProperty("accuracy", fix.accuracy)
                    addProperty("time", fix.time)
                })
            }
        })
    }

    companion object {
        private const val USER_AGENT = "DriverBox"
        private val JSON = "application/json".toMediaType()

        private fun path(envName: String?) = "location_service/${envName ?: "default"}/heart_beat"

        /**
         * The server's word on the status, except where it names no free/busy status (another state of the
         * driver's), where the status the driver has stands.
         */
        @JvmStatic
        fun validateStatus(statusInfo: DriverStatus, currentStatus: DriverStatus): DriverStatus =
            if (statusInfo.getStatus() == Driver.DriverStatus.Free || statusInfo.getStatus() == Driver.DriverStatus.Busy) {
                statusInfo
            } else {
                currentStatus
            }
    }
}
