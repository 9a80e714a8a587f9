package unnamed;

import android.location.Location;

import com.veldevia.dbx_lib.features.cbp.data.ActiveConditionalPromotionsResponse;
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionDetailsResponse;
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionsResponse;
import com.veldevia.dbx_lib.model.ODR;
import com.veldevia.dbx_lib.transport.StreetHailResponse;
import com.veldevia.dbx_lib.transport.ValidateProofOfDeliveryCodeResponse;

import java.io.File;
import java.util.Date;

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

    void initLoginSession(String serverUrl, int driverId, long driverUnifiedId);

    ApiResponse rejectOrder(int orderId, String rejectedBy);

    Observable<FeatureHubResponse> fetchFeatureHub();

    Observable<HeatMapResponse> fetchHeatMap(Location location, String latMap, String lngMap, String timestamp);

    Observable<ConditionalPromotionsResponse> loadPastConditionalPromotions(String locale);

    Observable<ConditionalPromotionDetailsResponse> loadConditionalPromotionDetails(int promotionId, String locale);

    Observable<ActiveConditionalPromotionsResponse> loadActiveConditionalPromotions(String locale);

    Observable<ConditionalPromotionsResponse> loadConditionalPromotions(String locale);

    Observable<CheckoutLinks> getCheckoutLinks();

    Observable<DriverPortalResponse> loadDriverPortal();

    Observable<ReadyToPayResponse> readyToPay(double latitude, double longitude, String paymentUUID);

    Observable<VoidResponse> reportPayment(double latitude, double longitude, String paymentUUID);

    Observable<ConnectPassengerResponse> connectPassenger(String passengerCode, double latitude, double longitude);

    Observable<RideAssignmentResponse> getRideAssignment(String rideRequestId);

    Observable<IAAWaitingTimeResponse> loadIAAWaitingTime();

    Observable<QueueManagementResponse> loadQueueStatus(double latitude, double longitude, boolean isWillingToPay, boolean isUnpaid);

    ApiResponse acceptOrder(int orderId, int countDown, Date eta, long googleDistanceInMeters, boolean auto);

    ApiResponse acceptFutureBookingOrderChange(int orderId);

    ApiResponse rejectFutureBookingOrderChange(int orderId);

    FutureOrderDetails getFutureBookingOrderDetails(int orderId);

    ApiResponse cancelRide(int orderId);

    ApiResponse onDriverPingClick(int orderId);

    ApiResponse onDriverCancelClick(int orderId);

    ApiResponse cancelOrderTransaction(int orderId);

    ApiResponse dropOffAll(String orderIds);

    ApiResponse requestBreak(int plannedBreakStartTime, int plannedBreakDurationInMinutes);

    ApiResponse cancelBreak(int breakId);

    ApiResponse sendOfferReceived(long offerId);

    ApiResponse reportLocation(String event, int orderId, Location location, long timestamp);

    ApiResponse uploadLog(File zipFile, boolean internal);

    Observable<ApiResponse> postStopArrival(int orderId, double latitude, double longitude, int stopPointIndex, boolean isPlannedStop);

    Observable<ApiResponse> postStopDeparture(int orderId, double latitude, double longitude, int stopPointIndex, boolean isPlannedStop);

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

    ApiResponse changeTripStatus(int tripId, int rideId, Date date, long distanceInMeters, boolean auto);

    ApiResponse updateTripStatus(int tripId);

    TripSummaryResponse getTripSummary(int tripId);

    RouteResponse requestOrderRoute(int orderId, String location, String status, String rideId, boolean optimize);

    CalculationResponse calculatePrice(ODR odr, int orderId);

    ValidateProofOfDeliveryCodeResponse validateProofOfDeliveryCode(String code, int orderId);
}
