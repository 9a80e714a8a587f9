package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.DriverDevice;
import com.veldevia.dbx_lib.model.Order;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to build json property objects for GT related event logs
 */
public class EventJsonBuilder {

    /**
     * setting event log for auto accept
     * @param autoAccept
     * @return autoaccept json object
     */
    public static JSONObject autoAcceptProps(Boolean autoAccept) {
        // Every builder here returns a non-null object. On JSONException the keys put before the
        // failure stay and the rest are missing. With literal key names, only a NaN or infinite
        // number makes put throw.
        final JSONObject props = new JSONObject();
        try {
            // A null autoAccept removes the key, so the event then carries no "autoaccept"
            // property at all.
            props.put("autoaccept", autoAccept);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * setting event log for using appboy user id along with the device tag
     * @param appboyUserId
     * @param deviceToken
     * @return appboyUserProps json object
     */
    public static JSONObject appboyUserProps(String appboyUserId, String deviceToken) {
        final JSONObject props = new JSONObject();
        try {
            // A null argument leaves its key out rather than writing a JSON null.
            props.put("appboy_user_id", appboyUserId);
            props.put("device_tag", deviceToken);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * setting event log for updating order status
     * @param orderId
     * @param changedTo new order status
     * @param env
     * @param time
     * @return orderStatusProps json object
     */
    public static JSONObject orderStatusProps(int orderId, String changedTo, String env, long time) {
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Env", env);
            props.put("GT Timestamp", time);
            props.put("GT Order id", orderId);
            props.put("GT Order status", changedTo);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * setting event log while make a payment for order
     * @param paymentType
     * @param isAutoPay
     * @param orderId
     * @return paymentTypeProps json object
     */
    public static JSONObject paymentTypeProps(int paymentType, boolean isAutoPay, int orderId) {
        // Converted before the object is built; for example, 3 with isAutoPay true gives
        // "AutoPay".
        final String paymentTypeString = paymentTypeName(paymentType, isAutoPay);
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Payment type", paymentTypeString);
            props.put("GT Order id", orderId);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * setting event log for the driver's location
     * @param lat
     * @param lng
     * @param waitingTime
     * @param airDistanceToPickup
     * @param is_force_long_pick_up
     * @param is_stoppoints_order
     * @param is_multi_passengers
     * @param service_category
     * @param has_fake_customer
     * @return driverLocationProps
     */
    public static JSONObject driverLocationProps(Double lat, Double lng, Long waitingTime, Double airDistanceToPickup,
                                                  boolean is_force_long_pick_up,
                                                  boolean is_stoppoints_order,
                                                  boolean is_multi_passengers,
                                                  String service_category,
                                                  boolean has_fake_customer) {
        final JSONObject props = new JSONObject();
        try {
            // "NULL" is written as a string so the key stays present when a coordinate is missing;
            // passing null to put would drop the key instead.
            props.put("driver_lat", lat != null ? lat : "NULL");
            props.put("driver_lng", lng != null ? lng : "NULL");
            // There is no placeholder here, so a null waitingTime leaves "waiting_time" out.
            props.put("waiting_time", waitingTime);
            props.put("air_distance_to_pickup", (airDistanceToPickup != null ? airDistanceToPickup : "NULL"));
            props.put("force_onboard", is_force_long_pick_up);
            props.put("is_ride_with_stoppoints", is_stoppoints_order);
            props.put("is_multi_passengers_ride", is_multi_passengers);
            props.put("service_category", service_category);
            props.put("has_fake_passenger", has_fake_customer);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * setting event log for the driver status
     * @param driverStatus
     * @return driverStatusProps
     */
    public static JSONObject driverStatusProps(String driverStatus){
        final JSONObject props = new JSONObject();
        try {
            // This catch takes any Exception, not only JSONException.
            props.put("driver_status", driverStatus);
        } catch (Exception e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * builds the lower-cased environment name, prefixed with "QA-" unless isDebug is set
     * @param envId
     * @param isDebug
     * @return env
     */
    public static String buildEnvName(int envId, boolean isDebug) {
        // The name is lower-cased before the prefix is added, so the prefix keeps its capitals. A
        // name "Prod" becomes "QA-prod" when isDebug is false and "prod" when it is true.
        final String env = EnvironmentMapper.nameOf(envId).toLowerCase();
        final String resultEnv = (isDebug ? env : "QA-" + env);
        AppLogger.info("EventLog env set: " + resultEnv);
        return resultEnv;
    }

    /**
     * setting event log for a mock location
     * @param lat
     * @param lng
     * @param gt_timestamp
     * @param driverStatus
     * @return mockLocationProps
     */
    public static JSONObject mockLocationProps(double lat, double lng, long gt_timestamp, String driverStatus) {
        final JSONObject props = new JSONObject();
        try {
            props.put("type", 320);
            props.put("GT Mock Location Latitude", lat);
            props.put("GT Mock Location Longitude", lng);
            props.put("GT Timestamp", gt_timestamp);
            props.put("driver_status", driverStatus);
        } catch (JSONException e) {
            AppLogger.error("Exception error={}");
        }
        return props;
    }

    /**
     * setting event log for network error during api call
     * @param gt_timestamp
     * @param gt_url_endpoint
     * @param gt_env
     * @param gt_flow_type
     * @param gt_http_code
     * @param gt_error_type
     * @param gt_error_message
     * @param carrier
     * @return networkErrorProps
     */
    public static JSONObject networkErrorProps(long gt_timestamp, String gt_url_endpoint,
                                                String gt_env,String gt_flow_type, String gt_http_code,
                                                String gt_error_type, String gt_error_message, String carrier) {
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Timestamp", gt_timestamp);
            props.put("url_endpoint", gt_url_endpoint);
            props.put("GT Env", gt_env);
            props.put("flow_type", gt_flow_type);
            props.put("http_code", gt_http_code);
            props.put("error_type", gt_error_type);
            props.put("error_message", gt_error_message);
            // carrier is the only field with an explicit null check. Any other null argument also
            // leaves its key out, since put drops null values.
            if (carrier != null)
            {
                props.put("carrier", carrier);
            }
        } catch (JSONException e) {
            AppLogger.error("Exception error={}");
        }
        return props;
    }


    /**
     * Builds the night mode property; a null nightMode yields an empty object.
     */
    public static JSONObject nightModeProps(String nightMode){
        final JSONObject props = new JSONObject();
        try {
            props.put("night_mode", nightMode);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     *
     * @param paymentType
     * @param isAutoPay
     * @param orderId
     * @param driverLat
     * @param driverLng
     * @param destinationLat
     * @param destinationLng
     * @return destinationProps
     */
    public static JSONObject destinationProps(int paymentType, boolean isAutoPay, int orderId, Double driverLat,
                                               Double driverLng, Double destinationLat, Double destinationLng) {
        final String paymentTypeString = paymentTypeName(paymentType, isAutoPay);
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Order id", orderId);
            props.put("GT Payment type", paymentTypeString);
            // Driver coordinates get no "NULL" placeholder, unlike the destination ones, so a null
            // driverLat or driverLng drops its key.
            props.put("driver_lat", driverLat);
            props.put("driver_lng", driverLng);
            props.put("destination_lat", destinationLat != null ? destinationLat : "NULL");
            props.put("destination_lng", destinationLng != null ? destinationLng : "NULL");
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * setting event log for a notification type
     * @param typeName
     * @return notificationType
     */
    public static JSONObject notificationTypeProps(String typeName){
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Notification type", typeName);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * setting event log during making a payment
     * @param orderId
     * @param diffTimeSeconds
     * @return paymentDiffTimeProps
     */
    public static JSONObject paymentDiffTimeProps(int orderId, double diffTimeSeconds){
        final JSONObject props = new JSONObject();
        try {
            // Kept as a double, so fractional seconds such as 1.5 are preserved.
            props.put("GT Payment diff time seconds", diffTimeSeconds);
            props.put("GT Order id", orderId);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * Builds payment properties. order may be null, and then only amount, type, order id and
     * is_b2b are written.
     */
    public static JSONObject paymentOrderProps(double sum, int paymentType, boolean isAutoPay, int orderId, boolean isB2b, Order order){
        final String paymentTypeString = paymentTypeName(paymentType, isAutoPay);
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Payment amount", sum);
            props.put("GT Payment type", paymentTypeString);
            props.put("GT Order id", orderId);
            props.put("is_b2b", isB2b);
            if(order != null) {
                // Each optional order detail is written only when every step of its getter chain
                // is non-null.
                if(order.getDivision() != null && order.getDivision().getExternalId() != null)
                    props.put("class_id", order.getDivision().getExternalId());
                if(order.getDestinationLocation() != null) {
                    if(order.getDestinationLocation().getAddress() != null)
                        props.put("destination_full_address", order.getDestinationLocation().getAddress());
                    if(order.getDestinationLocation().getSecondaryAddress() != null)
                        props.put("destination_city", order.getDestinationLocation().getSecondaryAddress());
                }
                // This block is entered only when the pickup address is set, so "origin_city"
                // needs both the address and the secondary address.
                if(order.getPickupLocation() != null && order.getPickupLocation().getAddress() != null) {
                    if(order.getPickupLocation().getAddress() != null)
                        props.put("origin_full_address", order.getPickupLocation().getAddress());
                    if(order.getPickupLocation().getSecondaryAddress() != null)
                        props.put("origin_city", order.getPickupLocation().getSecondaryAddress());
                }
                props.put("ride_category", order.isDelivery()? "delivery" : "taxi");
                props.put("is_future_order", order.isFutureRide());
                // order_gk repeats the orderId argument; it is not read from order.
                props.put("order_gk", orderId);
                props.put("ride_type", order.isBusiness() ? "business" : "private");
            }
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * Builds a single-key object holding the order id.
     */
    public static JSONObject orderIdProps(int orderId){
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Order id", orderId);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * c and driverModel must be non-null. Only JSONException is caught, so a null here throws to
     * the caller.
     */
    public static JSONObject driverProfileProps(Context c, Driver driverModel, String env){
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Driver id", driverModel.getID());
            props.put("GT Product type", c.getString(R.string.platform_name_android));
            props.put("GT DBX version", appVersionName(c));
            props.put("GT Name", driverModel.getName());
            props.put("$phone", driverModel.getPhoneNumber());
            props.put("$created", driverModel.getMemberSince());
            props.put("env", env);
            // putLanguage throws JSONException, which the catch below handles like the other puts.
            putLanguage(c, props);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }


    /**
     * function to build event props telling whether the entered code was correct
     * @param correctCode
     */
    public static JSONObject correctCodeProps(boolean correctCode) {
        JSONObject props = new JSONObject();
        try {
            props.put("correct_code", correctCode);
        } catch (JSONException e) {
            AppLogger.error("Exception error={}");
        }
        return props;
    }

    /**
     * function to build event props of a request retry
     * @param gt_timestamp
     * @param url_endpoint
     * @param retry_count
     */
    public static JSONObject retryProps(long gt_timestamp, String url_endpoint, int retry_count) {
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Timestamp", gt_timestamp);
            props.put("url_endpoint", url_endpoint);
            props.put("retry_count", retry_count);
        } catch (JSONException e) {
            AppLogger.error("Exception error={}");
        }
        return props;
    }

    /**
     * function to build event props of the road api time elapsed
     * @param elapsedTime
     * @return
     */
    public static JSONObject roadApiTimeProps(long elapsedTime){
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Road api time took", elapsedTime);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * function to build event props of the tab currently selected by the user
     * @param selectedTab
     * @return
     */
    public static JSONObject tabProps(String selectedTab){
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Tab", selectedTab);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }

    /**
     * function to publish event of device properties details which contains driver data, device data,
     * product name , dbx version, nightMode etc
     * @param c
     * @param driverModel
     * @param d
     * @param gt_server
     * @param gt_env
     * @param nightMode
     * @param isTablet
     * @param isTabletInLandscapeMode
     * @return
     */
    public static JSONObject deviceProps(Context c, Driver driverModel, DriverDevice d, String gt_server, String gt_env, String nightMode, boolean isTablet, boolean isTabletInLandscapeMode) {
        // driverModel, d and d.getIpAddress() must be non-null; a NullPointerException is not
        // caught.
        final JSONObject props = new JSONObject();
        try {
            props.put("GT Driver id", driverModel.getID());
            props.put("unified_driver_id", driverModel.getUnifiedDriverId());
            props.put("phone_number", driverModel.getPhoneNumber());
            props.put("GT Product type", c.getString(R.string.platform_name_android));
            props.put("GT DBX version", appVersionName(c));
            props.put("GT Server", gt_server);
            props.put("env", gt_env);
            // Formats with two decimals in the default locale, so a scale of 1.3 gives "1.30", or
            // "1,30" where the comma is the decimal separator.
            props.put("increased_font", String.format(Locale.getDefault(), "%.2f", d.getFontScale()));
            props.put("IP_address_IPV4", d.getIpAddress().getIpv4());
            props.put("IP_address_IPV6", d.getIpAddress().getIpv6());
            props.put("night_mode", nightMode);
            props.put("is_tablet", isTablet);
            props.put("is_landscape", isTabletInLandscapeMode);
        } catch (JSONException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return props;
    }


    /**
     * helpers
     * returns the version name of the installed app, or an empty string if it can't be found
     *
     * @param context
     * @return
     */

    public static String appVersionName(Context context) {
        // Starts empty so a missing package returns "" instead of throwing.
        String version = "";
        try {
            // Flag 0 requests no extra package details; only versionName is read.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.warn("Exception error={}", e);
        }
        return version;
    }

    /**
     * expects payment type number and returns readable strings back
     *
     * @param paymentType
     * @param isAutoPay
     * @return result
     */
    public static String paymentTypeName(int paymentType, boolean isAutoPay) {
        // Only code 3 looks at isAutoPay. Any code outside 1 to 3 yields "Error", so
        // paymentTypeName(0, true) returns "Error".
        String result;
        switch (paymentType) {
            case 1:
                result = "Cash";
                break;
            case 2:
                result = "Account";
                break;
            case 3:
                result = isAutoPay ? "AutoPay" : "Credit";
                break;
            default:
                result = "Error";
        }
        return result;
    }

    /**
     * returns the event title for a statistics type
     *
     * @param type
     * @return
     */
    public static String statisticsTitle(StatisticsType type) {
        // Only MyAcceptanceRate has a title; every other type returns "". A null type throws
        // NullPointerException from the enum switch.
        switch (type) {
            case MyAcceptanceRate:
                return "DBX Acceptance Rate";
        }
        return "";
    }

    /**
     * returns the "go to" label for a statistics period index
     *
     * @param type
     * @return
     */
    public static String goToLabel(int type) {
        // Indexes 0 to 3 run from today to all time; any other index returns "".
        switch (type) {
            case 0:
                return "Go to Today";
            case 1:
                return "Go to This Week";
            case 2:
                return "Go to This Month";
            case 3:
                return "Go to All Time";
        }
        return "";
    }

    /**
     * puts the language chosen in the app settings
     *
     * @param c
     * @param props
     * @throws JSONException
     */
    public static void putLanguage(Context c, JSONObject props) throws JSONException {
        // Reads "APP_LANGUAGE" from the private "GT_DRIVER_BOX_PREF" file, and sends the literal
        // "no language found" when it is unset. The JSONException is left for the caller's catch.
        props.put("GT Settings language",
                c.getSharedPreferences("GT_DRIVER_BOX_PREF", Context.MODE_PRIVATE).getString("APP_LANGUAGE", "no language found"));
    }
}
