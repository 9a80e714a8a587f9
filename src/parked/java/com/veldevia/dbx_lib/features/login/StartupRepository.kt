package com.veldevia.dbx_lib.features.login

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ApiProtocol
import unnamed.AssetsHolder
import unnamed.CommonSettingsResponse
import unnamed.DriverHolder
import unnamed.DriverSurveyResponse
import unnamed.Function
import unnamed.LoyaltyGoalsResponse
import unnamed.LoyaltySettingsHolder
import unnamed.Observable
import unnamed.ObservableSource
import unnamed.OrderResponse
import unnamed.PlanRideResponse
import unnamed.RemoteDataSource
import unnamed.RequestTaskProvider
import unnamed.SettingsHolder
import unnamed.mapToUnit

/**
 * Every stream property below has a custom getter, so each read asks the protocol again instead of
 * reusing a stored value.
 */
class StartupRepository(
    internal val protocol: ApiProtocol,
    internal val requestTaskProvider: RequestTaskProvider
) : RemoteDataSource {

    /**
     * Fetched once at construction, so every executeTasks call runs against the same queue.
     */
    private val tasks = requestTaskProvider.getTaskQueue()

    override val driver: Observable<DriverHolder> get() = protocol.driverObservable()

    override val systemSetting: Observable<SettingsHolder> get() = protocol.systemSettingObservable

    // Fire-and-forget: the answer is sent in the background and its result is not observed.
    override fun submitSurveyAnswer(id: Int, answerId: Int) {
        GlobalScope.launch {
            protocol.answerDriverSurvey(id, answerId)
        }
    }

    override val driverSurvey: Observable<DriverSurveyResponse>
        get() = protocol.driverSurveyObservable

    override val driverLoyaltySettings: Observable<LoyaltySettingsHolder>
        get() = protocol.driverLoyaltySettingsObservable

    override val planRideStatus: Observable<PlanRideResponse> get() = protocol.planRideStatusObservable

    override val assets: Observable<AssetsHolder> get() = protocol.assetsObservable

    /**
     * A settings response missing a mandatory key reaches subscribers as an error, not as a value.
     */
    override fun checkAppVersion(appVersion: String) =
        protocol.checkAppVersion(appVersion).flatMap(ConfigValidator)

    /**
     * A non-null id fetches that specific order; null falls back to the upcoming order.
     */
    override fun getUpcomingOrder(aventId: Int?): Observable<OrderResponse> {
        aventId?.let {
            return protocol.getOrderObservable(it)
        }
        return protocol.upcomingOrderObservable()
    }

    /**
     * Same id rule as getUpcomingOrder, but null falls back to the active order instead.
     */
    override fun getOrder(aventId: Int?): Observable<OrderResponse> {
        aventId?.let {
            return protocol.getOrderObservable(it)
        }
        return protocol.activeOrderObservable()
    }

    override fun executeTasks(): Observable<Boolean> {
        return tasks.executeTasksObservable(protocol)
    }

    /**
     * sim1 and sim2 are sent as networkType1 and networkType2; the reply is reduced to Unit so
     * callers only see success or failure.
     */
    override fun registerDevice(
        driverId: Int,
        deviceAppVersion: String,
        deviceOsVersion: String,
        deviceTypeName: String,
        deviceUUID: String,
        imsi: String,
        locale: String,
        imei1: String,
        imei2: String,
        sim1: String,
        sim2: String,
        devicePlatform: String,
        carrierName: String
    ): Observable<Unit> = protocol.sendDriverReportObservable(
        driverId = driverId,
        version = deviceAppVersion,
        osVersion = deviceOsVersion,
        deviceType = deviceTypeName,
        uuid = deviceUUID,
        imsi = imsi,
        locale = locale,
        imei1 = imei1,
        imei2 = imei2,
        networkType1 = sim1,
        networkType2 = sim2,
        platform = devicePlatform,
        carrierName = carrierName,
    ).mapToUnit()

    override val loyaltyGoals: Observable<LoyaltyGoalsResponse>
        get() = protocol.loyaltyGoalsObservable

    // Fails the stream when keys required by the app are missing from the settings.
    private object ConfigValidator : Function<CommonSettingsResponse, ObservableSource<out CommonSettingsResponse>> {

        override fun apply(it: CommonSettingsResponse): ObservableSource<out CommonSettingsResponse> {
            // Both checks run before deciding, so one error lists every missing key; with both
            // keys empty the message names both.
            val errors = mutableListOf<String>()
            if (it.pubNubSettings().subscriberKey().isEmpty()) {
                errors.add("Pubnub SubscriberKey Is Empty")
            }
            if (it.googleDirectionsKey().isEmpty()) {
                errors.add("Google Directions Key Is Empty")
            }
            return if (errors.isEmpty()) {
                Observable.just(it)
            } else {
                Observable.error(Throwable("Missing Mandatory Fields: $errors"))
            }
        }
    }
}
