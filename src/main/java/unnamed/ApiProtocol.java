/*
 * Declares the driver app's server calls as one interface with no fields of its own. Many calls
 * come in a blocking form that returns the response object and an Observable form with the same
 * parameters, such as acceptOrder and acceptOrderObservable or activeOrder and
 * activeOrderObservable. Only two methods have bodies, and both are defaults that forward to an
 * abstract call: the one-argument acceptOrder fills in fixed values, and fetchRoute passes
 * straight to routeById. Coordinates are doubles in most calls but Strings in a few, and ride ids
 * are an int or a String depending on the call.
 */
package unnamed;

import android.location.Location;

import com.veldevia.dbx_lib.model.ODR;
import com.veldevia.dbx_lib.transport.StreetHailResponse;
import com.veldevia.dbx_lib.transport.ValidateProofOfDeliveryCodeResponse;

import com.veldevia.dbx_lib.features.cbp.data.ActiveConditionalPromotionsResponse;
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionDetailsResponse;
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionsResponse;
import com.veldevia.dbx_lib.model.LocationCoordinate;
import com.veldevia.dbx_lib.model.StatisticsBar;
import com.veldevia.dbx_lib.model.StatisticsPie;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONObject;

/**
 * The driver API calls; those returning a value block until the server answers, the Observable
 * ones answer once subscribed.
 */
public interface ApiProtocol {

    BaseResponse arrivedAt(int tripId, String stopId);

    BaseResponse passengerPicked(int rideId);

    BaseResponse passengerDroppedOff(int rideId);

    BaseResponse dispatchShuttle(int tripId);

    BaseResponse pingAll();

    BaseResponse chargeOrder(int orderId, double amount, int paymentType, JSONObject meterParameters);

    HelpCenterResponse getHelpCenter();

    BaseResponse rateRide(String orderId, int rating);

    RatingInfoResponse getRatingInfo(String filter);

    ApiResponse postNotifyFeedbackWasSeen();

    /**
     * Takes the server URL with both driver ids, the int driverId and the long unified id;
     * setDriverSession below takes the same two ids without a URL.
     */
    void initLoginSession(String serverUrl, int driverId, long driverUnifiedId);

    void setDriverSession(int driverId, long unifiedId);

    /**
     * Both this and getPasswordlessAccessToken answer with a TokenResponse, so either call ends in
     * the same token type.
     */
    Observable<TokenResponse> getAccessToken(String refreshToken, String locale, String environment);

    /**
     * Takes the refresh token plus a token type string, and answers with a plain BaseResponse.
     */
    Observable<BaseResponse> revokeToken(String refreshToken, String tokenType);

    ApiResponse rejectOrder(int orderId, String rejectedBy);

    Observable<FeatureHubResponse> fetchFeatureHub();

    /**
     * Takes the device Location and, separately, the map latitude, longitude and timestamp as
     * Strings.
     */
    Observable<HeatMapResponse> fetchHeatMap(Location location, String latMap, String lngMap, String timestamp);

    Observable<CheckoutLinks> getCheckoutLinks();

    Observable<DriverPortalResponse> loadDriverPortal();

    /**
     * readyToPay and reportPayment take the same latitude, longitude and payment UUID; only the
     * response type differs.
     */
    Observable<ReadyToPayResponse> readyToPay(double latitude, double longitude, String paymentUUID);

    Observable<VoidResponse> reportPayment(double latitude, double longitude, String paymentUUID);

    Observable<ConnectPassengerResponse> connectPassenger(String passengerCode, double latitude, double longitude);

    Observable<RideAssignmentResponse> getRideAssignment(String rideRequestId);

    Observable<IAAWaitingTimeResponse> loadIAAWaitingTime();

    Observable<QueueManagementResponse> loadQueueStatus(double latitude, double longitude, boolean isWillingToPay, boolean isUnpaid);

    /**
     * countDown, eta, the distance in meters and auto are the four values the one-argument default
     * below fixes; acceptOrderObservable takes the same five parameters.
     */
    ApiResponse acceptOrder(int orderId, int countDown, Date eta, long googleDistanceInMeters, boolean auto);

