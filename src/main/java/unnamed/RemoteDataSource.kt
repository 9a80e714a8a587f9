package unnamed

import io.reactivex.rxjava3.core.Observable

/**
 * The startup's server calls. Every call except submitSurveyAnswer returns an Observable rather
 * than a value.
 */
interface RemoteDataSource {
    /**
     * Returns nothing, so callers get no result to observe.
     */
    fun submitSurveyAnswer(surveyId: Int, answerIndex: Int)
    fun getDriverSurvey(): Observable<DriverSurveyResponse>
    fun getPlanRideResponse(): Observable<PlanRideResponse>
    fun getUpcomingOrder(id: Int? = null): Observable<OrderResponse>
    fun getOrder(id: Int? = null): Observable<OrderResponse>
    fun getDriverHolder(): Observable<DriverHolder>
    fun getSystemSettingsResponse(): Observable<SettingsHolder>

    /** Sends the requests queued while offline; emits whether the queue was emptied. */
    fun getOfflineRequests(): Observable<Boolean>

    /**
     * reportDriver takes thirteen device fields, including paired imei and sim values for two
     * slots.
     */
    @Suppress("LongParameterList")
    fun reportDriver(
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
    ): Observable<Unit>
    val assets: Observable<AssetsHolder>
    fun getLoyaltySettingsResponse(): Observable<LoyaltySettingsHolder>
    val loyaltyGoals: Observable<LoyaltyGoalsResponse>
    fun checkAppVersion(appVersion: String): Observable<CommonSettingsResponse>
}
