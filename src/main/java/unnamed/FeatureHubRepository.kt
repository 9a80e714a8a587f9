package unnamed

import com.veldevia.dbx_lib.enums.BusyScreenVariant
import com.veldevia.dbx_lib.enums.DefaultStartingState
import com.veldevia.dbx_lib.features.driverProfile.DriverIdDisplayState
import com.veldevia.dbx_lib.features.location.GPSDisruptionFeatureState
import io.reactivex.rxjava3.core.Observable

/**
 * The feature flags fetched from the server (FeatureHubSettings), with debug overrides.
 *
 * The default members at the end are the names some callers use for flags the implementation
 * reads under another name; each returns that flag.
 */
interface FeatureHubRepository {
    val routeDeviationCheckFrequencyInSeconds: Long
    val routeDeviationInMeter: Long
    val isConnectWithCodeEnabled: Boolean
    val isBrandCarEnabled: Boolean
    val isIntercomEnabled: Boolean
    /** The driver info and its alerts are polled from the server at the system settings interval. */
    val isDriverInfoPollingEnabled: Boolean
    /** Offer and order alerts go to the hub channels (their own notification channels). */
    val isHubEnabled: Boolean
    val isDeleteAccountEnabled: Boolean
    val cbpInitPollerIntervalInMinutes: Int
    val isSettingsScreenRedesignEnabled: Boolean
    val isDrawerMenuRedesignEnabled: Boolean
    val drawerRedesignGridItems: String
    val isSensitiveDataEncryptionEnabled: Boolean
    val isBoostForecastEnabled: Boolean
    val modeMenuIaaPriorityIndication: IaaPriorityIndication
    val isModeMenuIaaPriorityIndicationEnabled: Boolean
    val hasFlags: Boolean
    val isPlanRidesEnabled: Boolean
    val radiusToPickupToStopIncreaseEtaInMeter: Long
    val radiusToMarkStopAsVisited: Int
    val isAirportZoneEnabled: Boolean
    val airportPolygons: String
    val etaUpdateFrequencyInSecondsToPickup: Long
    val etaUpdateFrequencyInSecondsToDestination: Long
    val etaDeviationInSeconds: Long
    val legalMeterNoteEnabled: Int
    val isAdvancedDirectionsApiEnabled: Boolean
    val snappingApiTimeout: Long
    val snappingEndPoint: Int
    val isHeartbeatSubDomainEnabled: Boolean
    val heartBeatIntervalForBusyInSeconds: Int
    val refreshAccessTokenBuffer: Int
    val hotFoInfoLink: String
    val isIaaWaitingTimeEnabled: Boolean
    val iaaWaitingTimeLevels: String
    val driverNotMovingMinStartingRouteDistance: Int
    val driverNotMovingMinMovingSpeed: Int
    val driverNotMovingMaxDetourDistance: Int
    val driverNotMovingMinOnTheWayTime: Int
    val driverNotMovingShouldShowNotificationPopUp: Boolean
    val driverNotMovingMaxAlmostArrivedAirDistance: Int
    val driverNotMovingToPaxUnAssignment: Int
    val isVolumeRegulationEnabled: Boolean
    /** Whether the main ride button stays disabled for a moment after the passenger boards. */
    val isFreezeOnBoardEnabled: Boolean
    /** Whether the passenger's ride preferences are shown while the driver waits at the pickup. */
    val isRidePreferencesEnabled: Boolean
    val queueRefreshBtnLimit: Int
    val gpsDisruptionPolygons: String
    val gpsDisruptionFeatureState: GPSDisruptionFeatureState
    val isFightAlertEnabled: Boolean
    val orderStopDistanceForSoundAlertInMeter: Int
    val deliveryStopDistanceForSoundAlertInMeter: Int
    val stopPointSoundAlertInterval: Int
    val isReportEnterExitStopOnAllStopsEnabled: Boolean
    val isNoShowForFakePassengerEnabled: Boolean
    val isMultipleStopActionsEnabled: Boolean
    val busyScreenVariant: BusyScreenVariant
    val isPromotionEnabled: Boolean
    val isCbpEnabled: Boolean
    /** Driver perks: the matching priority the server pushes on the perks channel. */
    val isDriverPerksEnabled: Boolean
    val etaFactor: Float
    val etaAlternativeProviders: String
    val defaultStartingState: DefaultStartingState
    val defaultMockRouteDuration: Int

