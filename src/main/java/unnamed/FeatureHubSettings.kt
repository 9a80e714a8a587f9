/*
 * Serves feature flags: a map of flag entries fetched from the server and persisted as JSON in one
 * SharedPreferences file, plus local overrides kept in a second file. The constructor builds a
 * Gson and restores the last saved map, so accessors work before any fetch. loadFeatureHub swaps
 * in each fetched map, then persists it, marks the startup step done and reports the flags to
 * analytics. Every typed accessor calls resolveFlag with a key and a default, which checks
 * overrides (only when BuildVariant.isRelease is true), then the fetched map, then the default.
 * setOverride, removeOverride and clearOverrides write the overrides file under a prefixed key
 * that getOverrideFlags strips again.
 */
package unnamed

import com.google.gson.GsonBuilder as GsonBuilderFactory
import com.google.gson.reflect.TypeToken as TypeCapture
import android.content.Context
import com.veldevia.dbx.android.utils.AuthenticationUtils
import android.content.SharedPreferences

import com.veldevia.dbx_lib.enums.BusyScreenVariant
import com.veldevia.dbx_lib.enums.DefaultStartingState
import com.veldevia.dbx_lib.features.Road.RoadApiManager
import com.veldevia.dbx_lib.features.driverProfile.DriverIdDisplayState
import com.veldevia.dbx_lib.features.featurehub.FeatureHubKey
import com.veldevia.dbx_lib.features.featurehub.FeatureHubKey.*
import com.veldevia.dbx_lib.features.location.GPSDisruptionFeatureState
import com.veldevia.dbx_lib.features.login.StartupFlowManager
import com.veldevia.dbx_lib.model.DriverStop
import com.veldevia.dbx_lib.model.LocationCoordinate
import com.veldevia.dbx_lib.transport.DriverStopSerializer
import com.veldevia.dbx_lib.transport.LocationCoordinateDeserializer
import com.veldevia.dbx_lib.utils.BuildVariant
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson

import java.lang.reflect.Type
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable as EventStream

class FeatureHubSettings : FeatureHubRepository {
    private val appContext: Context
    private val featurePrefs: SharedPreferences
    private val overridesPrefs: SharedPreferences
    private val protocol: ApiProtocol
    private val gson: Gson

    /**
     * Fetched flags keyed by FeatureHubKey.key strings. The class never edits the map in place; it
     * is replaced as a whole reference at construction and on each fetch, and every accessor reads
     * whichever map is current.
     */
    private var flags: HashMap<String, FeatureHubValue<out Any>>
    private val analyticsManager: AnalyticsTracker

    constructor(appContext: Context, protocol: ApiProtocol, analyticsManager: AnalyticsTracker) {
        this.appContext = appContext
        this.protocol = protocol
        this.analyticsManager = analyticsManager

        // Fetched flags and overrides live in separate files so that clearOverrides can wipe every
        // override without losing the cached server flags.
        featurePrefs = appContext.getSharedPreferences(FEATURE_HUB_PREF_NAME, Context.MODE_PRIVATE)
        overridesPrefs = appContext.getSharedPreferences(FEATURE_HUB_OVERRIDES_PREF, Context.MODE_PRIVATE)

        // The same Gson both reads and writes the persisted map, so saved JSON round-trips. With
        // the snake-case policy, a Kotlin field such as segmentId is written and read as
        // segment_id.
        gson = GsonBuilderFactory()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapterFactory(ChargingTypeAdapterFactory())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(LocationCoordinate::class.java, LocationCoordinateDeserializer())
            .registerTypeAdapter(DriverStop::class.java, DriverStopSerializer())
            .create()

        // Must come after gson is assigned, because loadFlagsFromPreferences parses with it.
        flags = loadFlagsFromPreferences()
    }