    /** Accepts the order now, with no countdown, distance or arrival estimate. */
    default ApiResponse acceptOrder(int orderId) {
        // new Date() is read when the call is made, so acceptOrder(42) becomes acceptOrder(42, 0,
        // the current time, 0, false).
        return acceptOrder(orderId, 0, new Date(), 0, false);
    }

    ApiResponse acceptFutureBookingOrderChange(int orderId);

    ApiResponse rejectFutureBookingOrderChange(int orderId);

    /**
     * Blocking form of getFutureBookingOrderDetailsObservable; both take only the order id.
     */
    FutureOrderDetails getFutureBookingOrderDetails(int orderId);

    /**
     * cancelRideObservable takes a ride id where this call takes an order id, both ints.
     */
    ApiResponse cancelRide(int orderId);

    ApiResponse onDriverPingClick(int orderId);

    ApiResponse onDriverCancelClick(int orderId);

    ApiResponse cancelOrderTransaction(int orderId);

    /**
     * All the order ids travel as a single String rather than a list.
     */
    ApiResponse dropOffAll(String orderIds);

    /**
     * Start time and duration are both ints, the duration in minutes; cancelBreak takes a break id
     * instead.
     */
    ApiResponse requestBreak(int plannedBreakStartTime, int plannedBreakDurationInMinutes);

    ApiResponse cancelBreak(int breakId);

    ApiResponse sendOfferReceived(long offerId);

    /**
     * Sends the event name, the order id and the Location, plus a separate long timestamp.
     */
    ApiResponse reportLocation(String event, int orderId, Location location, long timestamp);

    /**
     * Both this and postTapeFile send a File; only this call takes the internal flag.
     */
    ApiResponse uploadLog(File zipFile, boolean internal);

    /**
     * postStopArrival and postStopDeparture take the same five parameters, including the stop
     * index and whether the stop was planned.
     */
    Observable<ApiResponse> postStopArrival(int orderId, double latitude, double longitude, int stopPointIndex, boolean isPlannedStop);

    Observable<ApiResponse> postStopDeparture(int orderId, double latitude, double longitude, int stopPointIndex, boolean isPlannedStop);

    /**
     * activeOrder, upcomingOrder and getOrder each have an Observable form further down with the
     * same parameters.
     */
    OrderResponse activeOrder();

    OrderResponse upcomingOrder();

    OrderResponse getOrder(int orderId);

    DriverHolder driver();

    NoticesResponse notices();

    DriverMessageResponse getDriverMessage();

    DriverMessageResponse setDriverMessageRead(int messageId);

    DriverMessageResponse setDriverMessageAcceptedAndRead(int messageId);

    StreetHailResponse acceptStreetHailInvite(int orderId);

    StreetHailResponse cancelStreetHailInvite(int orderId);

    ActiveTripResponse getActiveTrip();

    ActiveTripResponse getTripById(int rideId);

    /**
     * Ends with the same date, distance in meters and auto flag as acceptOrder, and takes both the
     * trip id and the ride id.
     */
    ApiResponse changeTripStatus(int tripId, int rideId, Date date, long distanceInMeters, boolean auto);

    ApiResponse updateTripStatus(int tripId);

    TripSummaryResponse getTripSummary(int tripId);

    /**
     * Here the location and the ride id are Strings, and optimize is a flag sent with them.
     */
    RouteResponse requestOrderRoute(int orderId, String location, String status, String rideId, boolean optimize);

    CalculationResponse calculatePrice(ODR odr, int orderId);

    ValidateProofOfDeliveryCodeResponse validateProofOfDeliveryCode(String code, int orderId);


    Observable<AssetsHolder> getAssetsObservable();

    Observable<ApiResponse> acceptOrderObservable(int orderId, int countDown, Date eta, long googleDistanceInMeters, boolean auto);

    Observable<AcceptResponse> acceptFutureOrderObservable(int orderId);

    Observable<ApiResponse> acceptFutureBookingOrderChangeObservable(int orderId);

