/*
 * Builds flat maps of analytics event properties from promotion, order, offer, location and
 * settings data, keyed by the exact strings each event expects. Most methods send their pairs
 * through createParamMap, which returns a new HashMap on every call, so each caller owns and may
 * change its result. futureOrderDetailsParams adds more keys to that map through putPairs when the
 * order asks for the larger set. Missing values are usually replaced with an empty string, 0, 0.0
 * or "error" so the key stays present, though some keys keep a null value. Only getServerRegion,
 * and so advertisingParams, reads shared state, through the DataManager singleton.
 */
package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingChecker
import com.veldevia.dbx_lib.model.AutoAcceptRideTypeFilter
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails

import java.util.Locale

/**
 * Has no fields, so apart from getServerRegion every method's result depends only on its
 * arguments, and one instance can be shared.
 */
class AnalyticsParamsBuilder {

    /**
     * Writes the pairs into the given map in argument order, so a key already in the map, or
     * repeated among the pairs, ends up with the value of the last pair.
     */
    fun putPairs(map: HashMap<String, Any?>, vararg props: Pair<String, Any?>) {
        map.putAll(props)
    }

    /**
     * A null uniqueID becomes "", and a null primaryGoal sets both target and current to 0, so a
     * promotion without a goal reports 0 of 0 instead of leaving those keys out. Keys are sent
     * exactly as written, including the capitalised Promo_UniqueID.
     */
    fun promotionStatusParams(promotion: ConditionalPromotion): HashMap<String, Any?> {
        return createParamMap(
            "promo_id" to promotion.id,
            "promo_display_name" to promotion.title,
            "promo_instance_id" to promotion.instanceId,
            "Promo_UniqueID" to (promotion.uniqueID ?: ""),
            "promo_condition_key_target_value" to (promotion.primaryGoal?.end ?: 0),
            "promo_condition_key_current_value" to (promotion.primaryGoal?.current ?: 0),
            "promo_status" to promotion.status.statusName
        )
    }

    /**
     * expValue is sent as a string, so variant 2 becomes "2", while both flags stay Booleans.
     */
    fun busyScreenParams( isDriverFree: Boolean, isForced: Boolean  , expValue : Int) =
        createParamMap(
            "automatic" to isForced,
            "switched_to_free" to isDriverFree,
            "busy_screen_experiment_variant" to expValue.toString()
        )

    /**
     * Uses the same keys and defaults as promotionStatusParams and adds two more. is_new is the
     * inverse of seen as an integer, so an unseen promotion gives 1 and a seen one gives 0.
     */
    fun promotionWithStatusParams(promotion: ConditionalPromotion): HashMap<String, Any?> {
        return createParamMap(
            "promo_id" to promotion.id,
            "promo_display_name" to promotion.title,
            "promo_instance_id" to promotion.instanceId,
            "Promo_UniqueID" to (promotion.uniqueID ?: ""),
            "promo_condition_key_target_value" to (promotion.primaryGoal?.end ?: 0),
            "promo_condition_key_current_value" to (promotion.primaryGoal?.current ?: 0),
            "promo_status" to promotion.status.statusName,
            "is_new" to (if (!promotion.seen) 1 else 0),
            "promo_reward_type" to promotion.reward.type.typeName
        )

    }

    /**
     * The two flags use different encodings: is_multi_promos stays a Boolean, while is_busy_screen
     * becomes 1 or 0.
     */
    fun multiPromotionParams(
        promotion: ConditionalPromotion,
        isMultiPromotions: Boolean,
        isBusyScreen: Boolean
    ): HashMap<String, Any?> {
        return createParamMap(
            "promo_id" to promotion.id,
            "promo_condition_key_target_value" to (promotion.primaryGoal?.end ?: 0),
            "promo_condition_key_current_value" to (promotion.primaryGoal?.current ?: 0),
            "is_multi_promos" to isMultiPromotions,
            "is_busy_screen" to (if (isBusyScreen) 1 else 0)
        )
    }

    fun activePromosParams(numOfActivePromos: Int): HashMap<String, Any?> {
        return createParamMap(
            "number_of_active_promotions" to numOfActivePromos
        )
    }