    /**
     * Returns an empty map when nothing has been saved yet. A stored string that is not valid JSON
     * makes Gson throw, and because this runs in the constructor, construction fails too.
     */
    fun loadFlagsFromPreferences(): HashMap<String, FeatureHubValue<out Any>> {
        val jsonStr = featurePrefs.getString(FEATURE_HUB_KEY, "")
        AppLogger.debug("read settings map from preferences. {}", jsonStr)

        // The anonymous TypeToken subclass keeps the generic map type at runtime; a plain class
        // literal would lose the key and value types.
        val mapType: Type = object : TypeCapture<HashMap<String, FeatureHubValue<out Any>>>() {}.type

        // isNullOrEmpty covers both a null result and the empty-string default passed to
        // getString.
        return if (jsonStr.isNullOrEmpty()) {
            HashMap()
        } else {
            gson.fromJson<HashMap<String, FeatureHubValue<out Any>>>(jsonStr, mapType)
        }
    }

    /**
     * Getter over the injected tracker; loadFeatureHub reports through it after each save.
     */
    val analyticsTracker: AnalyticsTracker
        get() = analyticsManager
    /**
     * The getters below cache nothing: each read calls resolveFlag again, so a new fetch or a new
     * override shows on the very next read.
     */
    override val routeDeviationCheckFrequencyInSeconds: Long
        get() = resolveFlag(ROUTE_DEVIATION_CHECK_FREQUENCY_IN_SECENDS, FeatureHubValue<Long>(5L)).value

