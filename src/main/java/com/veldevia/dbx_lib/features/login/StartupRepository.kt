package com.veldevia.dbx_lib.features.login

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ApiProtocol
import unnamed.AssetsHolder
import unnamed.CommonSettingsResponse
import unnamed.DriverHolder
import unnamed.DriverSurveyResponse
import unnamed.LoyaltyGoalsResponse
import unnamed.LoyaltySettingsHolder
import unnamed.OrderResponse
import unnamed.PlanRideResponse
import unnamed.RemoteDataSource
import unnamed.SettingsHolder
import unnamed.TaskQueueProvider
import unnamed.mapToUnit

/**
 * Every stream below is built on each call, so each read asks the protocol again instead of
 * reusing a stored value.
 */
class StartupRepository(
    internal val protocol: ApiProtocol,
    internal val taskQueueProvider: TaskQueueProvider
) : RemoteDataSource {

    /**
     * Fetched once at construction, so every getOfflineRequests call runs against the same queue.
     */
    private val tasks = taskQueueProvider.getTaskQueue()

    override fun getDriverHolder(): Observable<DriverHolder> = protocol.driverObservable()

    override fun getSystemSettingsResponse(): Observable<SettingsHolder> = protocol.systemSettingObservable

    // Fire-and-forget: the answer is sent in the background and its result is not observed.
    @OptIn(DelicateCoroutinesApi::class)
    override fun submitSurveyAnswer(surveyId: Int, answerIndex: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            protocol.answerDriverSurvey(answerIndex, surveyId)
        }
    }

    override fun getDriverSurvey(): Observable<DriverSurveyResponse> = protocol.driverSurveyObservable

    override fun getLoyaltySettingsResponse(): Observable<LoyaltySettingsHolder> =
        protocol.driverLoyaltySettingsObservable

    override fun getPlanRideResponse(): Observable<PlanRideResponse> = protocol.planRideDriverStatus

    override val assets: Observable<AssetsHolder> get() = protocol.assetsObservable

    /**
     * A settings response missing a mandatory key reaches subscribers as an error, not as a value.
     */
    override fun checkAppVersion(appVersion: String): Observable<CommonSettingsResponse> =
        protocol.getCommonSettings(appVersion).flatMap(ConfigValidator)

    /**
     * A non-null id fetches that specific order; null falls back to the upcoming order.
     */
    override fun getUpcomingOrder(id: Int?): Observable<OrderResponse> {
        id?.let {
            return protocol.getOrderObservable(it)
        }
        return protocol.upcomingOrderObservable()
    }

    /**
     * Same id rule as getUpcomingOrder, but null falls back to the active order instead.
     */
    override fun getOrder(id: Int?): Observable<OrderResponse> {
        id?.let {
            return protocol.getOrderObservable(it)
        }
        return protocol.activeOrderObservable()
    }

    override fun getOfflineRequests(): Observable<Boolean> =
        Observable.fromCallable { tasks.process(protocol) }.subscribeOn(Schedulers.io())

    /**
     * The reply is reduced to Unit so callers only see success or failure. The endpoint has no
     * fields for the network type and screen resolution.
     */
    override fun reportDriver(
        platform: Int,
        deviceUUID: String,
        deviceOsVersion: String,
        deviceTypeName: String,
        deviceAppVersion: String,
        carrierName: String,
        locale: String,
        imei1: String,
        imei2: String,
        sim1: String,
        sim2: String,
        networkType: String,
        screenResolution: String
    ): Observable<Unit> = mapToUnit(
        protocol.sendDriverReportObservable(
            deviceAppVersion,
            deviceOsVersion,
            deviceTypeName,
            deviceUUID,
            locale,
            imei1,
            imei2,
            sim1,
            sim2,
            platform.toString(),
            carrierName,
            ""
        )
    )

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
