/*
 * Turns each driver-server call into either a blocking result or an RxJava Observable, building
 * most JSON request bodies by hand and reading answers with one shared Gson. Nothing can be sent
 * until initLoginSession has stored a valid base URL and built the Retrofit interface through
 * buildRetrofitApi; the constructor does this itself when saved preferences hold a driver id and a
 * server URL. Blocking methods go through executeRequest, which reports failures inside the object
 * it returns. Most Observable methods go through toObservableWithParse, which ends the stream with
 * a ResponseException on a non-success code. Both paths fill a fresh default instance when the
 * body is empty, parse error bodies into the expected type, and pass failed answers to
 * handleUnauthorized. The driver id, unified id and interceptor instances kept in fields are
 * shared by every call and are set by initLoginSession, setDriverSession and initSession.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.StatFs;
import android.text.format.Formatter;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.utils.AuthenticationUtils;
import com.veldevia.dbx_lib.features.cbp.data.ActiveConditionalPromotionsResponse;
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionDetailsResponse;
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionsResponse;
import com.veldevia.dbx_lib.features.login.StartupFlowManager;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.LocationCoordinate;
import com.veldevia.dbx_lib.model.ODR;
import com.veldevia.dbx_lib.model.StatisticsBar;
import com.veldevia.dbx_lib.model.StatisticsPie;
import com.veldevia.dbx_lib.transport.DriverStopSerializer;
import com.veldevia.dbx_lib.transport.LocationCoordinateDeserializer;
import com.veldevia.dbx_lib.transport.StreetHailResponse;
import com.veldevia.dbx_lib.transport.ValidateProofOfDeliveryCodeResponse;
import com.veldevia.dbx_lib.transport.retrofit.GTServiceApi;
import com.veldevia.dbx_lib.transport.retrofit.ResponseException;
import com.veldevia.dbx_lib.utils.BuildVariant;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverApiClient implements ApiProtocol {
    /**
     * Created anew by initSession on every buildRetrofitApi run, so it is null until the first
     * Retrofit interface is built.
     */
    public LoggingInterceptor loggingInterceptor;
    /**
     * Held weakly so the client does not keep the context alive; get() returns null once the
     * context has been collected, and logFreeStorage, buildCreateOrderUrl and the logout in
     * handleUnauthorized dereference it directly.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Only read when initSession copies it into the session interceptor, so changing it later has
     * no effect until the next initLoginSession rebuilds the interceptors.
     */
    public boolean loggingEnabled;

    /**
     * A variable to hold the WebServices API wrapper implementation.
     */
    public GTServiceApi api;
    /**
     * Set by initLoginSession after URL validation; buildRetrofitApi falls back to a fixed base
     * URL when this is null or empty.
     */
    public String baseUrl;
    /**
     * Zero until a session is restored or started; it goes into request paths, the heartbeat body
     * and the snapped-road body, so calls made while it is zero send driver id 0.
     */
    public int driverId;
    public long unifiedId;
    /**
     * Read once in the constructor and never reassigned; it is copied into each new session
     * interceptor and sent explicitly with every heartbeat.
     */
    public final String deviceId;
    public final AnalyticsTracker errorReporter;
    /**
     * Shared by the Retrofit converter, error-body parsing, the ODR serialization in
     * calculatePrice and the stop serialization in buildCreateOrderBody, so its naming policy and
     * adapters apply to all of them.
     */
    public final Gson gson;
    /**
     * May be null, in which case buildRetrofitApi adds no pinning to the HTTP client.
     */
    public final SslPinner sslPinner;
    /**
     * Replaced on each initSession run; setDriverSession writes the new ids into this instance, so
     * it must exist before that method is called.
     */
    public SessionInterceptor session;
    public TrackingInterceptor tracker;
    public NetworkRetryInterceptor networkRetryInterceptor;
    public EnvironmentInterceptor environmentInterceptor;
    public CacheInterceptor cacheInterceptor;

    /**
     * C'tor
     */
    public DriverApiClient(Context appCtx, SslPinner sslPinner,
                           StringStore strStore, AnalyticsTracker errorReporter) {
        contextRef = new WeakReference<>(appCtx);
        this.deviceId = DeviceIdProvider.getDeviceId(appCtx);
        // The pattern writes seconds without fractions and a numeric zone offset such as +0300,
        // and the naming policy maps a Java field like driverId to the JSON key driver_id in both
        // directions.
        gson = new GsonBuilder().setDateFormat
                ("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapterFactory(new ChargingTypeAdapterFactory())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(LocationCoordinate.class, new LocationCoordinateDeserializer())
                .registerTypeAdapter(DriverStop.class, new DriverStopSerializer())
                .create();
        // Both collaborators are stored before the preference check below, because
        // initLoginSession may run from this constructor and buildRetrofitApi reads sslPinner.
        this.sslPinner = sslPinner;
        this.errorReporter = errorReporter;

        SharedPreferences prefs =
                appCtx.getSharedPreferences
                        ("SHARED_PREFERENCES_LOGIN_NAME",
                                android.content.Context.MODE_PRIVATE);
        // A default of 0 marks that no login was remembered; the check below treats 0 as absent.
        int lastKnownDriverId =
                prefs.getInt
                        ("SHARED_PREFERENCES_LOGIN_DRIVER_ID", 0);
        long lastKnownDriverUnifiedId =
                prefs.getLong("SHARED_PREFERENCES_LOGIN_DRIVER_UNIFIED_ID", 0);

        // Both a nonzero driver id and a non-empty URL are needed to restore the session; if
        // either is missing, api stays null and every request method fails until initLoginSession
        // is called.
        String serverUrl =
                prefs.getString
                        ("SHARED_PREFERENCES_SERVER_URL", "");
        // init if login was remembered
        if (0 != lastKnownDriverId && !serverUrl.equals(""))
            initLoginSession(serverUrl, lastKnownDriverId, lastKnownDriverUnifiedId);
    }

    /***                         DriverApi begin                                                 ***/

    @Override
    public void initLoginSession(String baseUrl, int driverId, long unifiedId) {

        // URLUtil.isValidUrl only checks for a known scheme prefix; an empty or scheme-less string
        // fails here and the exception leaves every earlier field value in place, because nothing
        // is assigned before this check.
        if (!URLUtil.isValidUrl(baseUrl)) {
            throw new IllegalStateException("Invalid Base URL: " + baseUrl);
        }

        // The ids must be stored before the build below, since initSession copies driverId and
        // unifiedId into the new session interceptor; reversing the order would keep the old ids
        // in the headers.
        this.baseUrl = baseUrl;
        this.driverId = driverId;
        this.unifiedId = unifiedId;

        // Each call builds a new client and interface, dropping the previous interceptors, so
        // in-flight calls keep using the old client while later calls use this one.
        this.api = buildRetrofitApi(HttpClientProvider.INSTANCE.getClient());
    }

    @Override
    public void setDriverSession(int driverId, long unifiedId) {
        // Updates the fields and the live session interceptor together, so the new ids reach later
        // requests without rebuilding Retrofit; session is null before the first initLoginSession,
        // so this must come after it.
        this.driverId = driverId;
        this.unifiedId = unifiedId;
        session.setDriverId(driverId);
        session.setUnifiedId(unifiedId);
        // The logger context receives an empty second value and the server URL held by
        // DataManager, which may differ from baseUrl.
        AppLogger.setUserContext(this.driverId, "", DataManager.getInstance().getServerUrl());
    }

    @Override
    public DriverHolder driver() {
        // executeRequest never returns null: on failure the result carries the HTTP code or the
        // throwable instead.
        return executeRequest(api.driver(), DriverHolder.class);
    }

    @Override
    public ActiveTripResponse getActiveTrip() {
        // The trip is looked up by the current driverId field, not by a trip id.
        return executeRequest(api.activeTrip(driverId), ActiveTripResponse.class);
    }

    @Override
    public Observable<AssetsHolder> getAssetsObservable() {
        // Retrofit observables are cold, so the request is sent only when the returned Observable
        // is subscribed.
        return toObservable(api.getAssetsObservable(), AssetsHolder.class);
    }

    @Override
    public ApiResponse acceptOrder(int orderId, int countDown, Date eta, long googleDistanceInMeters, boolean auto) {
        // The body is the accept JSON from buildAcceptOrderBody, sent as a text/plain string;
        // countDown travels separately in the call.
        MediaType MEDIATYPE_JSON =
                MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(buildAcceptOrderBody(eta, googleDistanceInMeters, auto).toString(), MEDIATYPE_JSON);
        return executeRequest(api.acceptOrder(orderId, countDown, postBody), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> acceptOrderObservable(int orderId, int countDown, Date eta, long googleDistanceInMeters, boolean auto) {
        MediaType MEDIATYPE_JSON =
                MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(buildAcceptOrderBody(eta, googleDistanceInMeters, auto).toString(), MEDIATYPE_JSON);

        // Same body as acceptOrder, but the request runs on subscription and a failed status
        // arrives as a ResponseException error.
        Observable<Response<ApiResponse>> observable = api.acceptOrderObservable(orderId, countDown, postBody);
        return toObservable(observable, ApiResponse.class);
    }

    @Override
    public Observable<AcceptResponse> acceptFutureOrderObservable(int orderId) {
        Observable<Response<AcceptResponse>> observable = api.acceptFutureOrderObservable(orderId);
        return toObservable(observable, AcceptResponse.class);
    }

    @Override
    public ApiResponse acceptFutureBookingOrderChange(int orderId) {
        return executeRequest(api.acceptFutureBookingOrderChange(orderId), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> acceptFutureBookingOrderChangeObservable(int orderId) {
        return toObservable(api.acceptFutureBookingOrderChangeObservable(orderId), ApiResponse.class);
    }

    @Override
    public Observable<ConnectPassengerResponse> connectPassenger(String otpCode, double latitude, double longitude) {
        // With a one-time code of 1234 the body becomes {"lc":..., "location":{"lat":...,
        // "lon":...}, "otp_code":"1234"}; a JSON failure is rethrown unchecked rather than sending
        // a partial body.
        JSONObject jsonBody = buildLocationJson(latitude, longitude);
        try {
            jsonBody.put("otp_code", otpCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        MediaType MEDIATYPE_JSON =
                MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), MEDIATYPE_JSON);

        return toObservable(api.connectPassenger(0, this.driverId, postBody), ConnectPassengerResponse.class);
    }

    @Override
    public Observable<BoostMinFare> loadDriverSegments(double lat, double lon, String region) {
        // The three boost and segment loaders send the same driverId, coordinates and region, and
        // differ only in endpoint and result type.
        return toObservable(api.loadDriverSegments(this.driverId, lat, lon, region), BoostMinFare.class);
    }

    @Override
    public Observable<ForecastResult> loadLiveBoosts(double lat, double lon, String region) {
        return toObservable(api.loadLiveBoosts(this.driverId, lat, lon, region), ForecastResult.class);
    }

    @Override
    public Observable<ForecastResult> loadForecastBoosts(double lat, double lon, String region) {
        return toObservable(api.loadForecastBoosts(this.driverId, lat, lon, region), ForecastResult.class);
    }

    @Override
    public Observable<ApiResponse> onIntercomChatOpened() {
        return toObservable(api.onIntercomChatOppened(), ApiResponse.class);
    }

    @Override
    public ApiResponse answerDriverSurvey(int answer, int surveyId) {
        // Both values are passed as given; no check is made that the survey id is positive.
        return executeRequest(api.answerDriverSurvey(answer, surveyId), ApiResponse.class);
    }

    /**
     * Moves the trip to the status given (the int of the trip status), as changed at the date
     * given; the server's change_status call takes the status as text.
     */
    @Override
    public ApiResponse changeTripStatus(int tripId, int status, Date date, long distanceInMeters, boolean auto) {
        // The numeric status is sent as text, so status 3 becomes "3", and the date is formatted
        // by DateFormatter; the trip id selects the order whose status changes.
        return executeRequest(api.changeOrderStatus(tripId, String.valueOf(status), DateFormatter.format(date)), ApiResponse.class);
    }

    /**
     * The queued form of changeTripStatus: the status given, changed now, for the current trip.
     */
    @Override
    public ApiResponse updateTripStatus(int status) {
        return changeTripStatus(0, status, new Date(Clock3.now()), 0L, false);
    }

    @Override
    public ApiResponse changeOrderStatus(int orderId, String status, String reason) {
        // Shares the server call with changeTripStatus, with the free-text reason taking the slot
        // that carries the formatted date there.
        return executeRequest(api.changeOrderStatus(orderId, status, reason), ApiResponse.class);
    }

    @Override
    public Observable<DriverStatusPayload>
    sendHeartbeat(boolean useAltUrl, String env, int orderId, String orderStatus,
                  List<Location> locations, String routeId, long routeEtaTs,
                  int futureOrderId, String futureRoute, long futureEtaTs, long requesetTimeStamp, boolean inRide) {

        // The heartbeat uses the server URL held by DataManager rather than baseUrl, so it follows
        // whatever server that manager currently reports.
        String urlToUse = DataManager.getInstance().getServerUrl();
        if (useAltUrl) {
            // toAlternateHost adds -alt to the host's first label, so a host api.zone.tld becomes
            // api-alt.zone.tld; IP hosts are left as they are.
            urlToUse = toAlternateHost(urlToUse);
        }
        // The path is joined by plain concatenation, so the server URL must end with a slash for
        // the result to be a valid path.
        urlToUse = urlToUse + "driver_online_service/api/v2/driver/heartbeat";
        Observable<Response<DriverStatusPayload>> observable =
                api.heartBeat
                        (urlToUse,
                                deviceId,
                                buildHeartbeatBody
                                        (env,
                                                orderId,
                                                orderStatus,
                                                locations,
                                                routeId,
                                                routeEtaTs,
                                                futureOrderId,
                                                futureRoute,
                                                futureEtaTs,
                                                inRide));
        // The caller's request timestamp is stored on a successful result, so the receiver can
        // tell which heartbeat an answer belongs to.
        return toObservableWithParse
                (observable, DriverStatusPayload.class, requesetTimeStamp);
    }

    @Override
    public ApiResponse dispatchShuttle(int id) {
        return executeRequest
                (api.sendDispatchShuttle(this.driverId, id),
                        ApiResponse.class);
    }

    @Override
    public ArrivalEtaResponse postDriverExternalEtaBeforeArrival(int orderId, Date eta, int seconds) {
        // The eta is formatted by DateFormatter and sent with the remaining seconds; the leading
        // constant is passed to the API unchanged.
        return executeRequest(api.postDriverExternalEtaBeforeArrival(3, orderId, DateFormatter.format(eta), seconds), ArrivalEtaResponse.class);
    }

    @Override
    public ApiResponse arrivedAt(int orderId, String xf) {
        // The xf value is forwarded to the API as given, with no checks.
        return executeRequest
                (api.sendArrivedAt(this.driverId, orderId, xf), ApiResponse.class);
    }

    @Override
    public ApiResponse passengerPicked(int orderId) {
        return executeRequest
                (api.sendPassengerPickedUp(this.driverId, orderId), ApiResponse.class);
    }

    @Override
    public Observable<OrderResponse> activeOrderObservable() {
        // activeOrder and upcomingOrder come in blocking and Observable pairs that hit the same
        // endpoints and share the result type.
        return toObservable(api.activeOrderObservable(), OrderResponse.class);
    }

    @Override
    public OrderResponse activeOrder() {
        return executeRequest(api.activeOrder(), OrderResponse.class);
    }

    @Override
    public Observable<OrderResponse> upcomingOrderObservable() {
        return toObservable(api.upcomingOrderObservable(), OrderResponse.class);
    }

    @Override
    public OrderResponse upcomingOrder() {
        return executeRequest(api.upcomingOrder(), OrderResponse.class);
    }

    @Override
    public Observable<PlanRideResponse> getPlanRideDriverStatus() {
        return toObservable(api.getPlanRideDriverStatusObservable(), PlanRideResponse.class);
    }

    @Override
    public Observable<PlanRideResponse> setPlanRideDestination(String environment, LocationCoordinate planRideDestination, String address) {
        // The destination goes in as {"env":..., "home_location":{"lat":..., "lng":...},
        // "home_address":...}; note lng here, while buildLocationJson uses lon.
        JSONObject addressAndEnvironmentJson = new JSONObject();
        try {
            JSONObject homeLocationJson = new JSONObject();
            homeLocationJson.put("lat", planRideDestination.getLatitude());
            homeLocationJson.put("lng", planRideDestination.getLongitude());
            addressAndEnvironmentJson.put("env", environment).put("home_location", homeLocationJson).put("home_address", address);
            MediaType MEDIATYPE_JSON = MediaType.get("application/json");
            RequestBody postBody = RequestBody.create(addressAndEnvironmentJson.toString(), MEDIATYPE_JSON);
            return toObservable(api.setPlanRideDestination(postBody), PlanRideResponse.class);
        } catch (JSONException e) {
            // org.json rejects NaN and infinite doubles, so a non-finite coordinate lands here and
            // the caller receives null instead of an Observable.
            return null;
        }
    }

    @Override
    public Observable<PlanRideResponse> unsetPlanRideDestination(String environment) {
        JSONObject environmentJson = new JSONObject();
        try {
            environmentJson.put("env", environment);
            MediaType MEDIATYPE_JSON = MediaType.get("application/json");
            RequestBody postBody = RequestBody.create(environmentJson.toString(), MEDIATYPE_JSON);
            return toObservable(api.unsetPlanRideDestination(postBody), PlanRideResponse.class);
        } catch (JSONException e) {
            // Returns null rather than an Observable if the environment value cannot be put into
            // the JSON body.
            return null;
        }
    }

    @Override
    public ApiResponse cancelRide(int orderId) {
        // cancelRide and cancelRideObservable send the driverId with the order id, while the
        // instant-cancel calls below send only the order id.
        return executeRequest
                (api.sendCancelRide
                        (this.driverId, orderId), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> cancelRideObservable(int rideId) {
        return toObservable(api.sendCancelRideObservable(this.driverId, rideId), ApiResponse.class);
    }

    @Override
    public ApiResponse onDriverCancelClick(int orderId) {
        return executeRequest
                (api.requestInstantCancelRide(orderId), ApiResponse.class);
    }

    @Override
    public ApiResponse requestInstantCancelRideWithReason(int orderId, int reason) {
        return executeRequest
                (api.requestInstantCancelRideWithReason(orderId, reason), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> requestInstantCancelRideObservable(int orderId) {
        return toObservable
                (api.requestInstantCancelRideObservable(orderId), ApiResponse.class);
    }

    @Override
    public ApiResponse onDriverPingClick(int orderId) {
        return executeRequest
                (api.sendPingToPassenger
                        (this.driverId, orderId), ApiResponse.class);
    }

    @Override
    public ApiResponse pingAll() {
        return executeRequest(api.pingAll(this.driverId), ApiResponse.class);
    }

    @Override
    public ApiResponse passengerDroppedOff(int orderId) {
        return executeRequest
                (api.sendPassengerDroppedOff(this.driverId, orderId), ApiResponse.class);
    }

    @Override
    public ApiResponse dropOffAll(String orderIds) {
        // The order ids string is sent exactly as given as the JSON body, so the caller must pass
        // already-serialized JSON.
        RequestBody postBody =
                RequestBody.create
                        (orderIds, MediaType.get("application/json"));
        return executeRequest(api.dropOffAll(this.driverId, postBody), ApiResponse.class);
    }

    @Override
    public TripSummaryResponse getTripSummary(int orderId) {
        return executeRequest
                (api.getTripSummary(this.driverId, orderId), TripSummaryResponse.class);
    }

    @Override
    public ActiveTripResponse getTripById(int rideId) {
        return executeRequest
                (api.getTripById(this.driverId, rideId), ActiveTripResponse.class);
    }

    @Override
    public RouteResponse requestOrderRoute
            (int rideId, String tripStatus, String overviewPath, String optimizeWaypoints,
             boolean showWaypoints) {
        // All route options are passed as query values to the server, together with the current
        // driverId.
        return executeRequest
                (api.getTripRoute
                                (this.driverId, rideId,
                                        tripStatus, overviewPath, optimizeWaypoints,
                                        showWaypoints),
                        RouteResponse.class);
    }

    @Override
    public InvitesPageResult getDriverInvitesHistory(int itemsPerPage, String before, String after) {
        // Paging uses before and after cursors with a page size; either cursor may be passed as
        // null.
        return executeRequest(api.getDriverInvitesHistory(driverId, itemsPerPage, before, after), InvitesPageResult.class);
    }

    @Override
    public InvitesSummaryResponse getDriverInvitesSummary(String from, String to) {
        return executeRequest(api.getDriverInvitesSummary(driverId, from, to), InvitesSummaryResponse.class);
    }

    @Override
    public Observable<DriverHolder> driverObservable() {
        return toObservable(api.driverObservable(), DriverHolder.class);
    }

    @Override
    public Observable<DriverInfoOptional> getDriverInfo() {
        return toObservable(api.getDriverInfo(), DriverInfoOptional.class);
    }

    @Override
    public Observable<CheckoutLinks> getCheckoutLinks() {
        return toObservable(api.getDriverPortalObservable(), CheckoutLinks.class);
    }

    /**
     * The driver portal answers with its checkout links; the portal screen only needs to know the
     * call went through, so the answer carries the status of that call.
     */
    @Override
    public Observable<DriverPortalResponse> loadDriverPortal() {
        return getCheckoutLinks().map(links -> {
            // The portal result is built locally and copies only the HTTP code and request time
            // from the checkout links; any other fields keep their defaults, and a failed call
            // never reaches this map because it has already ended in a ResponseException.
            DriverPortalResponse portal = new DriverPortalResponse();
            portal.setHttpCode(links.getHttpCode());
            portal.setRequestTimeStamp(links.getRequestTimeStamp());
            return portal;
        });
    }

    /**
     * The airport queue's ready_to_pay call (see willingToPay), answered as the queue screen reads it.
     */
    @Override
    public Observable<ReadyToPayResponse> readyToPay(double latitude, double longitude, String paymentUUID) {
        return willingToPay(latitude, longitude, paymentUUID).map(result -> {
            // Only successful willingToPay answers reach this map, since failures end the stream
            // first; the payment details in the result are not carried over.
            ReadyToPayResponse response = new ReadyToPayResponse();
            response.setHttpCode(result.getHttpCode());
            return response;
        });
    }

    /**
     * Reports the paid queue place given up: the airport queue's leave call (see getOutOfQueue)
     * with the payment's uuid.
     */
    @Override
    public Observable<VoidResponse> reportPayment(double latitude, double longitude, String paymentUUID) {
        return getOutOfQueue(latitude, longitude, paymentUUID).map(result -> {
            // As with readyToPay, only the HTTP code of a successful leave call is copied into the
            // empty response.
            VoidResponse response = new VoidResponse();
            response.setHttpCode(result.getHttpCode());
            return response;
        });
    }

    @Override
    public OrderResponse getOrder(int orderId) {
        return executeRequest
                (api.getOrder(orderId), OrderResponse.class);
    }

    @Override
    public Observable<OrderResponse> getOrderObservable(int orderId) {
        return toObservable(api.getOrderObservable(orderId), OrderResponse.class);
    }

    @Override
    public ValidateProofOfDeliveryCodeResponse validateProofOfDeliveryCode(String proofOfDeliveryCode, int orderId) {
        return executeRequest
                (api.
                        validateProofOfDeliveryCode
                                (this.driverId, proofOfDeliveryCode, orderId),
                        ValidateProofOfDeliveryCodeResponse.class);
    }

    @Override
    public OrderBreakdownResponse getOrderBreakdown(int orderId) {
        return executeRequest
                (api.getOrderBreakdown(orderId), OrderBreakdownResponse.class);
    }

    @Override
    public ApiResponse addDestination(int orderId, String destination) {
        return executeRequest(api.addDestination(orderId, destination), ApiResponse.class);
    }

    @Override
    public ApiResponse rejectOrderByDriver(int orderId) {
        // Rejection by the driver is a rejectOrder call with the fixed reason "Driver".
        return rejectOrder(orderId, "Driver");
    }

    @Override
    public ApiResponse rejectOrder(int orderId, String reason) {
        // The body is {"rejected_by": reason}; if the put fails it is only logged and an empty {}
        // is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("rejected_by", reason);
        } catch (JSONException e) {
            AppLogger.debug("Net", "rejectOrder - JSON failed");
        }
        MediaType postBodyMediaType =
                MediaType.get("text/plain");
        RequestBody postBody =
                RequestBody.create
                        (json.toString(), postBodyMediaType);
        return executeRequest(api.rejectOrder(orderId, postBody), ApiResponse.class);
    }

    @Override
    public Observable<SettingsHolder> getSystemSettingObservable() {
        return toObservable(api.getSystemSettingObservable(), SettingsHolder.class);
    }

    @Override
    public Observable<DriverInfo> getIntercomCredentials() {
        // The body names the platform as android so the server can return credentials for this
        // client.
        JSONObject json = new JSONObject();

        try {
            json.put("platform", "android");

        } catch (JSONException e) {
            AppLogger.debug("Net", "monitoringSessionUrl - JSON failed");
        }
        MediaType postBodyMediaType =
                MediaType.get("application/json");
        RequestBody postBody =
                RequestBody.create(json.toString(), postBodyMediaType);

        // DriverInfo is no BaseResponse: the body is handed on as it is, and a failed call ends the
        // stream with a ResponseException.
        return api.getIntercomCredentials(postBody).map(response -> {
            // Unlike toObservable, a successful answer with an empty body is treated as a failure
            // here, because the result type has no default instance to fall back on.
            if (!response.isSuccessful() || response.body() == null) {
                ApiResponse failed = new ApiResponse();
                failed.setHttpCode(response.code());
                // Even this non-BaseResponse call takes part in the 424 logout check through a
                // throwaway ApiResponse carrying the status code.
                handleUnauthorized(failed, response);
                throw new ResponseException(failed);
            }
            return response.body();
        });
    }

    public final void logFreeStorage() {
        // Measures the app's internal files directory; the context must still be reachable, as the
        // weak reference is dereferenced twice here.
        StatFs stat = new StatFs(
                contextRef.get().getFilesDir().getAbsoluteFile().getPath());
        // Free space is block size times available blocks, for example 4096 × 500 = 2,048,000
        // bytes.
        long bytesAvailable = (long) stat.getBlockSizeLong() * (long) stat.getAvailableBlocksLong();
        AppLogger.info("Net", "internal storage space left - {}",
                Formatter.formatFileSize(contextRef.get(), bytesAvailable));
        // The threshold is 2,100,000 bytes, so the 2,048,000-byte example above logs the warning,
        // while 4096 × 600 = 2,457,600 does not.
        if (bytesAvailable < 2100000)
        {
            AppLogger.warn("Net", "free internal storage is less than 2MB");
        }
    }

    @Override
    public Observable<ApiResponse> getOutOfQueue(double lat, double lon, String uuid) {

        // Leaving the queue sends the standard location body plus the payment uuid, giving
        // {"lc":..., "location":{...}, "uuid":...}.
        JSONObject jsonBody = buildLocationJson(lat, lon);
        try {
            jsonBody.put("uuid", uuid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        MediaType postBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), postBodyMediaType);
        // The leading 0 and the trailing queue name are the same constants used by loadQueueStatus
        // and willingToPay.
        return toObservable(api.getOutOfQueue(0, this.driverId, postBody, "queue_iaa"), ApiResponse.class);
    }

    @Override
    public Observable<QueueManagementResponse> loadQueueStatus(double lat, double lon, boolean shouldAddPaymentTypesField, boolean shouldAddQueueDetailsField) {

        // The two flags ask the server to add payment and queue details; both are always put in,
        // whether true or false.
        JSONObject jsonBody = buildLocationJson(lat, lon);
        try {
            jsonBody.put("show_payment_info", shouldAddPaymentTypesField);
            jsonBody.put("show_queue_info", shouldAddQueueDetailsField);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        MediaType postBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), postBodyMediaType);
        return toObservable(api.loadQueueManagement(0, driverId, postBody, "queue_iaa"), QueueManagementResponse.class);
    }

    @Override
    public Observable<PaymentResult> willingToPay(double lat, double lon, String uuid) {

        // Same body shape as getOutOfQueue, sent to the willing-to-pay endpoint and read as a
        // PaymentResult.
        JSONObject jsonBody = buildLocationJson(lat, lon);
        try {
            jsonBody.put("uuid", uuid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        MediaType postBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), postBodyMediaType);
        return toObservable(api.willingToPay(0, driverId, postBody, "queue_iaa"), PaymentResult.class);
    }

    @Override
    public Observable<LoyaltySettingsHolder> getDriverLoyaltySettingsObservable() {
        return toObservable(api.getDriverLoyaltySettingsObservable(), LoyaltySettingsHolder.class);
    }

    @Override
    public Observable<LoyaltyGoalsResponse> getLoyaltyGoalsObservable() {
        return toObservable(api.getLoyaltyGoalsObservable(), LoyaltyGoalsResponse.class);
    }

    @Override
    public Observable<DriverSurveyResponse> getDriverSurveyObservable() {
        return toObservable(api.getDriverSurveyObservable(), DriverSurveyResponse.class);
    }

    @Override
    public Observable<RouteDetailsResponse> routeById(String routeId) {
        // The route id and the leading constant go to the API as given.
        return toObservable(api.routeById(2, routeId), RouteDetailsResponse.class);
    }

    @Override
    public StatisticsResponse getStatisticsBar(StatisticsBar.BarType barType, int from, int to) {
        // The bar type is sent by its numeric type value, and from and to are passed unchecked.
        return
                executeRequest
                        (api.getStatisticsBar
                                        (barType.getTypeValue(),
                                                from,
                                                to),
                                StatisticsResponse.class);
    }

    @Override
    public StatisticsPieResponse getStatisticsPie(StatisticsPie.PieType type) {
        return
                executeRequest
                        (api.getStatisticsPie
                                        (type.getTypeValue()),
                                StatisticsPieResponse.class);
    }

    /**
     * The blocking and Observable earnings summaries share the same three parameters and endpoint.
     */
    @Override
    public EarningsResponse getEarningsWeekSummary(String fromDate, String toDate, String period) {
        return executeRequest(api.getEarningsWeekSummary(fromDate, toDate, period), EarningsResponse.class);
    }

    @Override
    public Observable<EarningsResponse> getEarningsWeekSummaryObservable(String fromDate, String toDate, String period) {
        return toObservable(api.getEarningsWeekSummaryObservable(fromDate, toDate, period), EarningsResponse.class);
    }

    @Override
    public EarningsWeekRangesResponse getEarningsWeeksRanges(String period) {
        return executeRequest(api.getEarningsWeeksRanges(period), EarningsWeekRangesResponse.class);
    }

    @Override
    public EarningsDaysBreakdownResponse getEarningsDaysBreakdown(String fromDate, String toDate, String period, String granularity, String displayTiming) {
        return executeRequest
                (api.
                        getEarningsDaysBreakdownResponse
                                (fromDate,
                                        toDate,
                                        period,
                                        granularity,
                                        displayTiming),
                        EarningsDaysBreakdownResponse.class);
    }

    @Override
    public OsrmDirectionsResponse getOsrmDirections(String body) {
        // The body string is forwarded as is, with the second argument fixed to "true".
        OsrmDirectionsResponse response =
                executeRequest
                        (api.getOSRMDirections(body, "true"),
                                OsrmDirectionsResponse.class);
        return response;
    }

    @Override
    public Observable<FutureOrdersResponse> getFutureBookingOrderListObservable(String requestBody) {
        MediaType postBodyMediaType = MediaType.get("text/plain");
        // The caller's string becomes the body unchanged, so it must already be the JSON the
        // server expects.
        RequestBody postBody = RequestBody.create(requestBody, postBodyMediaType);
        return toObservable(api.getFutureBookingOrderListObservable(postBody), FutureOrdersResponse.class);
    }

    @Override
    public FutureOrderDetails getFutureBookingOrderDetails(int orderId) {
        return executeRequest(api.getFutureBookingOrderDetails(orderId), FutureOrderDetails.class);
    }

    @Override
    public Observable<FutureOrderDetails> getFutureBookingOrderDetailsObservable(int orderId) {
        return toObservable(api.getFutureBookingOrderDetailsObservable(orderId), FutureOrderDetails.class);
    }

    @Override
    public ApiResponse rejectFutureBookingOrderChange(int orderId) {
        return executeRequest(api.rejectFutureBookingOrderChange(orderId), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> rejectFutureBookingOrderChangeObservable(int orderId) {
        return toObservable(api.rejectFutureBookingOrderChangeObservable(orderId), ApiResponse.class);
    }

    @Override
    public Observable<AcceptResponse> cancelFutureOrderObservable(int orderId) {
        return toObservable(api.cancelFutureOrderObservable(orderId), AcceptResponse.class);
    }

    @Override
    public Observable<ApiResponse> sendStopPointArrivedForMultipleRide
            (String rideId,
             double latitude,
             double longitude,
             String stopPointId,
             boolean isPlannedStop,
             String stopPointType) {
        // The stop point body here has radius 0, no skipping of automatic transitions, no actions
        // and no radius type.
        return toObservable(api.sendStopPointArrivedForMultipleRideObservable(driverId, rideId, buildStopPointBody(stopPointId, latitude, longitude, isPlannedStop, stopPointType, 0, false, null, null)), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> postStopArrival
            (int orderId,
             double latitude,
             double longitude,
             int stopPointIndex,
             boolean isPlannedStop) {
        // Arrival and departure share buildArrivalBody with a radius of 0, so the two bodies
        // differ only in the timestamp taken at build time.
        return toObservable(api.sendStopPointArrivedObservable(this.driverId, orderId, buildArrivalBody(latitude, longitude, stopPointIndex, isPlannedStop, 0)), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> sendStopPointEnterRadius(String stopId, double latitude, double longitude, String stopPointType, int stopPointIndex, String radiusType) {
        // The event time is taken from Clock3 when the body is built, not when the Observable is
        // subscribed, so a late subscription still reports the earlier time.
        String eventTimestamp = DateFormatter.format(new Date(Clock3.now()));
        return toObservable(api.sendStopPointEnterRadiusObservable(this.driverId, stopId, buildStopPointBody(stopPointType, latitude, longitude, true, eventTimestamp, stopPointIndex, true, null, radiusType)), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> sendStopPointExitRadius(String stopId, double latitude, double longitude, String stopPointType, int stopPointIndex, String radiusType) {
        String eventTimestamp = DateFormatter.format(new Date(Clock3.now()));
        // Exit mirrors enter exactly, differing only in the endpoint, so both bodies carry
        // planned=true and skip_auto_transitions=true.
        return toObservable(api.sendStopPointExitRadiusObservable(this.driverId, stopId, buildStopPointBody(stopPointType, latitude, longitude, true, eventTimestamp, stopPointIndex, true, null, radiusType)), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> postStopDeparture(int orderId, double latitude, double longitude, int stopPointIndex, boolean isPlannedStop) {
        return toObservable(api.sendStopPointDepartObservable(this.driverId, orderId, buildArrivalBody(latitude, longitude, stopPointIndex, isPlannedStop, 0)), ApiResponse.class);
    }

    public final String getClientId() {
        // The client id chosen depends on whether DataManager reports the production server, and
        // is read again on every auth call.
        String clientId = "YOUR_STAGING_CLIENT_ID";
        if (DataManager.getInstance().isProductionServer()) {
            clientId = "YOUR_PRODUCTION_CLIENT_ID";
        }
        return clientId;
    }

    @Override
    public Observable<ApiCodeResponse> passwordlessStart(String authType, String username, String environment, String locale) {
        // The start request names a passwordless grant, the client id, the username and the auth
        // type, with env and locale nested under metadata.
        JSONObject jsonBody = new JSONObject();
        JSONObject metadataJson = new JSONObject();
        try {
            jsonBody.put("grant_type", "https://auth.rides.example/oauth/grant-type/passwordless")
                    .put("client_id", getClientId())
                    .put("username", username)
                    .put("auth_type", authType);

            metadataJson.put("env", environment)
                    .put("locale", locale);
            jsonBody.put("metadata", metadataJson);
        } catch (JSONException e) {
        }
        MediaType postBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), postBodyMediaType);
        return toObservable(api.passwordlessStartObservable(postBody), ApiCodeResponse.class);
    }

    @Override
    public Observable<TokenResponse> getPasswordlessAccessToken(String authType, String phoneNum, String code, String environment, String locale) {
        JSONObject jsonBody = new JSONObject();
        JSONObject metadataJson = new JSONObject();
        // The token exchange uses the same passwordless grant as passwordlessStart, adding the
        // one-time code to complete it.
        String grantType = "https://auth.rides.example/oauth/grant-type/passwordless";

        try {
            jsonBody.put("grant_type", grantType)
                    .put("client_id", getClientId())
                    .put("auth_type", authType)
                    .put("username", phoneNum)
                    .put("code", code);

            metadataJson.put("env", environment)
                    .put("locale", locale);
            jsonBody.put("metadata", metadataJson);
        } catch (JSONException e) {
        }
        MediaType postBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), postBodyMediaType);
        return toObservable(api.getAccessTokenObservable(postBody), TokenResponse.class);
    }

    @Override
    public Observable<TokenResponse> getAccessToken(String refreshToken, String locale, String enviroment) {
        JSONObject jsonBody = new JSONObject();
        JSONObject metadataJson = new JSONObject();
        // Refreshing swaps a stored refresh token for new tokens through the same token endpoint
        // as the passwordless exchange.
        String grantType = "refresh_token";

        try {
            jsonBody.put("grant_type", grantType)
                    .put("client_id", getClientId())
                    .put("refresh_token", refreshToken);

            metadataJson.put("locale", locale)
                    .put("env", enviroment);
            jsonBody.put("metadata", metadataJson);
        } catch (JSONException e) {
        }

        MediaType postBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), postBodyMediaType);
        return toObservable(api.getAccessTokenObservable(postBody), TokenResponse.class);
    }

    @Override
    public Observable<BaseResponse> revokeToken(String refreshToken, String tokenType) {
        JSONObject jsonBody = new JSONObject();
        try {
            // Revocation sends the client id, the token and the caller's hint naming the token
            // type.
            jsonBody.put("client_id", getClientId())
                    .put("token", refreshToken)
                    .put("token_type_hint", tokenType);
        } catch (JSONException e) {
        }

        MediaType posyBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), posyBodyMediaType);
        return toObservable(api.revokeTokenObservable(postBody), BaseResponse.class);
    }

    @Override
    public Observable<LoginSettingsResponse> getLoginSettings(String phoneNumber, String locale) {
        // Login settings are asked for with the locale and the phone number being entered.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("locale", locale);
            jsonBody.put("phone_number", phoneNumber);
        } catch (JSONException e) {
        }
        MediaType postBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), postBodyMediaType);
        return toObservable(api.getLoginSettingsObservable(postBody), LoginSettingsResponse.class);
    }

    @Override
    public Observable<CommonSettingsResponse> getCommonSettings(String locale) {
        // The platform is sent as the fixed value android.
        return toObservable(api.getCommonSettings(locale, "android"), CommonSettingsResponse.class);
    }

    @Override
    public Observable<BaseResponse> sendDriverReportObservable(String deviceAppVersion, String deviceOsVersion, String deviceName, String deviceUuid, String locale, String imei1, String imei2, String sim1, String sim2, String platform, String carrier, String imsi) {
        return toObservable(api.sendDriverReportObservable(deviceAppVersion, deviceOsVersion, deviceName, deviceUuid, locale, imei1, imei2, sim1, sim2, platform, carrier, imsi), BaseResponse.class);
    }

    @Override
    public ApiResponse chargeOrder
            (int orderId,
             double meterReading,
             int paymentType,
             JSONObject changeAmount) {
        // A null change amount is sent as null rather than as an empty object, and the payment
        // type is converted by PaymentTypeMapper before sending.
        return executeRequest
                (api.chargeOrder
                                (orderId,
                                        changeAmount != null ? changeAmount.toString() : null,
                                        PaymentTypeMapper.toApiValue(paymentType),
                                        meterReading, this.driverId),
                        ApiResponse.class);
    }

    @Override
    public ApiResponse cancelOrderTransaction(int orderId) {
        return executeRequest
                (api.cancelOrderTransaction(orderId), ApiResponse.class);
    }

    @Override
    public StreetHailResponse acceptStreetHailInvite(int invite_id) {
        return executeRequest(api.acceptStreetHailInvite(invite_id), StreetHailResponse.class);
    }

    @Override
    public StreetHailResponse cancelStreetHailInvite(int invite_id) {
        return executeRequest(api.cancelStreetHailInvite(invite_id), StreetHailResponse.class);
    }

    @Override
    public Observable<IAAWaitingTimeResponse> loadIAAWaitingTime() {
        return toObservable(api.loadIAAWaitingTime(), IAAWaitingTimeResponse.class);
    }

    @Override
    public DriverMessageResponse getDriverMessage() {
        return executeRequest
                (api.getDriverMessage(), DriverMessageResponse.class);
    }

    @Override
    public DriverMessageResponse setDriverMessageAcceptedAndRead(int messageId) {
        return executeRequest
                (api.setDriverMessageAcceptedAndRead
                        (messageId), DriverMessageResponse.class);
    }

    @Override
    public DriverMessageResponse setDriverMessageRead(int messageId) {
        return executeRequest
                (api.setDriverMessageRead
                        (messageId), DriverMessageResponse.class);
    }

    @Override
    public Observable<FeatureHubResponse> fetchFeatureHub() {
        // The feature request body is {"target":{}}, an empty target object.
        JSONObject json = new JSONObject();
        try {
            json.put("target", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType postBodyMediaType =
                MediaType.get("text/plain");
        RequestBody postBody =
                RequestBody.create
                        (json.toString(), postBodyMediaType);
        return toObservable(api.loadFeatureHub(this.driverId, postBody), FeatureHubResponse.class);

    }

    @Override
    public Observable<HeatMapResponse>
    fetchHeatMap(Location location, String env, String locale, String formatId) {
        // The heat map is asked for at the given location in hex format with the given
        // environment, locale and format id.
        return toObservable(
                api.getHeatMapsAccordingToLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        "hex",
                        env,
                        locale,
                        formatId),
                HeatMapResponse.class);
    }

    @Override
    public ApiResponse cancelBreak(int breakId) {
        return executeRequest(api.cancelBreak(this.driverId, breakId), ApiResponse.class);
    }

    @Override
    public ApiResponse requestBreak(int plannedBreakStartTime, int plannedBreakDurationInMinutes) {
        // Both break values are sent as given ints, with no check of their range.
        return executeRequest
                (api.postRequestBreak(this.driverId, plannedBreakStartTime, plannedBreakDurationInMinutes), ApiResponse.class);
    }

    @Override
    public ApiResponse uploadLog(@NonNull File zipFile, boolean internal) {
        // File.lastModified returns 0 for a missing file, which would produce the formatted start
        // of the epoch as the timestamp.
        Date lastModDateTime = new Date(zipFile.lastModified());
        String timestamp =
                DateFormatter.format(lastModDateTime);
        // The file is streamed as the body when the request runs, so it must still exist at that
        // moment.
        RequestBody postBody =
                RequestBody.create(MediaType.get("text/plain"), zipFile);

        return executeRequest
                (api.postDriverLog(timestamp, internal, postBody), ApiResponse.class);
    }

    @Override
    public ApiResponse postTapeFile(@NonNull File zipFile) {
        RequestBody postBody = RequestBody.create(MediaType.get("text/plain"), zipFile);
        // The tape upload reuses the log endpoint, putting the fixed text Tape_file where
        // uploadLog puts a timestamp.
        return executeRequest(api.postDriverLog("Tape_file", false, postBody), ApiResponse.class);
    }

    @Override
    public ApiResponse postNotifyFeedbackWasSeen() {
        return executeRequest(api.postNotifyFeedbackWasSeen(), ApiResponse.class);
    }

    @Override
    public ApiResponse sendOfferReceived(long offer_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("offer_id", offer_id);
        } catch (JSONException e) {
            AppLogger.debug("Net", "postOfferDelivered - JSON failed");
            // A JSON failure returns null instead of an ApiResponse, the only early null return
            // among the blocking calls here.
            return null;
        }

        MediaType postBodyMediaType =
                MediaType.get("application/json");
        RequestBody postBody =
                RequestBody.create
                        (json.toString(), postBodyMediaType);

        return executeRequest(api.postOfferDelivered(postBody), ApiResponse.class);
    }

    @Override
    public PastPromotionsResponse getPastPromotions(String language, String env) {
        // Past promotions use the fixed filter value past, with the caller's language and
        // environment.
        return executeRequest
                (api.getPastPromotions("past", language, env),
                        PastPromotionsResponse.class);
    }

    @Override
    public PromotionsResponse getPromotions(String language, String env) {
        return executeRequest(api.getPromotions(language, env), PromotionsResponse.class);
    }

    @Override
    public RatingInfoResponse getRatingInfo(String filter) {
        return executeRequest(api.getRatingInfo(filter), RatingInfoResponse.class);
    }

    @Override
    public LocationRestrictedResponse isDestinationAvailable(double latitude, double longitude) {
        return executeRequest(
                api.isDestinationAvailable(
                        latitude,
                        longitude),
                LocationRestrictedResponse.class);
    }

    @Override
    public ApiResponse reportLocation(String event, int orderId, Location location, long timestamp) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // Coordinates are sent as strings here, unlike the numeric values in the other bodies.
            data.put("lat", String.valueOf(location.getLatitude()));
            data.put("lon", String.valueOf(location.getLongitude()));
            json.put("event", event);
            // The timestamp argument is in milliseconds and is formatted by DateFormatter before
            // sending.
            json.put("timestamp", DateFormatter.format(new Date(timestamp)));
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType postBodyMediaType =
                MediaType.get("text/plain");
        RequestBody postBody =
                RequestBody.create
                        (json.toString(), postBodyMediaType);
        return executeRequest(api.postRoutingEvent(orderId, postBody), ApiResponse.class);
    }

    @Override
    public NoticesResponse notices() {
        return executeRequest
                (api.notices(), NoticesResponse.class);
    }

    @Override
    public Observable<BaseResponse> sendDriverReport
            (int orderId,
             String reason,
             String listAsJson,
             String arrivedIAAQueue,
             String vehicleType,
             String description,
             String details,
             String longitude,
             String latitude,
             String accident,
             String checkfull1,
             String checkfull2,
             String checkfull3) {
        // The order id parameter is not sent, and the remaining values are passed in the order the
        // API method takes them.
        return toObservable(api.sendDriverReportObservable(reason,
                listAsJson,
                arrivedIAAQueue,
                vehicleType,
                details,
                longitude,
                latitude,
                accident,
                checkfull1,
                checkfull2,
                checkfull3,
                description
                ), BaseResponse.class);
    }

    @Override
    public Observable<StopDepartedResponse> sendStopPointDepartForMultipleRide
            (String rideId,
             double latitude,
             double longitude,
             String stopPointId,
             boolean isPlannedStop,
             String stopPointType,
             HashMap<String, String> stopPointActionsMapper) {
        // Departure passes the stop's action statuses, which buildStopPointBody turns into the
        // actions_status array, with the constant 4 passed to the API as given.
        return toObservable(
                api.sendStopPointDepartForMultipleRideObservable
                        (this.driverId,
                                4,
                                rideId,
                                buildStopPointBody(stopPointId, latitude, longitude, isPlannedStop, stopPointType, 0, false,
                                        stopPointActionsMapper, null)), StopDepartedResponse.class);
    }

    @Override
    public Observable<MediaAssetsResult> getMediaAssets(String ukey, String env) {
        // The environment comes before the key in the API call, the reverse of this method's
        // parameter order.
        return toObservable(api.getMediaAssets(env, ukey), MediaAssetsResult.class);
    }

    @Override
    public HelpCenterResponse getHelpCenter() {
        return executeRequest(api.
                getHelpCenter(), HelpCenterResponse.class);
    }

    @Override
    public Observable<ConditionalPromotionsResponse> loadPastConditionalPromotions(String locale) {
        // All four promotion loaders send the current driverId and locale and differ only in
        // endpoint and result type.
        return toObservable(api.loadPastConditionalPromotions(driverId, locale), ConditionalPromotionsResponse.class);
    }

    @Override
    public Observable<ConditionalPromotionDetailsResponse> loadConditionalPromotionDetails(int promotionId, String locale) {
        return toObservable(api.loadConditionalPromotionDetails(driverId, promotionId, locale), ConditionalPromotionDetailsResponse.class);
    }

    @Override
    public Observable<ActiveConditionalPromotionsResponse> loadActiveConditionalPromotions(String locale) {
        return toObservable(api.loadActiveConditionalPromotions(driverId, locale), ActiveConditionalPromotionsResponse.class);
    }

    @Override
    public Observable<ConditionalPromotionsResponse> loadConditionalPromotions(String locale) {
        return toObservable(api.loadConditionalPromotions(driverId, locale), ConditionalPromotionsResponse.class);
    }

    @Override
    public InviteResponse sendPassengerInvite(JSONObject jsonObject) {
        // The caller's JSON object is serialized and sent as application/json.
        RequestBody postBody = RequestBody.create(jsonObject.toString(), MediaType.get("application/json"));
        return executeRequest(api.sendPassengerInvite(postBody), InviteResponse.class);
    }

    @Override
    public ApiResponse rateRide(String orderId, int rate) {
        JSONObject json = new JSONObject();
        try {
            // The body is {"rating_score": rate}, and the order id is passed as a string in the
            // call.
            json.put("rating_score", rate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType postBodyMediaType =
                MediaType.get("text/plain");
        RequestBody postBody =
                RequestBody.create
                        (json.toString(), postBodyMediaType);

        return executeRequest(api.postRateRiderRating(orderId, postBody), ApiResponse.class);
    }

    @Override
    public SnapResponse getSnappedRoad(List<Location> lstLocation) {
        // The location list is turned into the snapped-road body, which includes env and the
        // driverId.
        return executeRequest
                (api.getSnappedRoad
                                (driverId, buildSnappedRoadBody(lstLocation)),
                        SnapResponse.class);
    }

    @Override
    public Observable<RideAssignmentResponse> getRideAssignment(String rideRequestId) {
        // The language code is lower-cased, so EN becomes en, matching the lc value that
        // buildLocationJson sends.
        String locale = OrderTextFormatter.getLanguageCode().toLowerCase();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("lc", locale).put("ride_request_id", rideRequestId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        MediaType postBodyMediaType = MediaType.get("text/plain");
        RequestBody postBody = RequestBody.create(jsonBody.toString(), postBodyMediaType);
        return toObservable(api.loadRideAssignmentStatus(0, this.driverId, postBody), RideAssignmentResponse.class);
    }

    @Override
    public Observable<ApiResponse> createOrder(CreateOrderRequest requestData) {
        // The URL is built in full for each call, and the business id is sent both in the URL
        // query and as a separate argument.
        String url = buildCreateOrderUrl(requestData.getBusinessId());
        return toObservable(api.createOrder(url, requestData.getBusinessId(), buildCreateOrderBody(requestData)), ApiResponse.class);
    }

    @Override
    public Observable<ApiResponse> downloadChargingEngine(String fileName, String filePath) {
        // The download is written to disk by downloadFileObservable, and its success marks a
        // startup step as done.
        return downloadFileObservable(api.downloadChargingEngineObservable("2.2.1"), fileName, filePath);
    }

    @Override
    public CalculationResponse calculatePrice(ODR order, int driverId) {
        // The order is serialized with the shared Gson, so its fields go out in
        // lower_case_with_underscores form.
        String orderJson = gson.toJson(order);
        // A one-element array lets the worker thread hand its result back from the anonymous
        // class; the latch publishes the write to the waiting thread.
        CalculationResponse[] result = {null};
        CountDownLatch latch = new CountDownLatch(1);
        // The call runs on its own thread so the caller can wait for a bounded time; the parameter
        // driverId hides the field of the same name.
        Thread thread = new Thread("CalculationThread") {
            @Override
            public void run() {
                Call<CalculationResponse> call = api.calculationOrderCost(driverId, orderJson);
                result[0] = executeRequest(call, CalculationResponse.class);
                AppLogger.debug("Net", "CalculationThread - before countdown");
                // Counting down only after result[0] is set ensures a caller released by the latch
                // sees the result.
                latch.countDown();
                AppLogger.debug("Net", "CalculationThread - after countdown");
            }
        };
        AppLogger.debug("Net", "calculationOrderCost - before start CalculateThread");
        thread.start();
        try {
            AppLogger.debug("Net", "calculationOrderCost - before await");
            // wait at most 5 seconds for the server to calculate the cost
            latch.await(5L, TimeUnit.SECONDS);
            AppLogger.debug("Net", "calculationOrderCost - after await");
            // executeRequest never returns null, so null here means the worker had not yet stored
            // its result when the five-second wait ended.
            if (result[0] == null) {
                AppLogger.warn("Net", "Failed to calculate order cost on server. Timeout occurred");
            }
        } catch (InterruptedException e) {
            AppLogger.error("Net", "calculationOrderCost - InterruptedException - {}", e);
            // On interruption the method gives up and returns null, whatever the worker may still
            // produce.
            result[0] = null;
        }
        AppLogger.debug("Net", "calculationOrderCost - exit");
        return result[0];
    }

    /***                         DriverApi end                                           ***/

    /***                         Helpers begin                                           ***/

    /**
     * True when the host consists only of digits, dots, colons and brackets.
     */
    public static boolean isIpLiteral(String host) {
        for (int index = 0; index < host.length(); index++) {
            char charAt = host.charAt(index);
            if (Character.isLetter(charAt)) {
                return false;
            }
            if (!Character.isDigit(charAt) && charAt != '.' && charAt != ':' && charAt != '[' && charAt != ']') {
                return false;
            }
        }
        return true;
    }

    public final String toAlternateHost(String url) {
        // Gives the alternate host used by the heartbeat, by adding -alt to the host's first
        // label.
        return withSuffixOnHost(url, "-alt");
    }

    /**
     * Appends the suffix to the first label of the URL's host; IP hosts and unparsable URLs are returned unchanged.
     */
    public final String withSuffixOnHost(String url, String suffix) {
        try {
            // URI.create throws IllegalArgumentException on bad syntax; the catch below then
            // returns the URL unchanged.
            URI uri = URI.create(url);
            String host = uri.getHost();
            // Hosts can be null for URLs without an authority, such as relative ones, and these
            // are returned as they are.
            if (host == null) {
                return url;
            }
            if (isIpLiteral(host)) {
                return url;
            }
            int dotIndex = host.indexOf('.');
            // With host api.zone.tld the first dot is at index 3, giving api-alt.zone.tld; a host
            // with no dot, such as localhost, becomes localhost-alt.
            String newHost = dotIndex == -1 ? host + suffix : host.substring(0, dotIndex) + suffix + host.substring(dotIndex);
            // The URL is rebuilt from the raw path, query and fragment, so percent escapes stay
            // exactly as they were.
            StringBuilder builder = new StringBuilder();
            builder.append(uri.getScheme());
            builder.append("://");
            if (uri.getUserInfo() != null) {
                builder.append(uri.getUserInfo());
                builder.append('@');
            }
            builder.append(newHost);
            // getPort returns -1 when no port is written, so the default port stays implicit in
            // the result.
            if (uri.getPort() != -1) {
                builder.append(':');
                builder.append(uri.getPort());
            }
            if (uri.getRawPath() != null) {
                builder.append(uri.getRawPath());
            }
            if (uri.getRawQuery() != null) {
                builder.append('?');
                builder.append(uri.getRawQuery());
            }
            if (uri.getRawFragment() != null) {
                builder.append('#');
                builder.append(uri.getRawFragment());
            }
            url = builder.toString();
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Builds a retrofit API interface implementation.
     */
    public final GTServiceApi buildRetrofitApi(OkHttpClient config) {
        // initSession must run first, because the interceptor fields added below are created there
        // with the current ids.
        initSession();
        OkHttpClient.Builder clientBuilder = config.newBuilder();
        if (sslPinner != null) {
            sslPinner.apply(clientBuilder);
        }
        // Application interceptors run in the order added, so the session interceptor sees each
        // request before logging, tracking, environment, retry and ApiInterceptor.
        clientBuilder.addInterceptor(session);
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.addInterceptor(tracker);
        clientBuilder.addInterceptor(environmentInterceptor);
        clientBuilder.addInterceptor(networkRetryInterceptor);
        // Stetho is added only in debug builds, and as a network interceptor it sees requests as
        // they go on the wire.
        if (BuildVariant.isDebug()) {
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }
        clientBuilder.addInterceptor(new ApiInterceptor());
        // The cache interceptor is a network interceptor, so it runs after the application chain
        // and last among network interceptors.
        clientBuilder.addNetworkInterceptor(cacheInterceptor);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        // Retrofit's builder needs a base URL, so a fixed one is used when none is set; calls that
        // pass a full URL, like the heartbeat and createOrder, are not affected by it.
        retrofitBuilder =
                (null != baseUrl && !baseUrl.isEmpty()) ?
                        retrofitBuilder.baseUrl(baseUrl) :
                        retrofitBuilder.baseUrl("https://temp.com/");
        // The RxJava3 adapter enables the Observable<Response<T>> return types, and the converter
        // uses the shared Gson with its naming policy.
        return
                retrofitBuilder.
                        addCallAdapterFactory(RxJava3CallAdapterFactory.create()).
                        client(clientBuilder.build()).
                        addConverterFactory(GsonConverterFactory.create(gson)).

                        build().
                        create(GTServiceApi.class);
    }

    public final RequestBody buildHeartbeatBody
            (String env,
             int orderId,
             String status,
             List<Location> lstLocation,
             String routeId,
             long routeEtaTs,
             int futureOrderId,
             String futureRoute,
             Long futreEtaTs,
             boolean inZoneRide) {

        // Each location becomes one point; a point whose put fails, such as one with a NaN
        // coordinate, is left out entirely, because it is added to the array only after all its
        // fields are set.
        JSONArray heartbeatPoints = new JSONArray();

        for (Location l : lstLocation) {
            JSONObject locationObj = new JSONObject();
            try {
                // Location times are in milliseconds and are turned into the timestamp format by
                // Clock3.
                locationObj.put("ts", Clock3.toTimestamp(l.getTime()));
                locationObj.put("lat", l.getLatitude());
                locationObj.put("lon", l.getLongitude());
                locationObj.put("speed", l.getSpeed());
                locationObj.put("bearing", l.getBearing());
                locationObj.put("accuracy", l.getAccuracy());
                locationObj.put("alt", l.getAltitude());

                heartbeatPoints.put(locationObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject updateObj = new JSONObject();

        try {
            JSONObject statusObj = new JSONObject();

            // The status block carries the current driverId field, not a parameter, so it follows
            // the latest setDriverSession.
            statusObj.put("driver_id", driverId);
            statusObj.put("driver_status", status);
            statusObj.put("order_id", orderId);
            statusObj.put("route", routeId);
            statusObj.put("route_eta_ts", routeEtaTs);
            statusObj.put("env", env);
            statusObj.put("points", heartbeatPoints);
            statusObj.put("in_ride", inZoneRide);
            // The upcoming order id is sent only when positive, and the upcoming route only when
            // non-empty; an order id of 0 leaves the key out.
            if (futureOrderId > 0) {
                statusObj.put("upcoming_order_id", futureOrderId);
            }
            if (!StringUtils.isEmpty(futureRoute)) {
                statusObj.put("upcoming_route", futureRoute);
            }
            // The upcoming eta is always put, even with no upcoming order, and a null Long leaves
            // the key out under org.json rules.
            statusObj.put("upcoming_route_eta_ts", futreEtaTs);
            updateObj.put("status_update", statusObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole body, including every point, is logged at info level on each heartbeat.
        AppLogger.info("Net", "heartbeat body: {}", updateObj.toString());

        MediaType postBodyMediaType =
                MediaType.get("text/plain");
        return RequestBody.create(updateObj.toString(), postBodyMediaType);
    }

    public final RequestBody buildCreateOrderBody(CreateOrderRequest requestData) {
        JSONObject orderPayload = new JSONObject();

        try {
            // The category and the payment type are fixed values; only the note, product id and
            // stops come from the request.
            orderPayload.put("category", "transportation");
            orderPayload.put("note_to_driver", requestData.getNoteToDriver());
            orderPayload.put("payment_type", "account");
            orderPayload.put("product_id", requestData.getClassId());

            // The stops are first stored as a Gson string, so if building the array below fails
            // partway, that string stays in the body.
            String stopsJsonString = gson.toJson(requestData.getStops());

            orderPayload.put("stops", stopsJsonString);

            JSONArray stopsArray = new JSONArray();

            for (CreateOrderRequest.Stop stop : requestData.getStops()) {
                JSONObject stopObject = new JSONObject();

                stopObject.put("type", stop.getType());

                JSONArray actionsArray = new JSONArray();

                // Each contact becomes {"user":{"name":..., "phone":...}, "type":...} within the
                // stop's actions array.
                for (CreateOrderRequest.StopContact stopContact : stop.getActions()) {
                    JSONObject actionObject = new JSONObject();
                    JSONObject userObject = new JSONObject();

                    userObject.put("name", stopContact.getUser().getName());
                    userObject.put("phone", stopContact.getUser().getPhone());

                    actionObject.put("user", userObject);
                    actionObject.put("type", stopContact.getType());

                    actionsArray.put(actionObject);
                }

                stopObject.put("actions", actionsArray);

                JSONObject locationObject = new JSONObject();

                // Stop locations use lat and lng keys, matching the plan-ride and stop point
                // bodies.
                locationObject.put("lat", stop.getLocation().getLatitude());
                locationObject.put("lng", stop.getLocation().getLongitude());

                stopObject.put("location", locationObject);
                stopsArray.put(stopObject);
            }

            // the JSON array replaces the serialized stops string
            orderPayload.put("stops", stopsArray);

        } catch (JSONException e) {
            // A failure is only printed, and the body as built so far is still sent.
            e.printStackTrace();
        }

        MediaType postBodyMediaType = MediaType.get("text/plain");

        return RequestBody.create(orderPayload.toString(), postBodyMediaType);
    }

    /**
     * The host's number placeholder is replaced with the saved scrum number, and the business id
     * is placed in the query literally, so business id 42 gives a URL ending in
     * /v1/orders?businessId=42.
     */
    public final String buildCreateOrderUrl(String businessId) {
        // Both placeholders are replaced literally; the scrum number comes from ScrumSettings,
        // built on contextRef.get().
        // The b2b.api.url setting points the B2B host at another one (a stand-in on this machine).
        return (System.getProperty("b2b.api.url", "https://global-b2b-api.scrum{number}.rides.example") + "/v1/orders?businessId={businessId}")
                .replace("{number}", new DriverBoxPreferences(contextRef.get()).getScrumNumber()).replace("{businessId}", businessId);
    }

    public final RequestBody buildStopPointBody(String id, double latitude, double longitude, boolean isPlanned, String time,
                                                int radiusInMeters, boolean skipAutoTransitions,
                                                HashMap<String, String> actionsStatus, String radiusType) {
        // Every stop point body carries id, coordinates, planned flag, time, radius and
        // auto-transition flag; actions and radius type are added only when given.
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
            body.put("lat", latitude);
            body.put("lng", longitude);
            body.put("planned", isPlanned);
            body.put("time", time);
            body.put("radius_in_meters", radiusInMeters);
            body.put("skip_auto_transitions", skipAutoTransitions);
            if (actionsStatus != null) {
                JSONArray actionsArray = new JSONArray();
                // HashMap iteration order is unspecified, so the order of entries in
                // actions_status can differ between runs for the same map.
                for (Map.Entry<String, String> entry : actionsStatus.entrySet()) {
                    JSONObject actionObject = new JSONObject();
                    actionObject.put("action_id", entry.getKey());
                    actionObject.put("status", entry.getValue());
                    actionsArray.put(actionObject);
                }
                body.put("actions_status", actionsArray);
            }
            // The radius type key is left out when null, so arrival and departure bodies carry
            // none.
            if (radiusType != null) {
                body.put("radius_type", radiusType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType postBodyMediaType =
                MediaType.get("text/plain");

        return RequestBody.create(body.toString(), postBodyMediaType);
    }

    public final RequestBody buildArrivalBody(double latitude, double longitude, int stopPointIndex, boolean isPlannedStop, int radiusInMeters) {
        JSONObject body = new JSONObject();
        try {
            body.put("lat", latitude);
            body.put("lng", longitude);
            body.put("sp_index", stopPointIndex);
            body.put("planned", isPlannedStop);
            // The timestamp is in whole seconds, so 12,345 ms becomes 12 through integer division.
            body.put("unix_timestamp", System.currentTimeMillis() / 1000L);
            body.put("radius_in_meters", radiusInMeters);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType postBodyMediaType =
                MediaType.get("text/plain");

        return RequestBody.create(body.toString(), postBodyMediaType);
    }

    /**
     * The accept body holds the distance in meters, the formatted arrival time and the auto-accept
     * flag; a failed put is only logged.
     */
    public final JSONObject buildAcceptOrderBody(Date eta, long googleDistanceInMeters, boolean auto) {
        JSONObject jsonBody;
        jsonBody = new JSONObject();
        try {
            jsonBody.put
                    ("distance_from_google_in_meters", googleDistanceInMeters);
            jsonBody.put
                    ("will_arrive_at", DateFormatter.format(eta));
            jsonBody.put
                    ("autoaccept", auto);
        } catch (JSONException e) {
            AppLogger.debug("Net", "acceptOrder - JSON failed");
        }

        return jsonBody;
    }

    public final RequestBody buildSnappedRoadBody(List<Location> lstLocation) {
        JSONArray locationsJson = new JSONArray();
        for (Location l : lstLocation) {
            JSONObject pointJson = new JSONObject();
            try {
                // Points use lng where the heartbeat uses lon, and a point whose put fails is left
                // out.
                pointJson.put("ts", Clock3.toTimestamp(l.getTime()));
                pointJson.put("lat", l.getLatitude());
                pointJson.put("lng", l.getLongitude());
                pointJson.put("bearing", l.getBearing());
                locationsJson.put(pointJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        JSONObject jsonBody;
        jsonBody = new JSONObject();

        //Add locations to the body object
        try {
            // The environment name is derived from DataManager's server region id, the same
            // mapping initSession uses.
            jsonBody.put
                    ("env", EnvironmentMapper.fromInt
                            (DataManager.getInstance().getServerRegionId()));
            jsonBody.put
                    ("driver_id", driverId);
            jsonBody.put
                    ("points", locationsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as application/json, while most other bodies here are sent as text/plain.
        return RequestBody.create(jsonBody.toString(), MediaType.get("application/json"));
    }

    public final JSONObject buildLocationJson(double lat, double lon) {
        JSONObject jsonBody = new JSONObject();

        try {
            // Every location body starts with the lower-cased language code under lc.
            jsonBody.put("lc", OrderTextFormatter.getLanguageCode().toLowerCase());

            JSONObject loc = new JSONObject();
            loc.put("lat", lat);
            loc.put("lon", lon);

            // Any failure is swallowed: a NaN latitude stops at the put into loc, so the body
            // holds only lc and no location.
            jsonBody.put("location", loc);
        } catch (Throwable t) {
            //Consume
        }

        return jsonBody;
    }

    public final Observable<ApiResponse> downloadFileObservable(Observable<Response<ResponseBody>> apiObservable, final String fileName, final String filePath) {
        // The download stream's map runs writeDownloadedFile, so I/O failures are reported inside
        // the ApiResponse and do not end the stream.
        return apiObservable.map(response ->
                writeDownloadedFile(fileName, filePath, response));
    }

    public final ApiResponse writeDownloadedFile(String fileName, String filePath, Response<ResponseBody> response) throws Throwable {
        ApiResponse apiResponse = new ApiResponse();
        // The HTTP code is recorded first, so it is set whether the write succeeds or fails.
        apiResponse.setHttpCode(response.code());

        if (response.isSuccessful()) {
            try {
                logFreeStorage();
                AppLogger.info("Net", "saving temp file - {}", fileName + ".tmp");
                // Writing to a .tmp file first keeps a partial download from appearing under the
                // final name.
                File tempFile = new File(filePath, fileName + ".tmp");
                BufferedSink sink = Okio.buffer(Okio.sink(tempFile));
                try {
                    // The finally block closes the sink even when the copy fails partway, leaving
                    // only the temporary file.
                    sink.writeAll(response.body().source());
                } finally {
                    sink.close();
                }
                AppLogger.info("Net", "saving temp file completed - {}", fileName + ".tmp");
                //rename the downloaded file
                boolean result = tempFile.renameTo(new File(filePath, fileName));
                // The rename result is only logged; the startup step below is marked complete even
                // when the rename returns false.
                AppLogger.info("Net", "rename temp file completed with success - {}", result);

                // Marking the charging-engine step complete lets the startup flow move on after a
                // successful write.
                StartupFlowManager.Companion.completeStep(StartupFlowManager.StartupStepName.GetChargingEngine);
            } catch (Exception e) {
                // A write failure is sent to the error tracker with an empty message if the
                // exception has none, and stored as the response's throwable.
                errorReporter.trackHttpError
                        (e.getMessage() == null ? "" : e.getMessage(),
                                false, response.code());
                AppLogger.error("Net", "Failed to write to file, error {}", e);
                apiResponse.setThrowable(e);
            }
        } else {
            // A non-success download is tracked, checked for the 424 logout and marked with a
            // throwable naming the status code.
            errorReporter.trackHttpError("Download Failed", false, response.code());

            handleUnauthorized(apiResponse, response);
            apiResponse.setThrowable(new Throwable("File download failed - " + response.code()));
        }
        return apiResponse;
    }

    /**
     * A method to convert from Retrofit's Response object to {@link ApiResponse}.
     */
    public final <T extends BaseResponse> T executeRequest(Call<T> call, Class<T> responseType) {
        T apiResponse = null;
        try {
            // A fresh default instance is the fallback result, so the response class needs an
            // accessible no-argument constructor or this throws.
            apiResponse = responseType.newInstance();
        } catch (InstantiationException e) {
            AppLogger.error("Net", "Unable to instantiate Class {}", responseType, e);
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            AppLogger.error("Net", "Unable to instantiate Class {}", responseType, e);
            throw new RuntimeException(e);
        }
        try {
            // execute blocks the calling thread until the response arrives or fails, so these
            // methods must not run on the main thread.
            Response<T> response = call.execute();
            if (response.isSuccessful()) {
                if (null != response.body()) {
                    // A successful answer with no body keeps the default instance, which then only
                    // carries the HTTP code.
                    apiResponse = response.body();
                }
                apiResponse.setHttpCode(response.code());
            } else {
                // Error bodies are parsed into the same type, so server error fields reach the
                // caller; an empty error body leaves the default instance.
                T parsedResponse = parseResponseBody(response.errorBody(), responseType);

                if (null != parsedResponse) {
                    apiResponse = parsedResponse;
                }

                apiResponse.setHttpCode(response.code());
                // Only the failure branch runs the logout check, so a successful 2xx never
                // triggers it.
                handleUnauthorized(apiResponse, response);
            }
        } catch (IOException e) {
            // On I/O failure no HTTP code is set, so the caller sees the type's default code
            // together with the throwable.
            apiResponse.setThrowable(e);

            AppLogger.warn("Net", e.toString());
        } catch (Exception e) {
            // Other failures, including a malformed error body that Gson cannot parse, are also
            // reported through the throwable rather than thrown.
            apiResponse.setThrowable(e);
        }
        return apiResponse;
    }

    public final <T extends BaseResponse>
            Observable<T> toObservable(Observable<Response<T>> apiObservable,
                                        final Class<T> responseType) {
        // The plain form passes 0 as the request timestamp, so only the heartbeat gets a real one.
        return toObservableWithParse(apiObservable, responseType, 0);
    }

    public final <T extends BaseResponse>
            Observable<T> toObservableWithParse
            (Observable<Response<T>> apiObservable,
             final Class<T> responseType,
             final long requestTimeStamp) {
        return apiObservable.map(new Function<Response<T>, T>() {
            @Override
            public T apply(Response<T> response) throws Exception {
                T apiResponse = null;

                try {
                    // A default instance is created for each emission, before the response is
                    // examined.
                    apiResponse = responseType.newInstance();
                } catch (InstantiationException e) {
                    AppLogger.error("Net", "Unable to instantiate Class {}", responseType, e);
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    AppLogger.error("Net", "Unable to instantiate Class {}", responseType, e);
                    throw new RuntimeException(e);
                }

                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        apiResponse = response.body();
                    }
                    // The request timestamp is set only on success; failed results carry none.
                    apiResponse.setRequestTimeStamp(requestTimeStamp);
                    apiResponse.setHttpCode(response.code());
                } else {
                    // A parse failure here throws out of apply and ends the stream with that error
                    // instead of a ResponseException.
                    T parsedResponse = parseResponseBody(response.errorBody(), responseType);

                    if (null != parsedResponse) {
                        apiResponse = parsedResponse;
                    }

                    // The code is set on the parsed error body before the logout check, which
                    // reads it.
                    apiResponse.setHttpCode(response.code());
                    handleUnauthorized(apiResponse, response);

                    // when we parse the response body and it has more information then the message itself
                    // we want to throw the response as an exception so we can control what to do with it
                    throw new ResponseException(apiResponse);
                }

                return apiResponse;
            }
        });
    }

    public final <T extends BaseResponse> void handleUnauthorized(T apiResponse, Object response) {

        // Once the app is logged out, further failures skip the check so the logout does not run
        // twice.
        if (AuthenticationUtils.isLoggedOut(GetTaxiDriverBoxApp.getAppContext())) {
            AppLogger.debug
                    ("Net", "already logged out - ignore");
            return;
        }
        // Only status 424 triggers the logout, with the auth-rollback reason; every other code
        // returns without action.
        if (apiResponse.getHttpCode() == 424) {
            AppLogger.warn
                    ("Net", "GOT 424 in access token flow - logout");
            AuthenticationUtils.logout
                    (contextRef.get(), AuthenticationUtils.LogoutReason.AUTH_ROLLBACK);
        }
    }

    public final <T extends BaseResponse> T parseResponseBody(ResponseBody responseBody, Class<T>
            responseType) throws IOException {
        T apiResponse = null;
        if (null != responseBody) {
            // The body is read through Gson's adapter for the given type, using the shared naming
            // policy; a null body gives null.
            apiResponse = gson.getAdapter(responseType).fromJson(responseBody.charStream());
        }
        return apiResponse;
    }

    public final void initSession() {
        // Every call creates new interceptor instances with the current ids and logging flag, so
        // earlier instances keep their old values.
        session = new SessionInterceptor();
        session.setDeviceId(deviceId);
        session.setDriverId(driverId);
        session.setUnifiedId(unifiedId);
        session.setLoggingEnabled(loggingEnabled);
        tracker = new TrackingInterceptor();
        networkRetryInterceptor = new NetworkRetryInterceptor();
        // The environment interceptor receives the environment name derived from DataManager's
        // region id at build time; a later region change needs a rebuild.
        String httpURL = EnvironmentMapper.fromInt(DataManager.getInstance().getServerRegionId());
        environmentInterceptor = new EnvironmentInterceptor(httpURL);
        cacheInterceptor = new CacheInterceptor();
        loggingInterceptor = new LoggingInterceptor();
    }

    /***                         Helpers end                                         ***/

}