    /**
     * loadDriverSegments, loadLiveBoosts and loadForecastBoosts take the same lat, lon and region;
     * the live and forecast calls share ForecastResult.
     */
    Observable<BoostMinFare> loadDriverSegments(double lat, double lon, String region);

    Observable<ForecastResult> loadLiveBoosts(double lat, double lon, String region);

    Observable<ForecastResult> loadForecastBoosts(double lat, double lon, String region);

    Observable<ApiResponse> onIntercomChatOpened();

    ApiResponse answerDriverSurvey(int answer, int surveyId);

    ApiResponse changeOrderStatus(int orderId, String status, String reason);

    /**
     * After useAltUrl and env come an order id and status, a list of Locations, a route id and ETA
     * timestamp, a future order id, route and ETA, a request timestamp and the inRide flag.
     */
    Observable<DriverStatusPayload> sendHeartbeat(boolean useAltUrl, String env, int orderId, String orderStatus, List<Location> locations, String routeId, long routeEtaTs, int futureOrderId, String futureRoute, long futureEtaTs, long requesetTimeStamp, boolean inRide);

    /**
     * Takes the arrival estimate both as a Date and as a count of seconds.
     */
    ArrivalEtaResponse postDriverExternalEtaBeforeArrival(int orderId, Date eta, int seconds);

    Observable<OrderResponse> activeOrderObservable();

    Observable<OrderResponse> upcomingOrderObservable();

    Observable<PlanRideResponse> getPlanRideDriverStatus();

    /**
     * Both destination calls take the environment; only setting one also takes the coordinate and
     * the address.
     */
    Observable<PlanRideResponse> setPlanRideDestination(String environment, LocationCoordinate planRideDestination, String address);

    Observable<PlanRideResponse> unsetPlanRideDestination(String environment);

    Observable<ApiResponse> cancelRideObservable(int rideId);

    /**
     * The reason is an int code here, while changeOrderStatus takes its reason as a String.
     */
    ApiResponse requestInstantCancelRideWithReason(int orderId, int reason);

    Observable<ApiResponse> requestInstantCancelRideObservable(int orderId);

    InvitesPageResult getDriverInvitesHistory(int itemsPerPage, String before, String after);

    InvitesSummaryResponse getDriverInvitesSummary(String from, String to);

    Observable<DriverHolder> driverObservable();

    Observable<DriverInfoOptional> getDriverInfo();

    Observable<OrderResponse> getOrderObservable(int orderId);

    OrderBreakdownResponse getOrderBreakdown(int orderId);

    ApiResponse addDestination(int orderId, String destination);

    ApiResponse rejectOrderByDriver(int orderId);

    Observable<SettingsHolder> getSystemSettingObservable();

    Observable<DriverInfo> getIntercomCredentials();

    Observable<ApiResponse> getOutOfQueue(double lat, double lon, String uuid);

    Observable<PaymentResult> willingToPay(double lat, double lon, String uuid);

    Observable<LoyaltySettingsHolder> getDriverLoyaltySettingsObservable();

    Observable<LoyaltyGoalsResponse> getLoyaltyGoalsObservable();

    Observable<DriverSurveyResponse> getDriverSurveyObservable();

    /**
     * fetchRoute below forwards here unless an implementation overrides it.
     */
    Observable<RouteDetailsResponse> routeById(String routeId);

    /** The route validation's name for routeById (EtaRouteMonitor). */
    default Observable<RouteDetailsResponse> fetchRoute(String routeId) {
        return routeById(routeId);
    }

    /**
     * Bar statistics take a BarType and an int from and to; pie statistics take only a PieType.
     */
    StatisticsResponse getStatisticsBar(StatisticsBar.BarType barType, int from, int to);

    StatisticsPieResponse getStatisticsPie(StatisticsPie.PieType type);

    EarningsResponse getEarningsWeekSummary(String fromDate, String toDate, String period);

    Observable<EarningsResponse> getEarningsWeekSummaryObservable(String fromDate, String toDate, String period);

    EarningsWeekRangesResponse getEarningsWeeksRanges(String period);