    fun <T> setOverride(key: String, value: T)
    fun getFeatureFlags(): HashMap<String, FeatureHubValue<out Any>>

    /** The driver is logged in (the login state the login flow saved). */
    fun isLoggedIn(): Boolean
    fun removeOverride(key: String)
    fun clearOverrides()
    fun getOverrideFlags(): HashMap<String, Any>
    fun isFutureOrdersEnabled(): Boolean
    fun isShowPriceInFoList(): Boolean
    fun isFutureOrdersListFiltersScrollable(): Boolean
    fun isFutureBookingListRedesignEnabled(): Boolean
    fun isFutureBookingRedesignEnabled(): Boolean
    /** Whether future orders are limited by zone (the zone-limit popup text comes from the assets). */
    fun isZoneLimitEnabled(): Boolean
    /** Whether suggested future orders are offered (their list header then is not the last row). */
    fun isSuggestedOrdersFeatureEnabled(): Boolean
    fun getUrgentFutureOrdersPushIntervalMin(): Int
    fun getUrgentFutureOrdersPushInitialDelayMin(): Int
    fun getPlanedRouteSupportedSubcategories(): String
    /** The class subcategories with a planned route, comma separated, as the route validation reads them (EtaRouteMonitor). */
    val featureList: String
        get() = getPlanedRouteSupportedSubcategories()
    fun isAutoAcceptRideTypeFilterEnabled(): Boolean
    fun isUrgentFutureOrdersPushEnabled(): Int
    fun isOfferRedesignEnabled(): Boolean
    /** The in-ride order details open as the new ride details panel. */
    fun isNewRideDetailsEnabled(): Boolean
    fun isRideOfferSoundVariantEnabled(): Boolean
    fun isShowDistanceInsteadEtaInOffer(): Boolean
    fun getPwgCapMaxAmount(): Int
    fun getPassengerNotePopupTimeout(): Int
    fun isPassengerNotePopupEnabled(): Boolean
    /** Whether a multi-rider pickup asks the driver to confirm the passengers before boarding. */
    fun isPickupConfirmationEnabled(): Boolean
    /** Whether the main screen checks for a mock location when the driver switches to busy. */
    fun isMockLocationCheckEnabled(): Boolean
    fun getDriverIdDisplayState(): DriverIdDisplayState

    /** Fetches the flags from the server and keeps them. */
    fun loadFeatureHub(): Observable<FeatureHubResponse>

