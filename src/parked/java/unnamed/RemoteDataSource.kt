package unnamed

/**
 * Every call except submitSurveyAnswer returns an Observable rather than a value.
 */
internal interface RemoteDataSource {
    /**
     * Returns nothing, so callers get no result to observe.
     */
    fun submitSurveyAnswer(surveyId: Int, answerIndex: Int)
    fun getDriverSurvey(): Observable<DriverSurveyResponse>
    fun getPlanRide(): Observable<PlanRideResponse>
    fun getUpcomingOrder(id: Int? = null): Observable<OrderResponse>
    fun getOrder(id: Int? = null): Observable<OrderResponse>
    fun getDriver(): Observable<DriverHolder>
    fun getSettings(): Observable<SettingsHolder>
    fun getStatus(): Observable<Boolean>
    /**
     * registerDevice takes thirteen device fields, including paired imei and sim values for two
     * slots.
     */
    @Suppress("LongParameterList")
    fun registerDevice(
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
    ): Observable<Unit>
    fun getAssets(): Observable<AssetsHolder>
    fun getLoyaltySettings(): Observable<LoyaltySettingsHolder>
    fun getLoyaltyGoals(): Observable<LoyaltyGoalsResponse>
    fun checkAppVersion(appVersion: String): Observable<CommonSettingsResponse>
}
