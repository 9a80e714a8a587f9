/*
 * Declares a driver-side client's HTTP endpoints as a Retrofit service interface. Retrofit builds
 * the implementation at runtime, and each method becomes one request. The method's verb and
 * relative path come from its annotation. Its arguments are filled into path segments, the query
 * string, headers, form fields or a raw body. The paths have no leading slash, so they resolve
 * beneath the path of the base URL given to Retrofit, while the @Url methods take a caller-built
 * address instead. Many endpoints appear twice: once returning a Call to execute or enqueue, and
 * once returning an RxJava Observable of the whole Response. The interface holds no state, and any
 * ordering between requests is left to its callers.
 */
package com.veldevia.dbx_lib.transport.retrofit;

import com.veldevia.dbx_lib.features.cbp.data.ActiveConditionalPromotionsResponse;
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionDetailsResponse;
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionsResponse;
import com.veldevia.dbx_lib.transport.StreetHailResponse;
import com.veldevia.dbx_lib.transport.ValidateProofOfDeliveryCodeResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import unnamed.QueueManagementResponse;
import unnamed.DriverInfoOptional;
import unnamed.CommonSettingsResponse;
import retrofit2.http.Field;
import unnamed.InvitesPageResult;
import unnamed.StatisticsResponse;
import retrofit2.http.Headers;
import unnamed.StatisticsPieResponse;
import unnamed.PromotionsResponse;
import unnamed.InvitesSummaryResponse;
import unnamed.OrderBreakdownResponse;
import unnamed.LoyaltySettingsHolder;
import unnamed.EarningsWeekRangesResponse;
import unnamed.ConnectPassengerResponse;
import unnamed.MediaAssetsResult;
import unnamed.EarningsResponse;
import unnamed.IAAWaitingTimeResponse;
import unnamed.DriverMessageResponse;
import retrofit2.Call;
import unnamed.HeatMapResponse;
import io.reactivex.rxjava3.core.Observable;
import unnamed.CheckoutLinks;
import unnamed.FutureOrderDetails;
import unnamed.CalculationResponse;
import unnamed.OrderResponse;
import unnamed.RideAssignmentResponse;
import unnamed.PaymentResult;
import retrofit2.http.POST;
import unnamed.InviteResponse;
import retrofit2.Response;
import unnamed.NoticesResponse;
import retrofit2.http.PUT;
import unnamed.BaseResponse;
import unnamed.FutureOrdersResponse;
import unnamed.ApiCodeResponse;
import unnamed.AcceptResponse;
import unnamed.PastPromotionsResponse;
import unnamed.ActiveTripResponse;
import retrofit2.http.Path;
import unnamed.FeatureHubResponse;
import unnamed.RouteResponse;
import unnamed.LocationRestrictedResponse;
import unnamed.ApiResponse;
import retrofit2.http.Query;
import unnamed.HelpCenterResponse;
import unnamed.TripSummaryResponse;
import unnamed.DriverHolder;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import unnamed.Attempts;
import retrofit2.http.HTTP;
import unnamed.RouteDetailsResponse;
import unnamed.AssetsHolder;
import unnamed.BoostMinFare;
import retrofit2.http.Header;
import retrofit2.http.Url;
import unnamed.ForecastResult;
import unnamed.LoyaltyGoalsResponse;
import unnamed.DriverInfo;
import unnamed.SettingsHolder;
import retrofit2.http.Body;
import unnamed.TokenResponse;
import unnamed.ArrivalEtaResponse;
import unnamed.DriverStatusPayload;
import retrofit2.http.FormUrlEncoded;
import unnamed.StopDepartedResponse;
import unnamed.DriverSurveyResponse;
import unnamed.LoginSettingsResponse;
import unnamed.OsrmDirectionsResponse;
import unnamed.RatingInfoResponse;
import unnamed.EarningsDaysBreakdownResponse;
import unnamed.PlanRideResponse;
import unnamed.SnapResponse;

public interface GTServiceApi {

    //---------------------------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("promotions/driver_promotions")
    Call<PromotionsResponse> getPromotions(@Query("timezone") String timezone, @Query("locale") String locale);

    /**
     * Shares its path with getPromotions, adds the period query and parses the body as
     * PastPromotionsResponse. If period is null, Retrofit omits it, so the request becomes byte
     * for byte the same as getPromotions.
     */
    @Attempts(0)
    @GET("promotions/driver_promotions")
    Call<PastPromotionsResponse> getPastPromotions(@Query("period") String period, @Query("timezone") String timezone, @Query("locale") String locale);

    @Headers({"Content-Type: application/json", "Logging-Level-Request: no-body"})
    @PUT
    @Attempts(0)
    Observable<Response<BaseResponse>> addPromisedPerkToOrder(@Url String path, @Body RequestBody body);

    //Boosts---------------------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("boosts/api/v1/boosts/init")
    Observable<Response<BoostMinFare>> loadDriverSegments(@Header("Driver-Id") int driver_id
            , @Query("lat") double lat
            , @Query("lng") double lng
            , @Query("lc") String localeCode);

    /**
     * Live boosts and forecast boosts send the same Driver-Id header, coordinates and locale code,
     * and both parse into ForecastResult. Only the last path segment differs between them. The
     * driver id travels in a header, so it never shows up in the URL.
     */
    @Attempts(0)
    @GET("boosts/api/v1/boosts/live")
    Observable<Response<ForecastResult>> loadLiveBoosts(@Header("Driver-Id") int driver_id
            , @Query("lat") double lat
            , @Query("lng") double lng
            , @Query("lc") String localeCode);

    @Attempts(0)
    @GET("boosts/api/v1/boosts/forecast")
    Observable<Response<ForecastResult>> loadForecastBoosts(@Header("Driver-Id") int driver_id
            , @Query("lat") double lat
            , @Query("lng") double lng
            , @Query("lc") String localeCode);


    //Quests --------------------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("quests/api/v1/quests/init")
    Observable<Response<ActiveConditionalPromotionsResponse>> loadActiveConditionalPromotions(@Header("Driver-Id") int driver_id
            , @Query("lc") String localeCode);