    fun progressFlowParams(isProgressFlowShown: Boolean): HashMap<String, Any?> {
        return createParamMap(
            "is_progress_flow_shown" to isProgressFlowShown
        )
    }

    /**
     * Uses the same goal defaults as promotionStatusParams but has no unique id or status, and
     * adds the reward type name.
     */
    fun promotionParams(promotion: ConditionalPromotion): HashMap<String, Any?> {
        return createParamMap(
            "promo_id" to promotion.id,
            "promo_display_name" to promotion.title,
            "promo_instance_id" to promotion.instanceId,
            "promo_condition_key_target_value" to (promotion.primaryGoal?.end ?: 0),
            "promo_condition_key_current_value" to (promotion.primaryGoal?.current ?: 0),
            "promo_reward_type" to promotion.reward.type.typeName
        )
    }

    /**
     * Starts from an empty map and sets each key one by one. Every value except the rule name is
     * converted with toString, so an ETA of 120 arrives as "120", not as a number.
     */
    fun driverNotMovingParams(params: DriverNotMovingChecker.DetectionParams): HashMap<String, Any?> {
        val map = createParamMap()
        map["rule_detected"] = params.detectedRule.analyticsName()
        map["route_distance_to_pickup_on_accept"] = params.routeDistanceToPickupOnAccept.toString()
        map["route_distance_to_pickup"] = params.routeDistanceToPickup.toString()
        map["driver_lat"] = params.driverLat.toString()
        map["driver_long"] = params.driverLong.toString()
        map["driver_lat_accept"] = params.driverLatOnAccept.toString()
        map["driver_lon_accept"] = params.driverLonOnAccept.toString()
        map["eta_seconds"] = params.etaSeconds.toString()
        map["eta_seconds_on_accept"] = params.etaSecondsOnAccept.toString()
        return map
    }

