package com.veldevia.dbx_lib.features.driverstatus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veldevia.dbx_lib.model.DataManager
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
import unnamed.AppLogger

/**
 * The driver's status as the heart-beat settles it: each beat sends the status the driver has (as its driver
 * name), the order and the fixes since the last beat to the location service; the status the server answers,
 * checked against the one sent, is published to the observers as a [DriverStatusEvent]. A switch of status
 * (the driver's or the app's) goes to the server at once, as a beat of its own.
 */
class DriverStatusRepository(private val api: () -> GTServiceApi) : HeartBeatController {
    private val events = MutableLiveData<DriverStatusEvent?>()
    private val statuses = BehaviorSubject.createDefault(
        DriverStatusEvent(DriverStatusEventType.NONE, DriverStatus(Driver.DriverStatus.Free, null), false)
    )
    private val evaluator = DriverStatusEvaluator()
    private var beat: Disposable? = null
    private var switching: Disposable? = null

    override fun start(heartBeatParams: HeartBeatParams) {
        beat?.dispose()
        beat = send(heartBeatParams, statuses.value!!.driverStatus, false)
    }

    /**
     * The switch is the status the beats report from now on; a beat with it goes at once, and if the server refuses
     * it (or can't be reached) the status before it is published back.
     */
    override fun switchStatus(driverStatus: DriverStatus, requestedByDriver: Boolean) {
        val lastStatus = statuses.value!!.driverStatus
        statuses.onNext(DriverStatusEvent(DriverStatusEventType.NONE, driverStatus, requestedByDriver))
        val env = DataManager.getInstance().systemSetting?.locationServiceEnv
        switching?.dispose()
        switching = send(HeartBeatParams(env, 0, driverStatus.getStatus().getName(), emptyList(), "", 0, -1, "", 0,
            driverStatus.isInRide()), lastStatus, requestedByDriver)
    }

    private fun send(params: HeartBeatParams, lastStatus: DriverStatus, byDriver: Boolean): Disposable {
        val sent = DriverStatus(Driver.DriverStatus.fromName(params.driverName), null, params.isDriverInOrder)
        return api().heartBeat(path(params.envName), USER_AGENT, body(params).toString().toRequestBody(JSON))
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val payload = response.body() ?: DriverStatusPayload()
                payload.httpCode = response.code()
                publish(evaluator.evaluate(payload, sent, lastStatus, byDriver))
            }, {
                AppLogger.errorWithException("heart beat failed", it)
                publish(DriverStatusEvent(DriverStatusEventType.GENERAL_NETWORK_ERROR, lastStatus, byDriver))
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
        switching?.dispose()
        switching = null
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

        private fun path(envName: String?) = "location_service/${envName?.ifEmpty { null } ?: "default"}/heart_beat"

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