    /**
     * The quest id is written into the {id} segment as decimal text. For example, quest 42
     * requests quests/api/v1/quests/details/42 with the locale code as lc.
     */
    @Attempts(0)
    @GET("quests/api/v1/quests/details/{id}")
    Observable<Response<ConditionalPromotionDetailsResponse>> loadConditionalPromotionDetails(@Header("Driver-Id") int driver_id
            , @Path("id") int quest_id
            , @Query("lc") String localeCode);

    /**
     * Past quests here and current quests below both parse into ConditionalPromotionsResponse, so
     * a change to that type affects both lists.
     */
    @Attempts(0)
    @GET("quests/api/v1/quests/past")
    Observable<Response<ConditionalPromotionsResponse>> loadPastConditionalPromotions(@Header("Driver-Id") int driver_id
            , @Query("lc") String localeCode);

    @Attempts(0)
    @GET("quests/api/v1/quests/current")
    Observable<Response<ConditionalPromotionsResponse>> loadConditionalPromotions(@Header("Driver-Id") int driver_id, @Query("lc") String localeCode);

    //Driver iAA IncentiveBoost--------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("estimations/api/v1/queue/queue_iaa/driver_waiting_time")
    Observable<Response<IAAWaitingTimeResponse>> loadIAAWaitingTime();

    //Statistics-----------------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("api/dbx/drivers/self/stats/{pie_type}")
    Call<StatisticsPieResponse> getStatisticsPie(@Path("pie_type") String type);

    /**
     * The pie, line and bar statistics calls all use the same stats/{type} template. The caller's
     * type string alone picks the server resource, and the declared return type only decides how
     * the reply is parsed. This line variant returns an untyped Object.
     */
    @Attempts(0)
    @GET("api/dbx/drivers/self/stats/{line_type}")
    Call<Object> getStatisticsLine(@Path("line_type") String type);

    /**
     * Paging goes in the query after the type segment. For example, page 2 with 20 items per page
     * adds ?page=2&count_per_page=20.
     */
    @Attempts(0)
    @GET("api/dbx/drivers/self/stats/{bar_type}")
    Call<StatisticsResponse> getStatisticsBar(@Path("bar_type") String type, @Query("page") int page, @Query("count_per_page") int count_per_page);

    //Common settings-----------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("api/dbx/drivers/common_settings")
    Observable<Response<CommonSettingsResponse>> getCommonSettings(@Query("app_version") String app_version, @Query("platform") String platform);

    //Jobs history--------------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("api/dbx/drivers/self/history/{page}/{items_per_page}")
    Call<Object> getDriverJobsHistory(@Path("page") int page_number, @Path("items_per_page") int items_per_page, @Query("date_from") String dateFrom, @Query("date_to") String dateTo);

    //Planride------------------------------------------------------------------------------------------------------
    @Attempts(0)
    @Headers({"ActionFlow-Type: login"})
    @GET("planride/status")
    Observable<Response<PlanRideResponse>> getPlanRideDriverStatusObservable();

    /**
     * Call form of getPlanRideDriverStatusObservable. It is the same GET, but without the fixed
     * ActionFlow-Type: login header.
     */
    @Attempts(0)
    @GET("planride/status")
    Call<PlanRideResponse> getPlanRideDriverStatus();

    /**
     * Activation here and deactivation below post the caller's body unchanged. Since no
     * Content-Type is fixed, the RequestBody's own media type is sent.
     */
    @Attempts(0)
    @POST("planride/activate")
    Observable<Response<PlanRideResponse>> setPlanRideDestination(@Body RequestBody body);

    @Attempts(0)
    @POST("planride/deactivate")
    Observable<Response<PlanRideResponse>> unsetPlanRideDestination(@Body RequestBody requestBody);

    /**
     * Coordinates go into the query through Double.toString, so 32.1 is sent as lat=32.1. Very
     * small magnitudes take exponent form, for example 1.0E-5.
     */
    @Attempts(0)
    @GET("planride/isLocationRestricted")
    Call<LocationRestrictedResponse> isDestinationAvailable(@Query("lat") double lat, @Query("lng") double lng);

    //Map facade---------------------------------------------------------------------------------------------------
    @Attempts(0)
    @Headers({"Logging-Level-Response: no-body"})
    @GET("live_surge/map")
    Observable<Response<HeatMapResponse>> getHeatMapsAccordingToLocation(@Query("lat") double latitude
            , @Query("lng") double longitude
            , @Query("shape") String shape
            , @Query("lat_map") String latMap
            , @Query("lng_map") String lngMap
            , @Query("timestamp") String timestamp);
    //---------------------------------------------------------------------------------------------------------------

    @Attempts(0)
    @Headers({"Content-Type: application/json", "Logging-Level-Response: no-body", "Logging-Level-Request: no-body"})
    @POST("global_auth_service/oauth/token")
    Observable<Response<TokenResponse>> getAccessTokenObservable(@Body RequestBody body);

    /**
     * Revocation uses the same fixed headers as the token request above, but reads only a
     * BaseResponse. The JSON Content-Type overrides the body's media type here too.
     */
    @Attempts(0)
    @Headers({"Content-Type: application/json", "Logging-Level-Response: no-body", "Logging-Level-Request: no-body"})
    @POST("global_auth_service/oauth/revoke")
    Observable<Response<BaseResponse>> revokeTokenObservable(@Body RequestBody body);

    /**
     * Only the JSON Content-Type is fixed here. The caller's body is posted as is and parsed into
     * ApiCodeResponse.
     */
    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("global_auth_service/passwordless/start")
    Observable<Response<ApiCodeResponse>> passwordlessStartObservable(@Body RequestBody body);

    //---------------------------------------------------------------------------------------------------------------
    @Attempts(0)
    @Headers({"ActionFlow-Type: login"})
    @GET("api/dbx/drivers/self")
    Observable<Response<DriverHolder>> driverObservable();

    /**
     * Call twin of driverObservable. It sends the same GET on api/dbx/drivers/self, without the
     * ActionFlow-Type header.
     */
    @Attempts(0)
    @GET("api/dbx/drivers/self")
    Call<DriverHolder> driver();