    /**
     * Adds granularity and displayTiming to the from, to and period that the week summary takes.
     */
    EarningsDaysBreakdownResponse getEarningsDaysBreakdown(String fromDate, String toDate, String period, String granularity, String displayTiming);

    OsrmDirectionsResponse getOsrmDirections(String body);

    Observable<FutureOrdersResponse> getFutureBookingOrderListObservable(String requestBody);

    Observable<FutureOrderDetails> getFutureBookingOrderDetailsObservable(int orderId);

    Observable<ApiResponse> rejectFutureBookingOrderChangeObservable(int orderId);

    Observable<AcceptResponse> cancelFutureOrderObservable(int orderId);

    Observable<ApiResponse> sendStopPointArrivedForMultipleRide(String rideId, double latitude, double longitude, String stopPointId, boolean isPlannedStop, String stopPointType);

    /**
     * The enter and exit radius calls take the same six parameters, a stop index and radiusType
     * among them, where the arrival call takes a ride id and a planned flag.
     */
    Observable<ApiResponse> sendStopPointEnterRadius(String stopId, double latitude, double longitude, String stopPointType, int stopPointIndex, String radiusType);

    Observable<ApiResponse> sendStopPointExitRadius(String stopId, double latitude, double longitude, String stopPointType, int stopPointIndex, String radiusType);

    Observable<ApiCodeResponse> passwordlessStart(String authType, String username, String environment, String locale);

    /**
     * Takes the same authType, environment and locale as passwordlessStart, plus the phone number
     * and a code.
     */
    Observable<TokenResponse> getPasswordlessAccessToken(String authType, String phoneNum, String code, String environment, String locale);



    Observable<LoginSettingsResponse> getLoginSettings(String phoneNumber, String locale);

    Observable<CommonSettingsResponse> getCommonSettings(String locale);

    ApiResponse postTapeFile(File zipFile);

    PastPromotionsResponse getPastPromotions(String language, String env);

    PromotionsResponse getPromotions(String language, String env);

    LocationRestrictedResponse isDestinationAvailable(double latitude, double longitude);

    /**
     * Coordinates and every check value go as Strings here, unlike the double coordinates of most
     * calls.
     */
    Observable<BaseResponse> sendDriverReport(int orderId, String reason, String listAsJson, String arrivedIAAQueue, String vehicleType, String description, String details, String longitude, String latitude, String accident, String checkfull1, String checkfull2, String checkfull3);

    /**
     * Has the same parameters as sendStopPointArrivedForMultipleRide plus a String-to-String map,
     * and answers with a StopDepartedResponse.
     */
    Observable<StopDepartedResponse> sendStopPointDepartForMultipleRide(String rideId, double latitude, double longitude, String stopPointId, boolean isPlannedStop, String stopPointType, HashMap<String, String> stopPointActionsMapper);

    Observable<MediaAssetsResult> getMediaAssets(String ukey, String env);

    /**
     * Every conditional promotion call takes a locale; the details call also takes the promotion
     * id.
     */
    Observable<ConditionalPromotionsResponse> loadPastConditionalPromotions(String locale);

    Observable<ConditionalPromotionDetailsResponse> loadConditionalPromotionDetails(int promotionId, String locale);

    Observable<ActiveConditionalPromotionsResponse> loadActiveConditionalPromotions(String locale);

    Observable<ConditionalPromotionsResponse> loadConditionalPromotions(String locale);

    InviteResponse sendPassengerInvite(JSONObject jsonObject);

    SnapResponse getSnappedRoad(List<Location> lstLocation);

    Observable<ApiResponse> downloadChargingEngine(String fileName, String filePath);

    /** Creates an order for a business (plan ride). */
    Observable<ApiResponse> createOrder(CreateOrderRequest requestData);

    /** Reports the driver's device (app and OS version, model, ids, carrier) at login. */
    Observable<BaseResponse> sendDriverReportObservable(String deviceAppVersion, String deviceOsVersion, String deviceName, String deviceUuid, String locale, String imei1, String imei2, String sim1, String sim2, String platform, String carrier, String imsi);
}