    override val routeDeviationInMeter: Long
        get() = resolveFlag(ROUTE_DEVIATION_IN_METER, FeatureHubValue<Long>(30L)).value
    override val isConnectWithCodeEnabled: Boolean
        get() = resolveFlag(IS_CONNECT_WITH_CODE_ENABLED, FeatureHubValue<Boolean>(false)).value
    override val isBrandCarEnabled: Boolean
        get() = resolveFlag(IS_BRAND_CAR_ENABLED, FeatureHubValue<Boolean>(false)).value
    override val isIntercomEnabled: Boolean
        get() = resolveFlag(IS_INTERCOM_ENABLED, FeatureHubValue<Boolean>(true)).value
    override val isDriverInfoPollingEnabled: Boolean
        get() = resolveFlag(IS_DRIVER_INFO_POLLING_ENABLED, FeatureHubValue<Boolean>(false)).value
    override val isHubEnabled: Boolean
        get() = resolveFlag(IS_HUB_ENABLED, FeatureHubValue<Boolean>(false)).value
    override val isDeleteAccountEnabled: Boolean
        get() = resolveFlag(IS_DELETE_ACCOUNT_ENABLED, FeatureHubValue<Boolean>(false)).value
    override val cbpInitPollerIntervalInMinutes: Int
        get() = resolveFlag(CBP_INIT_POLLER_INTERVAL_IN_MINUTES, FeatureHubValue<Int>(60)).value
    override val isSettingsScreenRedesignEnabled: Boolean
        get() = resolveFlag(IS_SETTINGS_SCREEN_REDESIGN_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val isDrawerMenuRedesignEnabled: Boolean
        get() = resolveFlag(IS_DRAWER_MENU_REDESIGN_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val drawerRedesignGridItems: String
        get() = resolveFlag(DRAWER_REDESIGN_GRID_ITEMS, FeatureHubValue<String>("")).value

    override val isSensitiveDataEncryptionEnabled: Boolean
        get() = resolveFlag(IS_SENSITIVE_DATA_ENCRYPTION_ENABLED, FeatureHubValue<Boolean>(false)).value
    override val isBoostForecastEnabled: Boolean
        get() = resolveFlag(BOOST_FORECAST_ENABLED, FeatureHubValue<Boolean>(false)).value
    /**
     * The flag is read as Number and converted with toInt(), so any numeric type held in the entry
     * works. For example, 1 (or 1.0) gives Enabled and 2 gives EnabledAlternative, while 0 (the
     * default when unset) or any other value gives Disabled.
     */
    override val modeMenuIaaPriorityIndication: IaaPriorityIndication
        get() = when (resolveFlag(
            MODE_MENU_IAA_PRIORITY_INDICATION_ENABLED,
            FeatureHubValue<Number>(0)
        ).value.toInt()) {
            1 -> IaaPriorityIndication.Enabled
            2 -> IaaPriorityIndication.EnabledAlternative
            else -> IaaPriorityIndication.Disabled
        }

    /**
     * Reads the same key as modeMenuIaaPriorityIndication and is true exactly when that property
     * is not Disabled. If a value is added to either when, update the other to match.
     */
    override val isModeMenuIaaPriorityIndicationEnabled: Boolean
        get() = when (resolveFlag(
            MODE_MENU_IAA_PRIORITY_INDICATION_ENABLED,
            FeatureHubValue<Number>(0)
        ).value.toInt()) {
            1, 2 -> true
            else -> false
        }

    /**
     * Stores under the prefixed key. Int is tested before Long, so an Int keeps its width. A
     * Double is narrowed to Float, so 0.1 is read back as the nearest float, which matches
     * Float-typed flags like etaFactor. Any other type falls into the String cast, which throws
     * for non-String values or null.
     */
    override fun <T> setOverride(key: String, value: T) {
        val prefKey = "$FEATURE_HUB_ALPHA_PREFIX$key"


        val editor = when (value) {
            is Int -> overridesPrefs.edit()
                .putInt(prefKey, value as Int)

            is Long -> overridesPrefs.edit()
                .putLong(prefKey, value as Long)

            is Double, is Float -> overridesPrefs.edit()
                .putFloat(prefKey, (value as Number).toFloat())

            is Boolean -> overridesPrefs.edit()
                .putBoolean(prefKey, value as Boolean)

            else -> overridesPrefs.edit()
                .putString(prefKey, value as String)
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next getOverrideFlags call already sees the new value.
        editor.apply()
    }

    /**
     * Returns whether the flags map is not empty
     */
    override val hasFlags: Boolean
        get() = !getFlags().isEmpty()

    /**
     * Returns the live map, not a copy. A caller that mutates it changes what every accessor and
     * saveSettings see.
     */
    fun getFlags(): HashMap<String, FeatureHubValue<out Any>> = flags

    override fun getFeatureFlags(): HashMap<String, FeatureHubValue<out Any>> = flags

    /**
     * Reads a separate login preferences file. A missing entry defaults to the NONE code, so this
     * is true only when the stored code equals LOGGED_IN's code.
     */
    override fun isLoggedIn(): Boolean =
        appContext.getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", Context.MODE_PRIVATE)
            .getInt("SHARED_PREFERENCES_IS_LOGGED_IN", AuthenticationUtils.DriverLoginSavedState.NONE.code) ==
            AuthenticationUtils.DriverLoginSavedState.LOGGED_IN.code

    /**
     * Must build the key with the same prefix as setOverride; otherwise the remove matches nothing
     * and the override stays.
     */
    override fun removeOverride(key: String) {
        val prefKey = "$FEATURE_HUB_ALPHA_PREFIX$key"
        overridesPrefs.edit().remove(prefKey).apply()
    }

    /**
     * Clears only the overrides file, so resolved values fall back to the fetched flags or the
     * defaults.
     */
    override fun clearOverrides() {
        overridesPrefs.edit().clear().apply()
    }

    override fun isFutureOrdersEnabled(): Boolean =
        resolveFlag(IS_FUTURE_ORDERS_ENABLED, FeatureHubValue<Boolean>(false)).value

    override fun isShowPriceInFoList(): Boolean =
        resolveFlag(IS_SHOW_PRICE_IN_FO_LIST, FeatureHubValue<Boolean>(false)).value

    override fun isFutureOrdersListFiltersScrollable(): Boolean =
        resolveFlag(
            IS_FUTURE_ORDERS_LIST_FILTERS_SCROLLABLE,
            FeatureHubValue<Boolean>(false)
        ).value

    override fun isFutureBookingListRedesignEnabled(): Boolean =
        resolveFlag(
            IS_FUTURE_BOOKING_LIST_REDESIGN_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value

    override fun isFutureBookingRedesignEnabled(): Boolean =
        resolveFlag(
            IS_FUTURE_BOOKING_REDESIGN_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value

    override fun isZoneLimitEnabled(): Boolean =
        resolveFlag(
            IS_FUTURE_ORDERS_ZONE_LIMIT_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value

    override fun isSuggestedOrdersFeatureEnabled(): Boolean =
        resolveFlag(
            IS_SUGGESTED_ORDERS_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value

    override fun getUrgentFutureOrdersPushIntervalMin(): Int =
        resolveFlag(
            URGENT_FUTURE_ORDERS_PUSH_INTERVAL_MIN,
            FeatureHubValue<Int>(60)
        ).value

    override fun getUrgentFutureOrdersPushInitialDelayMin(): Int =
        resolveFlag(
            URGENT_FUTURE_ORDERS_PUSH_INITIAL_DELAY_MIN,
            FeatureHubValue<Int>(60)
        ).value

    /**
     * Resolves to "fixed" when neither an override nor a fetched entry exists for the key.
     */
    override fun getPlanedRouteSupportedSubcategories(): String =
        resolveFlag(
            PLANED_ROUTE_SUPPORTED_SUBCATEGORIES,
            FeatureHubValue<String>("fixed")
        ).value

    override fun isAutoAcceptRideTypeFilterEnabled(): Boolean =
        resolveFlag(
            IS_AUTO_ACCEPT_RIDE_TYPE_FILTER_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value


    /**
     * Returns the raw Int rather than a Boolean (0 when unset); callers decide what each number
     * means.
     */
    override fun isUrgentFutureOrdersPushEnabled(): Int =
        resolveFlag(
            IS_URGENT_FUTURE_ORDERS_PUSH_ENABLED,
            FeatureHubValue<Int>(0)
        ).value


    /**
     * Lookup trace for etaFactor: when isRelease is true and overrides hold the ETA_FACTOR key
     * string, the raw preference value is wrapped in a new FeatureHubValue. Otherwise the fetched
     * entry is used, and if the key is absent, as? yields null and the supplied default is
     * returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : FeatureHubValue<out Any>> resolveFlag(key: FeatureHubKey, defaultValue: T): T {
        // Overrides are applied in the build that shows the internal settings (BuildVariant.isRelease,
        // as the drawer and MockPrefs have it); otherwise only the fetched flags are read. The cast
        // checks only that the entry is a FeatureHubValue, not the type inside it, so a type mismatch
        // only shows when the caller reads .value as its declared type.
        return if (BuildVariant.isRelease) {
            // Rebuilt from preferences on every call, so each flag read while isRelease is true
            // costs one full scan of the overrides file.
            val overrideFlag = getOverrideFlags()
            if (overrideFlag.containsKey(key.key)) {
                FeatureHubValue(overrideFlag[key.key]) as T
            } else flags[key.key] as? T ?: defaultValue
        } else flags[key.key] as? T ?: defaultValue
    }

    /**
     * Turns the overrides file back into a map keyed like the fetched flags, so resolveFlag can
     * look both up with the same key.key string. Values keep the type SharedPreferences stored:
     * Int, Long, Float, Boolean or String.
     */
    override fun getOverrideFlags(): HashMap<String, Any> {
        val overrides = overridesPrefs.all
        if (overrides.isEmpty()) {
            return HashMap()
        }

        val map = HashMap<String, Any>()
        for ((rawKey, value) in overrides) {
            // Null values are skipped, so a key whose value is null counts as not overridden.
            if (value != null) {
                // replace removes every occurrence of the prefix, not only the leading one. For
                // example, "feature_hub_x" becomes "x".
                val newKey = rawKey!!.replace(FEATURE_HUB_ALPHA_PREFIX, "")
                map.put(newKey, value)
            }
        }

        return map
    }

    override val isPlanRidesEnabled: Boolean
        get() = resolveFlag(IS_PLAN_RIDES_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val radiusToPickupToStopIncreaseEtaInMeter: Long
        get() = resolveFlag(RADIUS_TO_PICKUP_TO_STOP_INCREASE_ETA_IN_METER, FeatureHubValue<Long>(200L)).value

    override val radiusToMarkStopAsVisited: Int
        get() = resolveFlag(RADIUS_TO_MARK_STOP_AS_VISITED, FeatureHubValue<Int>(50)).value

    override val isAirportZoneEnabled: Boolean
        get() = resolveFlag(IS_AIRPORT_ZONE_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val airportPolygons: String
        get() = resolveFlag(AIRPORT_POLYGONS, FeatureHubValue<String>("")).value

    override val etaUpdateFrequencyInSecondsToPickup: Long
        get() = resolveFlag(ETA_UPDATE_FREQUENCY_IN_SECONDS_TO_PICKUP, FeatureHubValue<Long>(60L)).value

    override val etaUpdateFrequencyInSecondsToDestination: Long
        get() = resolveFlag(ETA_UPDATE_FREQUENCY_IN_SECONDS_TO_DESTINATION, FeatureHubValue<Long>(60L)).value

    override val etaDeviationInSeconds: Long
        get() = resolveFlag(ETA_DEVIATION_IN_SECONDS, FeatureHubValue<Long>(60L)).value

    override val legalMeterNoteEnabled: Int
        get() = resolveFlag(IS_LEGAL_METER_NOTE_ENABLED, FeatureHubValue<Int>(0)).value

    override val isAdvancedDirectionsApiEnabled: Boolean
        get() = resolveFlag(IS_ADVANCED_DIRECTIONS_API_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val snappingApiTimeout: Long
        get() = resolveFlag(SNAPPING_API_TIMEOUT, FeatureHubValue<Long>(2000L)).value

    /**
     * The default is the value of the GOOGLE entry of RoadApiManager.SnappingEndPoint, used when
     * nothing is fetched or overridden.
     */
    override val snappingEndPoint: Int
        get() = resolveFlag(SNAPPING_END_POINT, FeatureHubValue<Int>(RoadApiManager.SnappingEndPoint.GOOGLE.value)).value


    override val isHeartbeatSubDomainEnabled: Boolean
        get() = resolveFlag(IS_HEARTBEAT_SUB_DOMAIN_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val heartBeatIntervalForBusyInSeconds: Int
        get() = resolveFlag(HEART_BEAT_INTERVAL_FOR_BUSY_IN_SECONDS, FeatureHubValue<Int>(5)).value

    override val refreshAccessTokenBuffer: Int
        get() = resolveFlag(REFRESH_ACCESS_TOKEN_BUFFER, FeatureHubValue<Int>(60)).value

    override val hotFoInfoLink: String
        get() = resolveFlag(HOT_FO_INFO_LINK, FeatureHubValue<String>("")).value

    override val isIaaWaitingTimeEnabled: Boolean
        get() = resolveFlag(IS_IAA_WAITING_TIME_ENABLED, FeatureHubValue<Boolean>(false)).value

    /**
     * The default is a pipe-separated string; splitting and parsing it are left to the callers.
     */
    override val iaaWaitingTimeLevels: String
        get() = resolveFlag(GET_IAA_WAITING_TIME_LEVELS, FeatureHubValue<String>("15|30|60")).value


    override val driverNotMovingMinStartingRouteDistance: Int
        get() = resolveFlag(
            DRIVER_NOT_MOVING_MIN_STARTING_ROUTE_DISTANCE,
            FeatureHubValue<Int>(1000)
        ).value

    override val driverNotMovingMinMovingSpeed: Int
        get() = resolveFlag(DRIVER_NOT_MOVING_MIN_MOVING_SPEED, FeatureHubValue<Int>(3)).value

    override val driverNotMovingMaxDetourDistance: Int
        get() = resolveFlag(
            DRIVER_NOT_MOVING_MAX_DETOUR_DISTANCE,
            FeatureHubValue<Int>(2000)
        ).value

    override val driverNotMovingMinOnTheWayTime: Int
        get() = resolveFlag(
            DRIVER_NOT_MOVING_MIN_ON_THE_WAY_TIME,
            FeatureHubValue<Int>(180)
        ).value

    override val driverNotMovingShouldShowNotificationPopUp: Boolean
        get() = resolveFlag(
            DRIVER_NOT_MOVING_SHOULD_SHOW_NOTIFICATION_POP_UP,
            FeatureHubValue<Boolean>(false)
        ).value

    override val driverNotMovingMaxAlmostArrivedAirDistance: Int
        get() = resolveFlag(
            DRIVER_NOT_MOVING_MAX_ALMOST_ARRIVED_AIR_DISTANCE,
            FeatureHubValue<Int>(200)
        ).value

    override val driverNotMovingToPaxUnAssignment: Int
        get() = resolveFlag(
            DRIVER_NOT_MOVING_TO_PAX_UN_ASSIGNMENT,
            FeatureHubValue<Int>(120)
        ).value

    override val isVolumeRegulationEnabled: Boolean
        get() = resolveFlag(IS_VOLUME_REGULATION_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val isFreezeOnBoardEnabled: Boolean
        get() = resolveFlag(IS_FREEZE_ON_BOARD_ENABLED, FeatureHubValue<Boolean>(false)).value


    override val isRidePreferencesEnabled: Boolean
        get() = resolveFlag(IS_RIDE_PREFERENCES_ENABLED, FeatureHubValue<Boolean>(true)).value

    override val queueRefreshBtnLimit: Int
        get() = resolveFlag(QUEUE_REFRESH_BTN_LIMIT, FeatureHubValue<Int>(0)).value

    /**
     * The default is a fixed literal string, returned unchanged when the flag is neither fetched
     * nor overridden. Callers interpret its content.
     */
    override val gpsDisruptionPolygons: String
        get() = resolveFlag(
            GPS_DISRUPTION_POLYGONS,
            FeatureHubValue<String>("_~rmEinlwElgMmEiMipKo~Mk_Aot@jmGhtArhE,ok`yDgwtxDdj_EuqGrxA_o{HmnvEr_N?jcvH")
        ).value

    /**
     * Like the other enum-backed flags, the value is read as Number and narrowed with toInt()
     * before the enum's fromValue maps it. The default is the value of
     * ON_WITH_MOCK_LOCATION_ENABLED.
     */
    override val gpsDisruptionFeatureState: GPSDisruptionFeatureState
        get() = GPSDisruptionFeatureState.fromValue(
            resolveFlag(
                GPS_DISRUPTION_FEATURE_STATE,
                FeatureHubValue<Number>(GPSDisruptionFeatureState.ON_WITH_MOCK_LOCATION_ENABLED.value)
            ).value.toInt()
        )

    override val isFightAlertEnabled: Boolean
        get() = resolveFlag(
            IS_FIGHT_ALERT_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value

    override val orderStopDistanceForSoundAlertInMeter: Int
        get() = resolveFlag(
            ORDER_STOP_DISTANCE_FOR_SOUND_ALERT_IN_METER,
            FeatureHubValue<Int>(50)
        ).value

    override val deliveryStopDistanceForSoundAlertInMeter: Int
        get() = resolveFlag(
            DELIVERY_STOP_DISTANCE_FOR_SOUND_ALERT_IN_METER,
            FeatureHubValue<Int>(50)
        ).value

    override val stopPointSoundAlertInterval: Int
        get() = resolveFlag(
            STOP_POINT_SOUND_ALERT_INTERVAL,
            FeatureHubValue<Int>(10)
        ).value

    override val isReportEnterExitStopOnAllStopsEnabled: Boolean
        get() = resolveFlag(
            IS_REPORT_ENTER_EXIT_STOP_ON_ALL_STOPS_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value
    override val isNoShowForFakePassengerEnabled: Boolean
        get() = resolveFlag(
            IS_NO_SHOW_FOR_FAKE_PASSENGER_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value

    override val isMultipleStopActionsEnabled: Boolean
        get() = resolveFlag(
            IS_MULTIPLE_STOP_ACTIONS_ENABLED,
            FeatureHubValue<Boolean>(false)
        ).value
    /**
     * Same Number-then-toInt() pattern. When the flag is unset, the default is
     * BusyScreenVariant.DEFAULT's value.
     */
    override val busyScreenVariant: BusyScreenVariant
        get() = BusyScreenVariant.fromValue(
            resolveFlag(
                BUSY_SCREEN_VARIANT,
                FeatureHubValue<Number>(BusyScreenVariant.DEFAULT.value)
            ).value.toInt()
        )

    override val isPromotionEnabled: Boolean
        get() = resolveFlag(IS_PROMOTION_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val isCbpEnabled: Boolean
        get() = resolveFlag(IS_CBP_ENABLED, FeatureHubValue<Boolean>(false)).value

    override val isDriverPerksEnabled: Boolean
        get() = resolveFlag(IS_DRIVER_PERKS_ENABLED, FeatureHubValue<Boolean>(false)).value

    /**
     * Typed Float so that it matches what setOverride stores for both Float and Double overrides.
     */
    override val etaFactor: Float
        get() = resolveFlag(ETA_FACTOR, FeatureHubValue<Float>(1.0f)).value

    override val etaAlternativeProviders: String
        get() = resolveFlag(ETA_ALTERNATIVE_PROVIDERS, FeatureHubValue<String>("")).value

    /**
     * Falls back to START_FREE's value when neither an override nor a fetched entry exists.
     */
    override val defaultStartingState: DefaultStartingState
        get() = DefaultStartingState.fromValue(
            resolveFlag(
                DEFAULT_STARTING_STATE,
                FeatureHubValue<Number>(DefaultStartingState.START_FREE.value)
            ).value.toInt()
        )

    override val defaultMockRouteDuration: Int
        get() = resolveFlag(DEFAULT_MOCK_ROUTE_DURATION, FeatureHubValue<Int>(120)).value


    override fun isOfferRedesignEnabled(): Boolean =
        resolveFlag(IS_OFFER_REDESIGN_ENABLED, FeatureHubValue<Boolean>(false)).value

    override fun isNewRideDetailsEnabled(): Boolean =
        resolveFlag(IS_NEW_RIDE_DETAILS_ENABLED, FeatureHubValue<Boolean>(false)).value

    override fun isRideOfferSoundVariantEnabled(): Boolean =
        resolveFlag(IS_RIDE_OFFER_SOUND_VARIANT_ENABLED, FeatureHubValue<Boolean>(false)).value

    override fun isShowDistanceInsteadEtaInOffer(): Boolean =
        resolveFlag(SHOW_DISTANCE_INSTEAD_ETA_IN_OFFER, FeatureHubValue<Boolean>(false)).value

    /**
     * Same Number-then-toInt() mapping as the other enum flags, with OLD_DRIVER_ID's value as the
     * default.
     */
    override fun getDriverIdDisplayState(): DriverIdDisplayState =
        DriverIdDisplayState.fromValue(resolveFlag(DRIVER_ID_DISPLAY_STATE, FeatureHubValue<Number>(DriverIdDisplayState.OLD_DRIVER_ID.value)).value.toInt())

    /**
     * Builds {"flags_keys": {key: {"segment_id": ..., "value": ...}}} from the fetched map only,
     * so overrides never show here. JSONObject.put can throw JSONException, which this getter
     * declares.
     */
    @get:Throws(JSONException::class)
    val jsonObject: JSONObject
        get() {
            val json = JSONObject()
            val jsonFlagsMap = JSONObject()
            for ((key, value) in flags) {
                val jsonFlagMap = JSONObject()
                jsonFlagMap.put("segment_id", value.segmentId)
                jsonFlagMap.put("value", value.value)
                jsonFlagsMap.put(key, jsonFlagMap)
            }
            json.put("flags_keys", jsonFlagsMap)
            return json
        }

    override fun getPwgCapMaxAmount(): Int =
        resolveFlag(PWG_CAP_MAX_AMOUNT, FeatureHubValue<Int>(0)).value

    override fun getPassengerNotePopupTimeout(): Int =
        resolveFlag(PASSENGER_NOTE_POPUP_TIMEOUT, FeatureHubValue<Int>(5)).value

    override fun isPassengerNotePopupEnabled(): Boolean =
        resolveFlag(IS_PASSENGER_NOTE_POPUP_ENABLED, FeatureHubValue<Boolean>(false)).value

    override fun isPickupConfirmationEnabled(): Boolean =
        resolveFlag(IS_PICKUP_CONFIRMATION_ENABLED, FeatureHubValue<Boolean>(false)).value

    override fun isMockLocationCheckEnabled(): Boolean =
        resolveFlag(IS_MOCK_LOCATION_CHECK_ENABLED, FeatureHubValue<Boolean>(false)).value

    /**
     * Serialises the current map with the same Gson that loadFlagsFromPreferences reads with, so
     * the next launch restores exactly this map. It then marks the GetFeatureHub startup step
     * complete. The write is asynchronous through apply.
     */
    fun saveSettings() {
        featurePrefs
            .edit()
            .putString(FEATURE_HUB_KEY, gson.toJson(flags))
            .apply()
        StartupFlowManager.completeStep(StartupFlowManager.StartupStepName.GetFeatureHub)
    }

    /**
     * Returns the stream without subscribing, so nothing is fetched or changed until a caller
     * subscribes. Errors reach the subscriber without touching flags, which keeps the previous
     * map. Each emission repeats the swap, save and report steps.
     */
    override fun loadFeatureHub(): EventStream<FeatureHubResponse> {
        AppLogger.log("load feature hub")
        val response = protocol.fetchFeatureHub()
            .doOnNext { map: FeatureHubResponse ->
                AppLogger.info(
                    "on feature hub map loaded: {}",
                    map.flags
                )
                // doOnNext runs before the value is passed on, so subscribers already read the new
                // flags when they receive the response.
                flags = map.flags
            }
            .doAfterNext { map: FeatureHubResponse ->
                AppLogger.info(
                    "save feature hub in preference, {}",
                    map.flags
                )
                // doAfterNext runs after subscribers handled the value, so saving and reporting
                // happen once the new map is in use.
                saveSettings()

                // jsonObject reads the map just assigned, so analytics sees the flags that were
                // saved.
                analyticsTracker.trackFeatureFlags(jsonObject)
            }

        return response
    }


    /**
     * File and key names must stay stable across releases, or saved flags and overrides would no
     * longer be found.
     */
    companion object {
        private const val FEATURE_HUB_PREF_NAME: String = "FEATURE_HUB_PREF_NAME"
        private const val FEATURE_HUB_OVERRIDES_PREF: String = "FEATURE_HUB_OVERRIDES_PREF"
        private const val FEATURE_HUB_KEY: String = "FEATURE_HUB_KEY"
        /**
         * Shared by setOverride and removeOverride to build keys, and stripped again by
         * getOverrideFlags.
         */
        private const val FEATURE_HUB_ALPHA_PREFIX: String = "feature_hub_"
    }
}