    /**
     * Set driver settings
     */
    @Attempts(0)
    @PUT("api/dbx/drivers/self")
    @FormUrlEncoded
    Call<BaseResponse> sendDriverReport(@Field("device_app_version") String deviceAppVersion,
                                        @Field("device_os_version") String deviceOsVersionO,
                                        @Field("device_type_name") String deviceName,
                                        @Field("device_uuid") String deviceUuid,
                                        @Field("locale") String locale,
                                        @Field("imei1") String imei1,
                                        @Field("imei2") String imei2,
                                        @Field("sim1") String sim1,
                                        @Field("sim2") String sim2,
                                        @Field("device_platform") String platform,
                                        @Field("carrier") String carrier,
                                        @Field("ismi") String ismi);

    /**
     * Set driver settings
     */
    @Attempts(0)
    @PUT("api/dbx/drivers/self")
    @FormUrlEncoded
    @Headers({"ActionFlow-Type: login"})
    Observable<Response<BaseResponse>> sendDriverReportObservable(@Field("device_app_version") String deviceAppVersion,
                                                                  @Field("device_os_version") String deviceOsVersionO,
                                                                  @Field("device_type_name") String deviceName,
                                                                  @Field("device_uuid") String deviceUuid,
                                                                  @Field("locale") String locale,
                                                                  @Field("imei1") String imei1,
                                                                  @Field("imei2") String imei2,
                                                                  @Field("sim1") String sim1,
                                                                  @Field("sim2") String sim2,
                                                                  @Field("device_platform") String platform,
                                                                  @Field("carrier") String carrier,
                                                                  @Field("ismi") String ismi);

    /**
     * Login settings are fetched by POST with a JSON body. The system settings below are fetched
     * by a GET that takes no input.
     */
    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("dbx/settings")
    Observable<Response<LoginSettingsResponse>> getLoginSettingsObservable(@Body RequestBody body);

    @Attempts(0)
    @GET("api/dbx/system_settings")
    Call<SettingsHolder> getSystemSetting();

    @Attempts(0)
    @GET("api/dbx/assets")
    Call<AssetsHolder> getAssets();

    /**
     * Observable twin of getSystemSetting that adds the ActionFlow-Type: login header. Both parse
     * into SettingsHolder.
     */
    @Attempts(0)
    @Headers({"ActionFlow-Type: login"})
    @GET("api/dbx/system_settings")
    Observable<Response<SettingsHolder>> getSystemSettingObservable();

    /**
     * Observable twin of getAssets that adds the same login header. It subscribes cold, so each
     * subscription issues a fresh GET.
     */
    @Attempts(0)
    @Headers({"ActionFlow-Type: login"})
    @GET("api/dbx/assets")
    Observable<Response<AssetsHolder>> getAssetsObservable();

    //----------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("api/dbx/drivers/self/active_order")
    Call<OrderResponse> activeOrder();


    //----------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("api/dbx/trips/self/active_trip")
    Call<ActiveTripResponse> activeTrip(@Header("Driver-Id") int driverId);

    /**
     * Observable twin of activeTrip. The driver id goes in the Driver-Id header, and a non-2xx
     * reply arrives as a Response to inspect rather than as an error.
     */
    @Attempts(0)
    @GET("api/dbx/trips/self/active_trip")
    Observable<Response<ActiveTripResponse>> activeTripObservable(@Header("Driver-Id") int driverId);


    /**
     * The trip id fills the path and the driver id goes in a header. No range check happens here,
     * so an id of 0 or a negative id is sent exactly as written.
     */
    @Attempts(0)
    @GET("api/dbx/trips/{trip_id}")
    Call<ActiveTripResponse> getTripById(@Header("Driver-Id") int driverId, @Path("trip_id") int id);

    @Attempts(0)
    @GET("api/dbx/trips/{trip_id}")
    Observable<Response<ActiveTripResponse>> getTripByIdObservable(@Header("Driver-Id") int driverId, @Path("trip_id") int id);
    //Active rides----------------------------------------------------------------------------------
    @Attempts(0)
    @GET("api/dbx/drivers/self/active_order")
    @Headers({"ActionFlow-Type: login"})
    Observable<Response<OrderResponse>> activeOrderObservable();


    /**
     * The upcoming order is fetched by GET, in this login-tagged Observable form and in the plain
     * Call form below, both parsed into OrderResponse.
     */
    @Attempts(0)
    @Headers({"ActionFlow-Type: login"})
    @GET("api/dbx/drivers/self/upcoming_order")
    Observable<Response<OrderResponse>> upcomingOrderObservable();

    @Attempts(0)
    @GET("api/dbx/drivers/self/upcoming_order")
    Call<OrderResponse> upcomingOrder();


    //Orders------------------------------------------------------------------------------------------------------------
    @Attempts(0)
    @GET("api/dbx/orders/{order_id}")
    Call<OrderResponse> getOrder(@Path("order_id") int order_id);

    /**
     * The breakdown reuses the order's path with a trailing /breakdown segment and parses into its
     * own OrderBreakdownResponse.
     */
    @Attempts(0)
    @GET("api/dbx/orders/{order_id}/breakdown")
    Call<OrderBreakdownResponse> getOrderBreakdown(@Path("order_id") int order_id);

    /**
     * Observable twin of getOrder that adds the ActionFlow-Type: login header.
     */
    @Attempts(0)
    @GET("api/dbx/orders/{order_id}")
    @Headers({"ActionFlow-Type: login"})
    Observable<Response<OrderResponse>> getOrderObservable(@Path("order_id") int order_id);

    /**
     * Form-encoded POST in which place_id is URL-encoded into the body. A null place id is
     * dropped, which posts an empty form.
     */
    @Attempts(0)
    @FormUrlEncoded
    @POST("api/dbx/orders/{order_id}/add_destination")
    Call<ApiResponse> addDestination(@Path("order_id") int order_id
            , @Field("place_id") String place_Id
    );