    /**
     * With no arguments this returns an empty map, and if a key is repeated the later pair wins. A
     * HashMap keeps no insertion order, so consumers cannot rely on the order of keys.
     */
    fun createParamMap(vararg props: Pair<String, Any?>): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            putAll(props)
        }
    }

    /**
     * The region id is read as a Number and truncated with toInt, then passed with the production
     * flag to EventJsonBuilder.buildEnvName. A null name gives "", and any other name is
     * uppercased with the device's default locale.
     */
    fun getServerRegion(): String {
        val serverRegionId: Number = DataManager.getInstance().serverRegionId
        val envName = EventJsonBuilder.buildEnvName( serverRegionId.toInt() , DataManager.getInstance().isProductionFlow )
        return envName?.uppercase(Locale.getDefault()) ?: ""
    }

    /**
     * pre_login_env comes from getServerRegion, so it is "" whenever no environment name can be
     * built.
     */
    fun advertisingParams(advertisingId: String): HashMap<String, Any?> {
        return createParamMap(
            "generated_id" to advertisingId,
            "pre_login_env" to getServerRegion()
        )
    }

    /**
     * The three strings pass through unchanged under keys that contain spaces and the "GT "
     * prefix.
     */
    fun featureParams(featureName: String, pageNumber: String, pageOrigin: String): HashMap<String, Any?> {
        return createParamMap(
            "GT Feature name" to featureName,
            "GT Page number" to pageNumber,
            "GT Page origin" to pageOrigin
        )
    }

    /**
     * Both distances are sent as strings and orderId stays an Int. A null etaFailureReason still
     * creates its key, with a null value, because a HashMap accepts null values.
     */
    fun rideEtaParams(
        rideTypeString : String,
        paymentTypeString : String,
        specialPaymentString : String,
        etaDistance : Int,
        airDistance : Double,
        isFutureRide : Boolean,
        orderId : Int,
        isPeakTime : Boolean,
        isBackground : Boolean,
        className : String,
        etaFailureReason : String?
    )
    : HashMap<String, Any?>{
        return createParamMap(
            "GT Order type" to rideTypeString,
            "GT Payment type" to paymentTypeString,
            "GT Special payment" to specialPaymentString,
            "GT Travel distance" to etaDistance.toString(),
            "GT Air distance" to airDistance.toString(),
            "order_id" to orderId,
            "GT Class" to className,
            "GT ETA failure reason" to etaFailureReason,
            "GT Future ride" to isFutureRide,
            "GT Peak time" to isPeakTime,
            "GT Background" to isBackground
        )
    }

    fun navigationParams( appKey : String, navigationTo : String ) : HashMap<String, Any?>{
        return createParamMap(
            "GT Navigate App" to appKey,
            "GT Navigate To" to navigationTo
        )
    }

    /**
     * order_id is an Int here, while orderOfferParams sends the same key as a string.
     */
    fun orderStatusParams( orderId : Int, isForeground : Boolean, driverStatus : String ) =
        createParamMap(
            "order_id" to orderId,
            "is_foreground" to isForeground,
            "driver_status" to driverStatus
        )

    /**
     * Both ids are turned into strings, so order 42 with offer 7 gives "42" and "7".
     */
    fun orderOfferParams( orderId : Int , offerId : Long ) =
        createParamMap(
            "order_id" to orderId.toString(),
            "offer_id" to offerId.toString()
        )

    /**
     * order.date must be non-null, or the !! throws a NullPointerException before any map is
     * built. A missing pickup or destination location gives an empty address. The comment, class
     * name and fixed price can be null values under their keys.
     */
    fun futureOrderDetailsParams( order : FutureBookingOrderDetails ) : HashMap<String, Any?>{
        val orderMap = createParamMap(
            "order_id" to order.getId(),
            "scheduled_time" to order.date!!.time,
            "origin_address" to if (order.pickupLocation != null) order.pickupLocation.getAddress() else "",
            "destination_address" to if (order.destinationLocation != null) order.destinationLocation.getAddress() else "",
            "comment" to order.passengerComment,
            "future_order_type" to order.futureOrderType.key,
            "class_name" to order.division?.name,
            "fix_price_value" to order.fixedChargePrice,
            "is_b2b" to order.isBusiness
        )
        // The larger set is added only when the order sets this flag. A missing location gives
        // coordinates of 0.0, a missing lineTrip gives a line_duration of 0, and the flight flag
        // is true only for a non-empty flight number. None of these keys appear in the base map,
        // so nothing is overwritten.
        if( order.isRedesignForAnalytics ){
            putPairs(
                orderMap,
                "number_of_stops" to order.stopPoints.size,
                "future_order_badges" to order.getBadgesForAnalytics(),
                "number_of_badges" to order.badgesCountForAnalytics,
                "origin_lat" to (order.pickupLocation?.latitude ?: 0.0),
                "origin_lng" to (order.pickupLocation?.longitude ?: 0.0),
                "destination_lat" to (order.destinationLocation?.latitude ?: 0.0),
                "destination_lng" to (order.destinationLocation?.longitude ?: 0.0),
                "line_duration" to if (order.lineTrip != null) order.lineTrip.minTripDurationMinutes else 0,
                "is_flight_number_displayed" to !order.flightNumber.isNullOrEmpty(),
                "pick_up_distance_meters" to order.airDistance,
            )
        }
        return orderMap
    }

    /**
     * Unlike futureOrderDetailsParams, date is read without a null assertion. restriction_type
     * comes from the first restriction only, so a list of two reports the first type, and an empty
     * list gives "".
     */
    fun futureOrderParams( futureBookingOrder : FutureBookingOrder, isShowPriceInFutureOrderListEnabled : Boolean, indexOfOrder : Int) =
            createParamMap(
            "order_id" to futureBookingOrder.id,
            "scheduled_time" to futureBookingOrder.date.time,
            "origin_address" to if (futureBookingOrder.pickupLocation != null) futureBookingOrder.pickupLocation.getAddress() else "",
            "destination_address" to if (futureBookingOrder.destinationLocation != null) futureBookingOrder.destinationLocation.getAddress() else "",
            "future_order_type" to futureBookingOrder.futureOrderType.key,
            "show_price_in_fo_list" to isShowPriceInFutureOrderListEnabled ,
            "is_suggested" to futureBookingOrder.isSuggested ,
            "distance_to_driver" to futureBookingOrder.airDistance ,
            "order_index" to indexOfOrder,
            "restriction_type" to (futureBookingOrder.restrictions.firstOrNull()?.type ?: "")
    )

    /**
     * Both ids stay numeric here, unlike the string form used by orderOfferParams.
     */
    fun errorParams(orderId: Int, offerId: Long, errorMessage: String, responseMs: Long) =
        createParamMap(
            "order_id" to orderId,
            "offer_id" to offerId,
            "error_message" to errorMessage,
            "response_time_ms" to responseMs
        )

    /**
     * diffMinutes is passed through unchanged, and the order id comes from lastOrderId.
     */
    fun paymentDiffParams(paymentType: String, diffMinutes: Double, lastOrderId: Int, time: String) =
        createParamMap(
            "order_id" to lastOrderId,
            "payment_type" to paymentType,
            "GT Payment diff time seconds" to diffMinutes,
            "timestamp" to time
        )

    fun deviationParams(orderId: Int,offerId: Long,deviation: Long) =
        createParamMap(
            "order_id" to orderId,
            "offer_id" to offerId,
            "deviation_from_route" to deviation
        )

    /**
     * Every value is a Boolean except driverArriveMinutes and orderId, which are sent as Ints.
     */
    fun googleEtaAcceptParams(
        isGoogleEta: Boolean,
        driverArriveMinutes: Int,
        acceptFutureRide: Boolean,
        isDriverReject : Boolean,
        isOfferExpired: Boolean,
        isNotifyFromDialog: Boolean,
        orderId: Int,
        isAutoAcceptedOffer: Boolean
    ) =
        createParamMap(
            "GT Accepted by google eta" to isGoogleEta,
            "GT Accepted by driver eta" to driverArriveMinutes,
            "GT Accept Future ride" to acceptFutureRide,
            "GT Rejected by driver" to isDriverReject,
            "GT Expired" to isOfferExpired,
            "GT Notify Dialog" to isNotifyFromDialog,
            "is_auto_accepted_offer" to isAutoAcceptedOffer,
            "order_id" to orderId
        )

    fun modeParams(selectedMode: Int, defaultMode: Int) = createParamMap(
        "selected_mode" to selectedMode,
        "default_mode" to defaultMode
    )

    /**
     * The ride type is sent as its eventPropName, not as the enum value itself.
     */
    fun autoAcceptRideTypeParams( distance: Int, rideType: AutoAcceptRideTypeFilter ) = createParamMap(
        "distance_selected" to distance,
        "auto_accept_ride_type" to  rideType.eventPropName
    )

    /**
     * A coordinate of exactly 0.0 is treated as a failed lookup and replaced with "error", so a
     * googleLat of 0.0 sends "error" and 32.1 sends 32.1. A value's type can therefore be Double
     * or String. The driver's own coordinates are never replaced. A null or empty request id also
     * becomes "error".
     */
    fun snappingParams(driverLat: Double,
                       driverLong: Double,
                       googleLat: Double,
                       googleLog: Double,
                       snappingLat: Double,
                       snappingLong: Double,
                       endpointSettings: Int,
                       snappingRequestId: String?,
                       snappingTimeTook: Long,
                       googleTimeTook: Long) = createParamMap(
                            "last_location_lat" to  driverLat,
                            "last_location_long" to driverLong,
                            "google_lat" to if (googleLat == 0.0) "error" else googleLat,
                            "google_long" to if (googleLog == 0.0) "error" else googleLog,
                            "snapping_lat" to if (snappingLat == 0.0) "error" else snappingLat,
                            "snapping_long" to if (snappingLong == 0.0) "error" else snappingLong,
                            "endpoints_setting" to endpointSettings,
                            "snapping_request_id" to if (snappingRequestId?.isNotEmpty() == true) snappingRequestId else "error",
                            "snapping_time_took" to snappingTimeTook,
                            "google_time_took" to  googleTimeTook
                        )

}