    fun getServerFlags(): HashMap<String, FeatureHubValue<out Any>> = getFeatureFlags()
    fun getFeatureHubValues(): HashMap<String, FeatureHubValue<out Any>> = getFeatureFlags()
    fun getOverrides(): HashMap<String, Any> = getOverrideFlags()
    fun resetOverrides() = clearOverrides()
    fun isNewSettingsEnabled(): Boolean = isSettingsScreenRedesignEnabled
    fun isPlanRideEnabled(): Boolean = isPlanRidesEnabled
    fun isPlanRideFeatureEnabled(): Boolean = isPlanRidesEnabled
    fun isGoingHomeEnabled(): Boolean = isPlanRidesEnabled
    fun isRedesignEnabled(): Boolean = isFutureBookingRedesignEnabled()
    fun isListRedesignEnabled(): Boolean = isFutureBookingListRedesignEnabled()
    val isFutureOrderDetailsRedesignEnabled: Boolean get() = isFutureBookingRedesignEnabled()
    val isFutureOrderListRedesignEnabled: Boolean get() = isFutureBookingListRedesignEnabled()
    fun isFutureBookingEnabled(): Boolean = isFutureOrdersEnabled()
    fun isShowFutureBookingEnabled(): Boolean = isFutureOrdersEnabled()
    fun isPromotionsEnabled(): Boolean = isPromotionEnabled
    fun isPromoEnabled(): Boolean = isPromotionEnabled
    fun isDriverInfoEncryptionEnabled(): Boolean = isSensitiveDataEncryptionEnabled
    fun isDrawerMenuGridEnabled(): Boolean = isDrawerMenuRedesignEnabled
    fun getDrawerMenuGridItems(): String = drawerRedesignGridItems
    fun getBusyHeartBeatIntervalSec(): Int = heartBeatIntervalForBusyInSeconds
    fun getRefreshBufferSeconds(): Int = refreshAccessTokenBuffer
    fun roadSnappingTimeoutMillis(): Long = snappingApiTimeout
    val radiusToMarkAsVisited: Int get() = radiusToMarkStopAsVisited
    val pickupSoundRadius: Int get() = orderStopDistanceForSoundAlertInMeter
    val deliverySoundRadius: Int get() = deliveryStopDistanceForSoundAlertInMeter
    fun rideAlertRadius(): Int = orderStopDistanceForSoundAlertInMeter
    fun deliveryAlertRadius(): Int = deliveryStopDistanceForSoundAlertInMeter
    fun alertIntervalSeconds(): Long = stopPointSoundAlertInterval.toLong()
    fun isVolumeControlEnabled(): Boolean = isVolumeRegulationEnabled
    fun isAppVolumeEnabled(): Boolean = isVolumeRegulationEnabled
    fun getUpdateIntervalMinutes(): Long = getUrgentFutureOrdersPushIntervalMin().toLong()
    fun getInitialDelayMinutes(): Long = getUrgentFutureOrdersPushInitialDelayMin().toLong()
    fun getUrgentOrdersMode(): Int = isUrgentFutureOrdersPushEnabled()
    fun isDistanceEtaEnabled(): Boolean = isShowDistanceInsteadEtaInOffer()

    /** The offer screen's name: the distance to pickup is shown instead of the ETA. */
    fun isFeatureEnabled(): Boolean = isShowDistanceInsteadEtaInOffer()
    fun getGpsDisruptionState(): GPSDisruptionFeatureState = gpsDisruptionFeatureState
    val featureState: GPSDisruptionFeatureState get() = gpsDisruptionFeatureState
    /** Airport priority is the mode menu's IAA (in airport area) priority. */
    fun isAirportPriorityEnabled(): Boolean = isModeMenuIaaPriorityIndicationEnabled
    fun getAirportPriorityConfig(): IaaPriorityIndication = modeMenuIaaPriorityIndication
    /** Driver priority (the plan-ride menu's priority entry) is the driver perks feature. */
    fun isPriorityFeatureEnabled(): Boolean = isDriverPerksEnabled
    fun isNotMovingWarningEnabled(): Boolean = driverNotMovingShouldShowNotificationPopUp
    /** In-app chat runs on Intercom. */
    fun isChatEnabled(): Boolean = isIntercomEnabled
    /** Pay with Gett is offered while its cap allows any amount. */
    fun isPayWithGettEnabled(): Boolean = getPwgCapMaxAmount() > 0
    fun getDriverConfig(): DefaultStartingState = defaultStartingState
    /** The redesigned drawer (grid and list, Compose) is on; the classic list otherwise. */
    fun isEnabled(): Boolean = isDrawerMenuRedesignEnabled
    /** Contact us opens the Intercom chat; the customer-care details otherwise. */
    fun isContactUsEnabled(): Boolean = isIntercomEnabled
    fun isPriceDisplayEnabled(): Boolean = isShowPriceInFoList()
    fun getAirportFeatures(): String = airportPolygons
}