    /**
     * The order id first, as DriverApiClient passes it; retryValue is sent as its decimal text, so 2
     * becomes "retry: 2". acceptOrderObservable targets the same endpoint with the same arguments.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/dbx/orders/{order_id}/accept")
    @Attempts(0)
    Call<ApiResponse> acceptOrder(@Path("order_id") int order_id, @Header("retry") int retryValue
            , @Body RequestBody body
    );


    /**
     * Observable form of acceptOrder. Because the Observable wraps a Response, an HTTP error
     * status is delivered as a value to check, and onError fires only when the request itself
     * fails.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/dbx/orders/{order_id}/accept")
    @Attempts(0)
    Observable<Response<ApiResponse>> acceptOrderObservable(@Path("order_id") int order_id, @Header("retry") int retryValue
            , @Body RequestBody body
    );

    /**
     * Unlike accept, reject sends no retry header. It keeps only the JSON Content-Type and the
     * caller's body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/dbx/orders/{order_id}/reject")
    @Attempts(0)
    Call<ApiResponse> rejectOrder(@Path("order_id") int order_id
            , @Body RequestBody body
    );

    /**
     * The odr value travels as a single form field, so any structure inside it reaches the server
     * as one encoded string.
     */
    @Headers("Logging-Level-Request: no-body")
    @POST("api/dbx/orders/{order_id}/calculate")
    @FormUrlEncoded
    @Attempts(0)
    Call<CalculationResponse> calculationOrderCost(@Path("order_id") int order_id
            , @Field("odr") String odr);

    /**
     * The amount is written with Double.toString, so 12.5 is sent as amount=12.5 and 10 as
     * amount=10.0. Here the driver id travels as a form field, not as a Driver-Id header.
     */
    @Attempts(0)
    @Headers({"Logging-Level-Request: no-body"})
    @POST("api/dbx/orders/{order_id}/charge")
    @FormUrlEncoded
    Call<ApiResponse> chargeOrder(@Path("order_id") int orderId, @Field("meter") String meter, @Field("payment_type") String paymentType, @Field("amount") double amount, @Field("driver_id") int driverId);

    /**
     * Pings all orders with one POST that has no body. The per-order ping below adds the order id
     * to the path.
     */
    @Attempts(0)
    @POST("api/dbx/orders/ping")
    Call<ApiResponse> pingAll(@Header("Driver-Id") int driverId);

    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/ping")
    Call<ApiResponse> sendPingToPassenger(@Header("Driver-Id") int driverId, @Path("order_id") int order_id);

    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/arrival_eta")
    Call<ArrivalEtaResponse> postDriverExternalEtaBeforeArrival(@Header("retry") int retryValue, @Path("order_id") int order_id, @Query("will_arrive_at") String willArriveAt, @Query("driver_distance") int driverDistance);
    //---------------------------------------------------------------------------------------------------------------
    //Future bookings
    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("api/dbx/future_orders")
    Call<FutureOrdersResponse> getFutureBookingOrderList(@Body RequestBody body);

    /**
     * The Call form above posts to api/dbx/future_orders, while this Observable posts to
     * api/v2/dbx/future_orders. Despite the shared body and result types, the two reach different
     * endpoints.
     */
    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/dbx/future_orders")
    Observable<Response<FutureOrdersResponse>> getFutureBookingOrderListObservable(@Body RequestBody body);

    @Attempts(0)
    @GET("api/dbx/future_orders/{future_order_id}")
    Call<FutureOrderDetails> getFutureBookingOrderDetails(@Path("future_order_id") int future_order_id);

    /**
     * Observable twin of getFutureBookingOrderDetails. It sends the same GET and parses into the
     * same FutureOrderDetails.
     */
    @Attempts(0)
    @GET("api/dbx/future_orders/{future_order_id}")
    Observable<Response<FutureOrderDetails>> getFutureBookingOrderDetailsObservable(@Path("future_order_id") int future_order_id);

    /**
     * Cancel and accept of a future order are bodyless POSTs that read AcceptResponse. Each comes
     * as a Call and as an Observable.
     */
    @Attempts(0)
    @POST("api/dbx/future_orders/{future_order_id}/cancel")
    Call<AcceptResponse> cancelFutureOrder(@Path("future_order_id") int future_order_id);

    @Attempts(0)
    @POST("api/dbx/future_orders/{future_order_id}/cancel")
    Observable<Response<AcceptResponse>> cancelFutureOrderObservable(@Path("future_order_id") int future_order_id);

    @Attempts(0)
    @POST("api/dbx/future_orders/{future_order_id}/accept")
    Call<AcceptResponse> acceptFutureOrder(@Path("future_order_id") int future_order_id);

    @Attempts(0)
    @POST("api/dbx/future_orders/{future_order_id}/accept")
    Observable<Response<AcceptResponse>> acceptFutureOrderObservable(@Path("future_order_id") int future_order_id);


    /**
     * Keeping a changed future booking is issued as a GET, so it cannot carry a body. The order id
     * is its only input.
     */
    @Attempts(0)
    @GET("api/dbx/future_orders/{order_id}/keep")
    Observable<Response<ApiResponse>> acceptFutureBookingOrderChangeObservable(@Path("order_id") int order_id);

    @Attempts(0)
    @GET("api/dbx/future_orders/{order_id}/keep")
    Call<ApiResponse> acceptFutureBookingOrderChange(@Path("order_id") int order_id);

    /**
     * Rejecting the change is also a GET, one segment apart from keep. Each has both a Call form
     * and an Observable form.
     */
    @Attempts(0)
    @GET("api/dbx/future_orders/{order_id}/reject")
    Call<ApiResponse> rejectFutureBookingOrderChange(@Path("order_id") int order_id);

    @Attempts(0)
    @GET("api/dbx/future_orders/{order_id}/reject")
    Observable<Response<ApiResponse>> rejectFutureBookingOrderChangeObservable(@Path("order_id") int order_id);
    //Driver messages------------------------------------------------------------------------------------------------
    /**
     * Request first message for driver
     */
    @Attempts(0)
    @GET("api/dbx/drivers/self/messages/first")
    Call<DriverMessageResponse> getDriverMessage();

    /**
     * Deleting a break uses DELETE on the same trips/{trip_id}/breaks path that the request below
     * POSTs to.
     */
    @Attempts(0)
    @DELETE("api/dbx/trips/{trip_id}/breaks")
    Call<ApiResponse> cancelBreak(@Header("Driver-Id") int driverId, @Path("trip_id") int trip_id);

