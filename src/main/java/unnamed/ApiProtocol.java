package unnamed;

import org.json.JSONObject;

/**
 * The driver API calls; each blocks until the server answers.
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
}