    /**
     * The duration is sent as a decimal form field, for example duration=15.
     */
    @Attempts(0)
    @FormUrlEncoded
    @POST("api/dbx/trips/{trip_id}/breaks")
    Call<ApiResponse> postRequestBreak(@Header("Driver-Id") int driverId, @Path("trip_id") int trip_id, @Field("duration") int duration);

    //---------------------------------------------------------------------------------------------------
    @Attempts(0)
    @POST("api/dbx/rides/drop_off_all")
    Call<ApiResponse> dropOffAll(@Header("Driver-Id") int driverId, @Body RequestBody body);

    //---------------------------------------------------------------------------------------------------

    @Attempts(0)
    @GET("api/dbx/drivers/self/messages/{message_id}/read")
    Call<DriverMessageResponse> setDriverMessageRead(@Path("message_id") int message_id);

    /**
     * Accepting a message is a GET on its own /accept segment, next to the /read GET above. Both
     * parse into DriverMessageResponse.
     */
    @Attempts(0)
    @GET("api/dbx/drivers/self/messages/{message_id}/accept")
    Call<DriverMessageResponse> setDriverMessageAcceptedAndRead(@Path("message_id") int message_id);

    @Attempts(0)
    @POST("api/dbx/drivers/self/monitoring_session_url")
    Call<ApiResponse> monitoringSessionUrl(@Header("Driver-Id") int driverId, @Body RequestBody body);

    /**
     * A JSON POST whose fixed Content-Type overrides the body's media type. The reply is read as
     * ApiResponse.
     */
    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("api/dbx/drivers/self/offer_delivered")
    Call<ApiResponse> postOfferDelivered(@Body RequestBody body);

    /**
     * The fixed text/plain header overrides the body's own media type, while File-Extension
     * declares gz. Last-Modified is caller text and is omitted when null. Protected is sent as
     * true or false.
     */
    @Attempts(0)
    @Headers({"Content-Type: text/plain", "File-Extension: gz", "Platform: Android", "Logging-Level-Request: no-body"})
    @POST("api/dbx/drivers/log")
    Call<ApiResponse> postDriverLog(@Header("Last-Modified") String lastModified, @Header("Protected") boolean isProtected, @Body RequestBody body);

    //Driver external system services------------------------------------------------------
    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("safetynet/api/v1/safetynet/check_device")
    Call<ApiResponse> verifySafetyNet(@Body RequestBody body);

    //GeoSnap-------------------------------------------------------------------------------------
    @Attempts(0)
    @POST("driver/snap")
    Call<SnapResponse> getSnappedRoad(@Header("Driver-Id") int driverId, @Body RequestBody body);
    //------------------------------------------------------------------------------
    @Attempts(0)
    @POST("api/dbx/drivers/self/invites")
    Call<InviteResponse> sendPassengerInvite(@Body RequestBody body);

    /**
     * Accepting and cancelling a street hail are bodyless POSTs keyed by the street hail id. Both
     * read StreetHailResponse.
     */
    @Attempts(0)
    @POST("api/dbx/drivers/self/street_hail/{street_hail_id}/accept")
    Call<StreetHailResponse> acceptStreetHailInvite(@Path("street_hail_id") int id);

    @Attempts(0)
    @POST("api/dbx/drivers/self/street_hail/{street_hail_id}/cancel")
    Call<StreetHailResponse> cancelStreetHailInvite(@Path("street_hail_id") int street_hail_id);

    /**
     * Pick-up and drop-off are bodyless POSTs on the ride's path, each with the Driver-Id header.
     */
    @Attempts(0)
    @POST("api/dbx/rides/{ride_id}/pickup")
    Call<ApiResponse> sendPassengerPickedUp(@Header("Driver-Id") int driverId, @Path("ride_id") int ride_id);

    @Attempts(0)
    @POST("api/dbx/rides/{ride_id}/drop_off")
    Call<ApiResponse> sendPassengerDroppedOff(@Header("Driver-Id") int driverId, @Path("ride_id") int ride_id);

    /**
     * The first stop-point calls take the order id as an int. The v2 calls below take it as a
     * String.
     */
    @Attempts(0)
    @POST("orders/{order_id}/stop_points/arrived")
    Observable<Response<ApiResponse>> sendStopPointArrivedObservable(@Header("Driver-Id") int driverId, @Path("order_id") int order_id, @Body RequestBody body);


    @Attempts(0)
    @POST("orders/{order_id}/stop_points/departed")
    Observable<Response<ApiResponse>> sendStopPointDepartObservable(@Header("Driver-Id") int driverId, @Path("order_id") int order_id, @Body RequestBody body);


    /**
     * In the v2 stop-point calls a String order id is URL-encoded into the segment, and a null id
     * makes Retrofit throw while building the request.
     */
    @Attempts(0)
    @POST("orders/{order_id}/stop_points/v2/radius/enter")
    Observable<Response<ApiResponse>> sendStopPointEnterRadiusObservable(@Header("Driver-Id") int driverId, @Path("order_id") String order_id, @Body RequestBody body);


    @Attempts(0)
    @POST("orders/{order_id}/stop_points/v2/radius/exit")
    Observable<Response<ApiResponse>> sendStopPointExitRadiusObservable(@Header("Driver-Id") int driverId, @Path("order_id") String order_id, @Body RequestBody body);

    @Attempts(0)
    @POST("orders/{order_id}/stop_points/v2/arrived")
    Observable<Response<ApiResponse>> sendStopPointArrivedForMultipleRideObservable(@Header("Driver-Id") int driverId, @Path("order_id") String order_id, @Body RequestBody body);

    /**
     * Only the v2 departure adds a retry header, and it parses into StopDepartedResponse instead
     * of ApiResponse.
     */
    @Attempts(0)
    @POST("orders/{order_id}/stop_points/v2/departed")
    Observable<Response<StopDepartedResponse>> sendStopPointDepartForMultipleRideObservable(@Header("Driver-Id") int driverId, @Header("retry") int retry, @Path("order_id") String order_id, @Body RequestBody body);

    @Attempts(0)
    @GET("driver-portal/v2/path")
    Observable<Response<CheckoutLinks>> getDriverPortalObservable();

    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("api/dbx/orders/{order_id}/routing_log")
    Call<ApiResponse> postRoutingEvent(@Path("order_id") int order_id
            , @Body RequestBody body
    );

    //----------------------------------------------------------------------------------------------------------------------

    @POST("api/dbx/trips/{trip_id}/arrived_to_stop/{stop_id}")
    @Attempts(0)
    Call<ApiResponse> sendArrivedAt(@Header("Driver-Id") int driverId, @Path("trip_id") int trip_id, @Path("stop_id") String stop_id);

    //------- ride actions
    @POST("api/dbx/trips/{trip_id}/shuttle_dispatch")
    @Attempts(0)
    Call<ApiResponse> sendDispatchShuttle(@Header("Driver-Id") int driverId, @Path("trip_id") int trip_id);

    //---------cancel ride
    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/cancel")
    Call<ApiResponse> sendCancelRide(@Header("Driver-Id") int driverId, @Path("order_id") int order_id);

    /**
     * Observable twin of sendCancelRide, sending the same POST with the Driver-Id header.
     */
    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/cancel")
    Observable<Response<ApiResponse>> sendCancelRideObservable(@Header("Driver-Id") int driverId, @Path("order_id") int order_id);
    //-------------------------------------------------------------

    @Attempts(0)
    @GET("api/dbx/drivers/self/invites")
    Call<InvitesPageResult> getDriverInvitesHistory(@Header("Driver-Id") int driverId, @Query("page_number") int page_number, @Query("start_date") String start_date, @Query("end_date") String end_date);

    /**
     * The date range is sent as two caller-formatted strings. A null date is simply left out of
     * the query.
     */
    @Attempts(0)
    @GET("api/dbx/drivers/self/invites/summary")
    Call<InvitesSummaryResponse> getDriverInvitesSummary(@Header("Driver-Id") int driverId, @Query("start_date") String start_date, @Query("end_date") String end_date);


    /**
     * The caller supplies the target URL and an X-Identifier token. A null token drops that
     * header, while JSON Content-Type, accept and X-Scopes are always fixed.
     */
    @Headers({"Content-Type: application/json", "accept: application/json", "X-Scopes: order"})
    @POST
    @Attempts(0)
    Observable<Response<ApiResponse>> createOrder(@Url String path, @Header("X-Identifier") String token, @Body RequestBody body);


    /**
     * first_route_request is sent as true or false. A null location, previous_status or ride_id is
     * left out of the query string.
     */
    @GET("api/dbx/trips/{trip_id}/route")
    @Attempts(0)
    Call<RouteResponse> getTripRoute(@Header("Driver-Id") int driverId, @Path("trip_id") int trip_id, @Query("location") String location, @Query("previous_status") String prev_status, @Query("ride_id") String ride_id, @Query("first_route_request") boolean first_route_request);

    @GET("api/dbx/trips/{trip_id}/summary")
    @Attempts(0)
    Call<TripSummaryResponse> getTripSummary(@Header("Driver-Id") int driverId, @Path("trip_id") int trip_id);

    /**
     * The route id is a String path segment and retry is an int header, so route abc with retry 1
     * requests api/v1/routes/abc.
     */
    @Attempts(0)
    @GET("api/v1/routes/{route_id}")
    Observable<Response<RouteDetailsResponse>> routeById(@Header("retry") int retryValue, @Path("route_id") String routeId);

    /**
     * Loyalty goals come as a login-tagged Observable and as a plain Call below, both parsed into
     * LoyaltyGoalsResponse.
     */
    @Attempts(0)
    @Headers({"ActionFlow-Type: login"})
    @GET("api/dbx/drivers/self/loyalty_goals")
    Observable<Response<LoyaltyGoalsResponse>> getLoyaltyGoalsObservable();

    @Attempts(0)
    @GET("api/dbx/drivers/self/loyalty_goals")
    Call<LoyaltyGoalsResponse> getLoyaltyGoals();

    @Attempts(0)
    @GET("api/dbx/settings/loyalty")
    Call<LoyaltySettingsHolder> getDriverLoyaltySettings();


    /**
     * Observable twin of getDriverLoyaltySettings that adds the ActionFlow-Type: login header,
     * given here as a single string instead of an array.
     */
    @Attempts(0)
    @Headers("ActionFlow-Type: login")
    @GET("api/dbx/settings/loyalty")
    Observable<Response<LoyaltySettingsHolder>> getDriverLoyaltySettingsObservable();


    /**
     * Surveys come as a login-tagged Observable and as a plain Call below, both parsed into
     * DriverSurveyResponse.
     */
    @Attempts(0)
    @Headers({"ActionFlow-Type: login"})
    @GET("api/dbx/drivers/self/surveys")
    Observable<Response<DriverSurveyResponse>> getDriverSurveyObservable();

    @Attempts(0)
    @GET("api/dbx/drivers/self/surveys")
    Call<DriverSurveyResponse> getDriverSurvey();


    /**
     * The lc parameter is sent under the query name locale. Only the annotation value sets the
     * wire name.
     */
    @Attempts(0)
    @GET("api/dbx/week_summary")
    Call<EarningsResponse> getEarningsWeekSummary(@Query("first_day_of_week") String dayOfWeek, @Query("timezone") String timezone, @Query("locale") String lc);

    @Attempts(0)
    @GET("api/dbx/week_summary")
    Observable<Response<EarningsResponse>> getEarningsWeekSummaryObservable(@Query("first_day_of_week") String dayOfWeek, @Query("timezone") String timezone, @Query("locale") String lc);


    /**
     * All five values are query strings and each is dropped when null. Since groups is a single
     * String, any list of groups reaches the server as one value.
     */
    @Attempts(0)
    @GET("api/dbx/day_details")
    Call<EarningsDaysBreakdownResponse> getEarningsDaysBreakdownResponse(
            @Query("from_date") String fromDate,
            @Query("to_date") String toDate,
            @Query("locale") String lc,
            @Query("groups") String groups,
            @Query("timezone") String timezone);


    /**
     * Sends status and changed_at as form fields. Both are caller text, and a null one is omitted.
     */
    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/change_status")
    @FormUrlEncoded
    Call<ApiResponse> changeOrderStatus(@Path("order_id") int orderId, @Field("status") String status, @Field("changed_at") String status_changed_at);


    @Attempts(0)
    @GET("api/dbx/week_ranges")
    Call<EarningsWeekRangesResponse> getEarningsWeeksRanges(@Query("timezone") String timezone);

    @Attempts(0)
    @GET("rating_service/api/v1/dbx/rating_info")
    Call<RatingInfoResponse> getRatingInfo(@Query("locale") String locale);

    @Attempts(0)
    @POST("rating_service/api/v1/dbx/watched_reasons")
    Call<ApiResponse> postNotifyFeedbackWasSeen();

    /**
     * The order id is a String here and is URL-encoded into the segment. The rating itself travels
     * in the body.
     */
    @Attempts(0)
    @POST("rating_service/api/v1/dbx/orders/{order_id}/rate_rider")
    Call<ApiResponse> postRateRiderRating(@Path("order_id") String orderId, @Body RequestBody body);

    @Attempts(0)
    @GET("api/dbx/drivers/self/notices")
    Call<NoticesResponse> notices();

    /**
     * Both ids fill path segments, so survey 7 with answer 0 requests surveys/7/answer/0. The Call
     * twin follows.
     */
    @Attempts(0)
    @POST("api/dbx/drivers/self/surveys/{driver_survey_id}/answer/{answer_index}")
    Observable<Response<ApiResponse>> answerDriverSurveyObservable(@Path("driver_survey_id") int driverSurveyId, @Path("answer_index") int answerIndex);

    @Attempts(0)
    @POST("api/dbx/drivers/self/surveys/{driver_survey_id}/answer/{answer_index}")
    Call<ApiResponse> answerDriverSurvey(@Path("driver_survey_id") int driverSurveyId, @Path("answer_index") int answerIndex);

    /**
     * The caller builds the full URL and sets User-Agent per request; a null user agent leaves
     * that header out. The reply is parsed into DriverStatusPayload.
     */
    @Attempts(0)
    @Headers({"Content-Type: application/json", "Logging-Level-Request: no-body"})
    @PUT
    Observable<Response<DriverStatusPayload>> heartBeat(@Url String path, @Header("User-Agent") String userAgent, @Body RequestBody body);

    /**
     * Arguments map by annotation, not by position. That is why the queue name can come last yet
     * still fill the {queue_name} segment.
     */
    @Attempts(0)
    @POST("api/v1/queue/{queue_name}/driver")
    Observable<Response<QueueManagementResponse>> loadQueueManagement(@Header("retry") int retryValue, @Header("Driver-Id") int driverId, @Body RequestBody body, @Path("queue_name") String queueName);


    /**
     * Leaving the queue and signalling readiness to pay below are PUTs on sub-paths of the same
     * queue. Both carry retry and Driver-Id headers.
     */
    @Attempts(0)
    @PUT("api/v1/queue/{queue_name}/driver/leave")
    Observable<Response<ApiResponse>> getOutOfQueue(@Header("retry") int retryValue, @Header("Driver-Id") int driverId, @Body RequestBody body, @Path("queue_name") String queueName);

    @Attempts(0)
    @PUT("api/v1/queue/{queue_name}/driver/ready_to_pay")
    Observable<Response<PaymentResult>> willingToPay(@Header("retry") int retryValue, @Header("Driver-Id") int driverId, @Body RequestBody body, @Path("queue_name") String queueName);

    /**
     * Matching by code and polling match status below both POST the caller's body with retry and
     * Driver-Id headers.
     */
    @Attempts(0)
    @POST("api/dbx/match/start-with-code")
    Observable<Response<ConnectPassengerResponse>> connectPassenger(@Header("retry") int retryValue, @Header("Driver-Id") int driverId, @Body RequestBody body);

    @Attempts(0)
    @POST("api/dbx/match/status")
    Observable<Response<RideAssignmentResponse>> loadRideAssignmentStatus(@Header("retry") int retryValue, @Header("Driver-Id") int driverId, @Body RequestBody body);

    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("intercom/api/v1/driver/get_credentials")
    Observable<Response<DriverInfo>> getIntercomCredentials(@Body RequestBody body);

    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("intercom/api/v1/driver/on_chat_opened")
    Observable<Response<ApiResponse>> onIntercomChatOppened();

    /** The conversation token of the EvdeDex chat (EvdeDexViewModelImpl); none when the chat is off for the driver. */
    @GET("evdedex/api/v1/driver/token")
    Observable<Response<com.google.gson.JsonObject>> getEvdeDexToken();

    //Delivery_service
    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("courier_scheduling_service/v1/shifts")
    Observable<Response<ApiResponse>> createSupplyPoolShift(@Body RequestBody body);

    /**
     * The bucketUuid string fills the path, and a null value makes Retrofit throw.
     */
    @Attempts(0)
    @DELETE("courier_scheduling_service/v1/shifts/{bucketUuid}")
    Observable<Response<ApiResponse>> deleteSupplyPoolShift(@Path("bucketUuid") String bucketUuid);

    /** The courier's booked shifts (the schedule), beside the POST and DELETE that book and release them. */
    @Attempts(0)
    @GET("courier_scheduling_service/v1/shifts")
    Observable<Response<com.torvero.delivery.sideMenu.supplyPool.domain.response.SupplyPoolShiftsResponse>> getSupplyPoolShifts();

    /** The buckets of the supply pool that a shift can be booked in. */
    @Attempts(0)
    @GET("courier_scheduling_service/v1/buckets")
    Observable<Response<com.torvero.delivery.sideMenu.supplyPool.domain.response.SupplyPoolBucketsResponse>> getSupplyPoolBuckets();

    @Attempts(0)
    @GET("driver_facade/v1/driverinfo")
    Observable<Response<DriverInfoOptional>> getDriverInfo();

    /**
     * Posts the caller's body with the Driver-Id header and parses the reply into
     * FeatureHubResponse.
     */
    @Attempts(0)
    @POST("driver_facade/v1/features")
    Observable<Response<FeatureHubResponse>> loadFeatureHub(@Header("Driver-Id") int driverId, @Body RequestBody body);

    /**
     * The balance and transaction calls return an untyped Object, so callers read whatever
     * structure the reply is parsed into.
     */
    @Attempts(0)
    @GET("delivery_cash_service/api/v1/driver/balance")
    Call<Object> getDepositBalanceData();

    @Attempts(0)
    @GET("delivery_cash_service/api/v1/driver/tx")
    Call<Object> getTransactionsData(@Query("page") int page, @Query("per_page") int perPage);

    /**
     * POSTs with no body to the same tx path that the GET above pages through.
     */
    @Attempts(0)
    @POST("delivery_cash_service/api/v1/driver/tx")
    Call<Object> generateAtmCode();

    /**
     * Call<Void> discards the reply body, so success is judged only from the status code. The flow
     * type picks the path segment.
     */
    @Attempts(0)
    @POST("delivery_verification_service/v1/{flow_type}/photo")
    @Headers({"Content-Type: application/json"})
    Call<Void> uploadPhoto(@Path("flow_type") String flowType, @Query("delivery_uuid") String delivery_uuid, @Body RequestBody body);

    /**
     * Sends the signature body to a fixed path, with the delivery uuid in the query. It is omitted
     * when null.
     */
    @Attempts(0)
    @POST("delivery_verification_service/v1/signature")
    @Headers({"Content-Type: application/json"})
    Call<Void> sendSignature(@Query("delivery_uuid") String delivery_uuid, @Body RequestBody body);

    @Attempts(0)
    @POST("delivery_verification_service/v1/code")
    @Headers({"Content-Type: application/json"})
    Call<Void> sendVerificationCode(@Body RequestBody body);

    /**
     * The courier's delivery actions, a JSON array of actions named by their "type".
     */
    @Attempts(0)
    @GET("delivery_service/api/v1/actions")
    Call<ResponseBody> getActions();

    /**
     * The reply body is discarded, so a caller learns the outcome only from the status code.
     */
    @Attempts(0)
    @Headers({"Content-Type: application/json"})
    @POST("delivery_service/api/v1/actions/complete_action")
    Call<Void> completeAction(@Body RequestBody body);

    /**
     * Posts with no body. The driver id in the Driver-Id header is the only input.
     */
    @Attempts(0)
    @Headers({"Logging-Level-Response: no-body", "Logging-Level-Request: no-body"})
    @POST("delivery_service/api/v1/suppliers/generate_token")
    Call<Object> generateToken(@Header("Driver-Id") int driverId);

    @Attempts(0)
    @GET("delivery_service/api/v1/deliveries/{delivery_uuid}/not_delivered_reasons")
    Call<Object> getNotDeliveredReasons(@Path("delivery_uuid") String deliveryUuid, @Query("step") String step);

    /**
     * Path values map by name, so providerName fills the first segment and deliveryUuid the
     * second, even though they are declared in the other order.
     */
    @Attempts(0)
    @GET("delivery_post_payment_service/api/v1/{provider_name}/{delivery_uuid}")
    Call<Object> getPostPaymentCredentials(@Path("delivery_uuid") String deliveryUuid, @Path("provider_name") String providerName);

    /**
     * Bodyless POST keyed by a String task id. The reply body is discarded.
     */
    @Attempts(0)
    @POST("delivery_service/api/v1/tasks/{task_id}/perform_now")
    Call<Void> postPerformNow(@Path("task_id") String taskId);

    /**
     * The whole coordinates string fills one path segment, and steps is passed as query text.
     */
    @Attempts(0)
    @GET("osrm_service/api/v1/route/driving/{coordinates}")
    Call<OsrmDirectionsResponse> getOSRMDirections(@Path("coordinates") String coordinates, @Query("steps") String steps);

    @Headers({"Logging-Level-Response: no-body"})
    @GET("api/dbx/charging/calculator")
    Call<ResponseBody> downloadChargingEngine(@Query("version") String version);

    /**
     * Observable twin of downloadChargingEngine that adds the ActionFlow-Type: login header to the
     * same GET.
     */
    @Headers({"Logging-Level-Response: no-body", "ActionFlow-Type: login"})
    @GET("api/dbx/charging/calculator")
    Observable<Response<ResponseBody>> downloadChargingEngineObservable(@Query("version") String version);

    /**
     * Labels travel as one query string, so several labels reach the server as a single value.
     */
    @Attempts(0)
    @GET("media_service/api/v1/labels")
    Observable<Response<MediaAssetsResult>> getMediaAssets(@Query("labels") String labels, @Query("lang") String lang);

    @Attempts(0)
    @HTTP(hasBody = true, method = "DELETE", path = "delivery_courier_assignment_service/v1/journey/{journeyId}/courier/{courierId}/unassign")
    @Headers({"Content-Type: application/json"})
    Call<Void> unassignCourier(@Path("journeyId")int journeyId, @Path("courierId")int courierId, @Body RequestBody body);

    @Attempts(0)
    @GET("driversselfservice/api/v1/helpcenter/tree")
    Call<HelpCenterResponse> getHelpCenter();

    /**
     * Bodyless POST on the order's cancel_transaction path.
     */
    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/cancel_transaction")
    Call<ApiResponse> cancelOrderTransaction(@Path("order_id") int orderId);

    /**
     * Instant cancel appears three times on one path: as an Observable, as a Call, and as a Call
     * that adds reason_id.
     */
    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/instant_cancel")
    Observable<Response<ApiResponse>> requestInstantCancelRideObservable(@Path("order_id") int order_id);

    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/instant_cancel")
    Call<ApiResponse> requestInstantCancelRide(@Path("order_id") int order_id);

    /**
     * Adds reason_id as a query value, so order 5 with reason 3 requests
     * instant_cancel?reason_id=3.
     */
    @Attempts(0)
    @POST("api/dbx/orders/{order_id}/instant_cancel")
    Call<ApiResponse> requestInstantCancelRideWithReason(@Path("order_id") int order_id, @Query("reason_id") int reason_id);

    /**
     * A GET that carries the code and order id in the query string and the driver id in the
     * Driver-Id header.
     */
    @Attempts(0)
    @GET("delivery_service/api/v1/codes/verify")
    Call<ValidateProofOfDeliveryCodeResponse> validateProofOfDeliveryCode(@Header("Driver-Id") int driverId, @Query("code") String code, @Query("order_id") int orderId);

}
