/*
 * Persists small pieces of driver-app state across restarts in Android SharedPreferences, with one
 * private named file per feature area and most getters falling back to a fixed default when a key
 * is absent. Several no-show values are stored as an order id plus a value in one edit, and their
 * getters return the value only for the matching order, deleting it otherwise so a new order
 * starts clean. Objects are serialised with createGson into snake_case JSON, and locations as a
 * two-field JSONObject that is rebuilt into a fresh Location. Writes use apply, except
 * savePlanRideData, which commits. Some methods tolerate a null Context; others need one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;

import androidx.annotation.NonNull;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.PlanRideActivation;
import com.veldevia.dbx_lib.model.PlanRideData;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.Trip;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsHelper {

    /**
     * This and each constant below is either a preferences file name or a key inside one file, and
     * the string value itself is what lands on disk, so changing a value leaves data written under
     * the old string unreachable through these methods.
     */
    private final static String NIGHT_MODE_PREFERENCES_NAME = "NIGHT_MODE_SETTINGS";
    private final static String NIGHT_MODE_SETTING = "NIGHT_MODE_SETTING";

    /**
     * Shared file for per-order no-show state: several pairs live here, each made of an order-id
     * key (the names ending in _ORDER) and the value it belongs to, and removing one value leaves
     * the other pairs alone.
     */
    public static final String SHARED_PREFERENCES_NO_SHOW_MANAGER = "SHARED_PREFERENCES_NO_SHOW_MANAGER";

    private static final String SHARED_PREFERENCES_TOOLTIP_NAME = "SHARED_PREFERENCES_TOOLTIP_NAME";

    private static final String SHARED_PREFERENCES_ADD_STOP_NAME = "SHARED_PREFERENCES_ADD_STOP_NAME";

    /**
     * Used both as the file name and as the key of the offer id inside that file;
     * OFFER_SHOWN_ORDER_ID shares the same file, so clearOfferPreferences wipes both values
     * together.
     */
    private static final String SHARED_PREFERENCES_OFFER = "SHARED_PREFERENCES_OFFER";

    /**
     * A different file from SHARED_PREF_TRIP below: only the passenger-coming-in-trip pair is
     * written here, and clearTripPreferences clears the other file, so this one survives it.
     */
    public static final String SHARED_PREFERENCES_TRIP = "SHARED_PREFERENCES_TRIP";

    public static final String SHARED_PREFERENCES_FLAGS = "SHARED_PREFERENCES_FLAGS";

    /**
     * File returned by getTripPreferences and wiped by clearTripPreferences; it holds the
     * serialised trip under GETT_TOGETHER_TRIP_PREF_KEY.
     */
    private static final String SHARED_PREF_TRIP = "SHARED_PREF_TRIP";
    private static final String SHARED_PREF_LOGIN_STATE = "SHARED_PREF_LOGIN_STATE";
    private static final String LOGIN_REQUIRED = "LOGIN_REQUIRED";

    private static final String SHARED_PREFERENCES_DISTANCE_METER_NAME = "SHARED_PREFERENCES_DISTANCE_METER_NAME";

    private static final String SHARED_PREFERENCES_NON_MANDATORY_UPDATED = "SHARED_PREFERENCES_NON_MANDATORY_UPDATED";

    public static final String SHARED_PREFERENCES_RESTORE_DRIVER_STATUS = "SHARED_PREFERENCES_RESTORE_DRIVER_STATUS";

    public static final String DRIVER_STATUS_TO_RESTORE = "DRIVER_STATUS_TO_RESTORE";

    private static final String SHOULD_RESTORE_DRIVER_STATUS = "SHOULD_RESTORE_DRIVER_STATUS";

    /**
     * Plan ride file holding the serialised PlanRideData, its active flag and the destination
     * text, all written by savePlanRideData.
     */
    public static final String SHARED_PREFERENCES_PLAN_RIDE_NAME = "SHARED_PREFERENCES_PLAN_RIDE _NAME";

    public static final String PLAN_RIDE_DESTINATION_KEY = "PLAN_RIDE_DESTINATION_KEY";

    public static final String PLAN_RIDE_DATA_KEY = "PLAN_RIDE_DATA_KEY";

    public static final String PLAN_RIDE_IS_ACTIVE_KEY = "PLAN_RIDE_IS_ACTIVE_KEY";

    private static final String ASSETS_RIDE_WAS_CANCELED_KEY = "ASSETS_RIDE_WAS_CANCELED_KEY";

    private static final String SHARED_PREF_OFFER_RESPONSES_DIALOG = "SHARED_PREF_OFFER_RESPONSES_DIALOG";

    private static final String SHOULD_FORCE_BUSY = "SHOULD_FORCE_BUSY";

    private static final String SHARED_PREFERENCES_RIDE_CANCELLATION = "SHARED_PREFERENCES_RIDE_CANCELLATION";

    private static final String IS_RIDE_CANCELLED_BY_DRIVER = "IS_RIDE_CANCELLED_BY_DRIVER";

    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    public static final String SHARED_PREFERENCES_CHARGING_ENGINE_NAME = "SHARED_PREFERENCES_CHARGING_ENGINE_NAME";

    public static final String CHARGING_ENGINE_ORDER_ID_SHARED_PREF_KEY = "CHARGING_ENGINE_ORDER_ID_SHARED_PREF_KEY";

    public static final String CHARGING_ENGINE_TOLLS_IDS_SHARED_PREF_KEY = "CHARGING_ENGINE_TOLLS_IDS_SHARED_PREF_KEY";

    public static final String CHARGING_ENGINE_TOLLS_POLYLINE_SHARED_PREF_KEY = "CHARGING_ENGINE_TOLLS_POLYLINE_SHARED_PREF_KEY";

    public static final String IS_OFFER_FROM_BACKGROUND = "IS_OFFER_FROM_BACKGROUND";
    
    public static final String SHARED_PREF_SILENT_DOWNLOAD = "SHARED_PREF_SILENT_DOWNLOAD";

    public static final String FILE_DOWNLOAD_REFERENCE = "FILE_DOWNLOAD_REFERENCE";

    public static final String URL_TO_DOWNLOAD = "URL_TO_DOWNLOAD";

    public static final String SHARED_PREFERENCES_PLANNED_STOP_NAME = "SHARED_PREFERENCES_PLANNED_STOP_NAME";

    public static final String ADD_STOP_LOCATION_SHARED_PREF_KEY = "ADD_STOP_LOCATION_SHARED_PREF_KEY";

    public static final String ADD_STOP_TIME_SHARED_PREF_KEY = "ADD_STOP_TIME_SHARED_PREF_KEY";

    public static final String ADD_STOP_ADDED_STOP_POINTS_SHARED_PREF_KEY = "ADD_STOP_ADDED_STOP_POINTS_SHARED_PREF_KEY";

    public static final String ADD_STOP_CURRENT_ADDED_STOP_POINT_SHARED_PREF_KEY = "ADD_STOP_CURRENT_ADDED_STOP_POINT_SHARED_PREF_KEY";

    public static final String ADD_STOP_NEAREST_PLANNED_STOP_POINT_SHARED_PREF_KEY = "ADD_STOP_NEAREST_PLANNED_STOP_POINT_SHARED_PREF_KEY";

    public static final String METER_DISTANCE_LOCATION_SHARED_PREF_KEY = "METER_DISTANCE_LOCATION_SHARED_PREF_KEY";

    public static final String METER_DRIVING_DISTANCE_METER_SHARED_PREF_KEY = "METER_DRIVING_DISTANCE_METER_SHARED_PREF_KEY";

    public static final String IS_WAITING_PAID_TIME = "IS_WAITING_PAID_TIME";

    /**
     * Holds the order id for which IS_PASSENGER_COMING was set; the same two key names are reused
     * in the no-show file and in the SHARED_PREFERENCES_TRIP file, so the two copies are
     * independent of each other.
     */
    public static final String NO_SHOW_EVENT_PASSENGER_COMING_ORDER = "NO_SHOW_EVENT_PASSENGER_COMING_ORDER";

    public static final String ORDER_IS_CANCELABLE_FOR_POST_ARRIVED = "ORDER_IS_CANCELABLE_FOR_POST_ARRIVED";

    public static final String IS_PASSENGER_COMING = "IS_PASSENGER_COMING";

    public static final String IS_WAITING_PAID_TIME_ORDER = "IS_WAITING_PAID_TIME_ORDER";

    public static final String TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE = "TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE";

    public static final String NO_SHOW_TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE_ORDER = "NO_SHOW_TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE_ORDER";

    public static final String NO_SHOW_EVENT_PASSENGER_COMING_WITHIN_PING_TIMER_ORDER = "NO_SHOW_EVENT_PASSENGER_COMING_WITHIN_PING_TIMER_ORDER";

    public static final String IS_PASSENGER_COMING_WITHIN_PING_TIMER = "IS_PASSENGER_COMING_WITHIN_PING_TIMER";

    public static final String NO_SHOW_EVENT_PASSENGER_COMING_WITHIN_CANCEL_TIMER_ORDER = "NO_SHOW_EVENT_PASSENGER_COMING_WITHIN_CANCEL_TIMER_ORDER";

    public static final String IS_PASSENGER_COMING_WITHIN_CANCEL_TIMER = "IS_PASSENGER_COMING_WITHIN_CANCEL_TIMER";

    public static final String NO_SHOW_EVENT_ORDER_PING = "NO_SHOW_EVENT_ORDER_PING";

    public static final String IS_PING_CLICKED_FOR_ORDER = "IS_PING_CLICKED_FOR_ORDER";

    public static final String KEY_LAST_SUGGESTED_UPDATED_DATE = "KEY_LAST_SUGGESTED_UPDATED_DATE";

    public static final String OFFER_SHOWN_ORDER_ID = "OFFER_SHOWN_ORDER_ID";

    public static final String SHARED_PREFERENCES_NEW_OFFER = "SHARED_PREFERENCES_NEW_OFFER";

    public static final String SHARED_PREFERENCES_ASSETS = "SHARED_PREFERENCES_ASSETS";

    public static final String SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME = "SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME";

    public static final String UPCOMING_ORDER_SERVICE_LAST_ORDER_ID_KEY = "UPCOMING_ORDER_SERVICE_LAST_ORDER_ID_KEY";

    public static final String UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_BACKGROUND_KEY = "UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_BACKGROUND_KEY";

    public static final String UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_FOREGROUND_KEY = "UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_FOREGROUND_KEY";

    public static final String SWITCH_TO_UPCOMING_ORDER_KEY = "SWITCH_TO_UPCOMING_ORDER_KEY";

    public static final String SHARED_PREFERENCES_NAV_API_NAME = "SHARED_PREFERENCES_NAV_API_NAME";

    public static final String NAV_API_ENABLED_KEY = "NAV_API_ENABLED_KEY";

    public static final String PATH_TRACKER_COORDINATES_SHARED_PREF_KEY = "PATH_TRACKER_COORDINATES_SHARED_PREF_KEY";

    private static final String GETT_TOGETHER_TRIP_PREF_KEY = "GETT_TOGETHER_TRIP_PREF_KEY";


    /**
     * Builds a new Gson on each call. Fields map to snake_case JSON names, for example a field
     * homeAddress becomes "home_address", and dates use the pattern with a numeric zone offset
     * such as +0200. Every object stored here goes through this builder, so changing either
     * setting makes JSON saved earlier read back with fields left at their defaults.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
    }

    /**
     * The caller picks the file name, and getPathTrackerCoordinates must be given the same name to
     * find the value; the string is stored as given, without any parsing.
     */
    public static void savePathTrackerCoordinates(Context context, String sharedPreferencesName, String pathTrackerCoordinates) {
        SharedPreferences pathTrackerPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pathTrackerPreferences.edit();
        editor.putString(PATH_TRACKER_COORDINATES_SHARED_PREF_KEY, pathTrackerCoordinates);
        editor.apply();
    }

    /**
     * Returns "" when nothing was saved under that file name.
     */
    public static String getPathTrackerCoordinates(Context context, String sharedPreferencesName) {
        SharedPreferences pathTrackerPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return pathTrackerPreferences.getString(PATH_TRACKER_COORDINATES_SHARED_PREF_KEY, "");
    }

    /**
     * True once setFlag has stored this key (in the flags preferences file).
     */
    public static boolean isFlagSet(Context context, String key) {
        return context.getSharedPreferences(SHARED_PREFERENCES_FLAGS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Stores this key as set, for example a one-time tooltip sequence having been shown.
     */
    public static void setFlag(Context context, String key) {
        context.getSharedPreferences(SHARED_PREFERENCES_FLAGS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }

    /**
     * Removes every key in the named file, whichever method wrote it; for example, passing
     * SHARED_PREFERENCES_FLAGS resets every flag set by setFlag.
     */
    public static void clearPreferences(Context context, String sharedPreferencesName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Stores the int as given, with no range check; with a null Context only the log call runs and
     * nothing is stored.
     */
    public static void setNightMode(Context context, int isNightMode){
        Logger.logFormatted("nightMode {}",isNightMode);
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(NIGHT_MODE_PREFERENCES_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt(NIGHT_MODE_SETTING, isNightMode).apply();
        }
    }

    /**
     * Returns 0 both when nothing is stored and when context is null, so a caller can't tell an
     * unset value from a stored 0.
     */
    public static int getNightModeSetting(Context context){
        if (context != null) {
            SharedPreferences sharedPreferences =context.getSharedPreferences(NIGHT_MODE_PREFERENCES_NAME,Context.MODE_PRIVATE);
            return sharedPreferences.getInt(NIGHT_MODE_SETTING,0);
        } else {
            return 0;
        }
    }

    /**
     * Keeps a single order id, so calling again for another order replaces it and only the latest
     * order reads as cancelable.
     */
    public static void setOrderCancelableForPostArrived(Context context, int orderId) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt(ORDER_IS_CANCELABLE_FOR_POST_ARRIVED, orderId).apply();
        }
    }

    /**
     * Compares against a default of 0, so when nothing is stored an orderId of 0 returns true and
     * any other id returns false.
     */
    public static boolean isOrderCancelableForPostArrived(Context context, int orderId) {
        boolean isOrderCancelableForPostArrived = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            if (orderId == sharedPreferences.getInt(ORDER_IS_CANCELABLE_FOR_POST_ARRIVED, 0)) {
                isOrderCancelableForPostArrived = true;
            }
        }
        return isOrderCancelableForPostArrived;
    }

    /**
     * The order id and the flag go into one editor and are applied together, so a reader sees the
     * flag paired with the id it was written for.
     */
    public static void setWaitingPaidTime(Context context, int orderId, boolean isWaitingPaidTime) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor
                    .putInt(IS_WAITING_PAID_TIME_ORDER, orderId)
                    .putBoolean(IS_WAITING_PAID_TIME, isWaitingPaidTime)
                    .apply();
        }
    }

    /**
     * Returns the stored flag only when orderId matches the stored order id. Example: after
     * setWaitingPaidTime(ctx, 42, true), asking for 42 gives true; asking for 7 removes the flag
     * and gives false; asking for 42 again then also gives false.
     */
    public static boolean isWaitingPaidTime(Context context, int orderId) {
        boolean isWaitingPaidTime = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            if (orderId == sharedPreferences.getInt(IS_WAITING_PAID_TIME_ORDER, 0)) {
                isWaitingPaidTime = sharedPreferences.getBoolean(IS_WAITING_PAID_TIME, false);
            } else {
                // Only the flag is removed and the stored order id stays, so a later call with
                // that id finds no flag and returns false until setWaitingPaidTime runs again.
                removeWaitingPaidTime(context);
            }
        }
        return isWaitingPaidTime;
    }

    /**
     * Leaves IS_WAITING_PAID_TIME_ORDER in place; only the boolean goes.
     */
    public static void removeWaitingPaidTime(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(IS_WAITING_PAID_TIME).apply();
        }
    }

    /**
     * Always stores true; the only way to get false back is to remove the flag or ask with another
     * order id.
     */
    public static void setPassengerComing(Context context, int orderId) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(NO_SHOW_EVENT_PASSENGER_COMING_ORDER, orderId).putBoolean(IS_PASSENGER_COMING, true).apply();
        }
    }

    /**
     * Same pair of keys as setPassengerComing but in the SHARED_PREFERENCES_TRIP file, so each
     * copy must be read with its own getter.
     */
    public static void setPassengerComingInTrip(Context context, int orderId) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_TRIP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(NO_SHOW_EVENT_PASSENGER_COMING_ORDER, orderId).putBoolean(IS_PASSENGER_COMING, true).apply();
        }
    }

    /**
     * Same order-id check as isWaitingPaidTime: a mismatch removes the flag and returns false,
     * keeping the stored order id.
     */
    public static boolean isPassengerComing(Context context, int orderId) {
        boolean isPassengerComing = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            if (orderId == sharedPreferences.getInt(NO_SHOW_EVENT_PASSENGER_COMING_ORDER, 0)) {
                isPassengerComing = sharedPreferences.getBoolean(IS_PASSENGER_COMING, false);
            } else {
                removePassengerComing(context);
            }
        }
        return isPassengerComing;
    }

    public static void removePassengerComing(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(IS_PASSENGER_COMING).apply();
        }
    }

    /**
     * Reads only the SHARED_PREFERENCES_TRIP copy; a flag set through setPassengerComing in the
     * no-show file is not seen here.
     */
    public static boolean isPassengerComingInTrip(Context context, int orderId) {
        boolean isPassengerComing = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_TRIP, Context.MODE_PRIVATE);
            if (orderId == sharedPreferences.getInt(NO_SHOW_EVENT_PASSENGER_COMING_ORDER, 0)) {
                isPassengerComing = sharedPreferences.getBoolean(IS_PASSENGER_COMING, false);
            } else {
                removePassengerComingInTrip(context);
            }
        }
        return isPassengerComing;
    }

    public static void removePassengerComingInTrip(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_TRIP, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(IS_PASSENGER_COMING).apply();
        }
    }

    /**
     * The key names say seconds; the value is stored as given, with no conversion or range check.
     */
    public static void setTimeDifferenceForFutureRide(Context context, int orderId, long timeDifference) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(NO_SHOW_TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE_ORDER, orderId).putLong(TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE, timeDifference).apply();
        }
    }

    /**
     * Returns 0 when nothing is stored, when context is null, or on an order mismatch. Example:
     * stored order 15 with 600, asking for 15 gives 600, asking for 16 gives 0 and deletes the
     * 600, so asking for 15 afterwards gives 0 too.
     */
    public static long getTimeDifferenceForFutureRide(Context context, int orderId) {
        long timeDifferenceSec = 0;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            if (orderId == sharedPreferences.getInt(NO_SHOW_TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE_ORDER, 0)) {
                timeDifferenceSec = sharedPreferences.getLong(TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE, 0);
            } else {
                removeTimeDifferenceForFutureRide(context);
            }
        }
        return timeDifferenceSec;
    }

    public static void removeTimeDifferenceForFutureRide(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(TIME_DIFFERENCE_SEC_FOR_FUTURE_RIDE).apply();
        }
    }

    /**
     * Always stores true together with the order id in one edit, like setPassengerComing but under
     * the cancel-timer keys.
     */
    public static void setPassengerComingWithinCancelTimer(Context context, int orderId) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(NO_SHOW_EVENT_PASSENGER_COMING_WITHIN_CANCEL_TIMER_ORDER, orderId).putBoolean(IS_PASSENGER_COMING_WITHIN_CANCEL_TIMER, true).apply();
        }
    }

    /**
     * Mismatch handling matches isPassengerComing: the flag is removed, the stored order id stays,
     * and false is returned.
     */
    public static boolean isPassengerComingWithinCancelTimer(Context context, int orderId) {
        boolean isPassengerComingWithinCancelTimer = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            if (orderId == sharedPreferences.getInt(NO_SHOW_EVENT_PASSENGER_COMING_WITHIN_CANCEL_TIMER_ORDER, 0)) {
                isPassengerComingWithinCancelTimer = sharedPreferences.getBoolean(IS_PASSENGER_COMING_WITHIN_CANCEL_TIMER, false);
            } else {
                removePassengerComingWithinCancelTimer(context);
            }
        }
        return isPassengerComingWithinCancelTimer;
    }

    public static void removePassengerComingWithinCancelTimer(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(IS_PASSENGER_COMING_WITHIN_CANCEL_TIMER).apply();
        }
    }

    /**
     * Always stores true together with the order id in one edit, under the ping-timer keys.
     */
    public static void setPassengerComingWithinPingTimer(Context context, int orderId) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(NO_SHOW_EVENT_PASSENGER_COMING_WITHIN_PING_TIMER_ORDER, orderId).putBoolean(IS_PASSENGER_COMING_WITHIN_PING_TIMER, true).apply();
        }
    }

    /**
     * Returns the flag only for the matching order; otherwise removes it and returns false.
     */
    public static boolean isPassengerComingWithinPingTimer(Context context, int orderId) {
        boolean isPassengerComingWithinPingTimer = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            if (orderId == sharedPreferences.getInt(NO_SHOW_EVENT_PASSENGER_COMING_WITHIN_PING_TIMER_ORDER, 0)) {
                isPassengerComingWithinPingTimer = sharedPreferences.getBoolean(IS_PASSENGER_COMING_WITHIN_PING_TIMER, false);
            } else {
                removePassengerComingWithinPingTimer(context);
            }
        }
        return isPassengerComingWithinPingTimer;
    }

    public static void removePassengerComingWithinPingTimer(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(IS_PASSENGER_COMING_WITHIN_PING_TIMER).apply();
        }
    }

    /**
     * The IS_PING_CLICKED_FOR_ORDER key holds a long time rather than a boolean, and
     * getPingClickedForOrder returns 0 when there is none for the asked order.
     */
    public static void setPingClickedForOrder(Context context, int orderId, long time) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(NO_SHOW_EVENT_ORDER_PING, orderId).putLong(IS_PING_CLICKED_FOR_ORDER, time).apply();
        }
    }

    /**
     * Unlike most methods here, context is dereferenced without a null check, so it must not be
     * null; removePingClickedForOrder has the same requirement.
     */
    public static long getPingClickedForOrder(Context context, int orderId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
        // a ping stored for another order is reset
        if (orderId != sharedPreferences.getInt(NO_SHOW_EVENT_ORDER_PING, 0)) {
            // Removes both the time and the order id, unlike the other no-show getters, which keep
            // the order id; after a mismatch the stored id reads as 0.
            removePingClickedForOrder(context);
            return 0;
        }
        // Returns 0 when the ids match but no time was stored; an orderId of 0 with nothing stored
        // also reaches this line and gets 0.
        return sharedPreferences.getLong(IS_PING_CLICKED_FOR_ORDER, 0);
    }

    public static void removePingClickedForOrder(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NO_SHOW_MANAGER, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(IS_PING_CLICKED_FOR_ORDER).remove(NO_SHOW_EVENT_ORDER_PING).apply();
    }

    /**
     * The caller-chosen tooltipKey is used directly as the preference key in the tooltip file.
     */
    public static void setTooltipShown(Context context, String tooltipKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_TOOLTIP_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(tooltipKey, true).apply();
    }

    public static boolean isTooltipShown(Context context, String tooltipKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_TOOLTIP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(tooltipKey, false);
    }

    /**
     * Reads the same key from the same file as isTooltipShown, so both return the same value for
     * any key.
     */
    public static boolean wasTooltipShown(Context context, String tooltipKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_TOOLTIP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(tooltipKey, false);
    }

    /**
     * True when the tooltip file holds any key at all, whatever its value; setTooltipShown only
     * ever writes true, so this means at least one tooltip was marked through it.
     */
    public static boolean hasShownTooltips(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_TOOLTIP_NAME, Context.MODE_PRIVATE);
        return !sharedPreferences.getAll().isEmpty();
    }

    /**
     * Afterwards hasShownTooltips returns false and each tooltip key reads as not shown.
     */
    public static void clearTooltips(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_TOOLTIP_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Add-stop file holding the stop location and stop time; the added, current and nearest stop
     * points go to the planned stop file instead.
     */
    public static SharedPreferences getAddStopPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_ADD_STOP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * stopLocation must not be null. Only latitude and longitude are stored, as a JSON string;
     * JSONObject.put rejects NaN or infinite doubles with JSONException, and then the location key
     * keeps its previous value while the time is still written.
     */
    public static void saveAddStopData(Context context, Location stopLocation, String stopTime) {
        SharedPreferences sharedPreferences = getAddStopPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        try {
            JSONObject json = new JSONObject();
            json.put("LATITUDE", stopLocation.getLatitude());
            json.put("LONGITUDE", stopLocation.getLongitude());
            edit.putString(ADD_STOP_LOCATION_SHARED_PREF_KEY, json.toString());
        } catch (JSONException e) {
            Logger.log("saveDistanceMeterData - Got JSONException");
        }
        edit.putString(ADD_STOP_TIME_SHARED_PREF_KEY, stopTime);
        edit.apply();
    }

    /**
     * Removes the location and time but not the stop points kept in the planned stop file.
     */
    public static void clearAddStopPreferences(Context context) {
        SharedPreferences sharedPreferences = getAddStopPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Returns null when no location is stored or the stored JSON can't be parsed; otherwise a new
     * Location with provider "fused" carrying only latitude and longitude, so accuracy, time and
     * other fields of the saved Location are not restored.
     */
    public static Location getAddStopLocation(Context context) {
        SharedPreferences sharedPreferences = getAddStopPreferences(context);
        Location location = null;
        String distanceMeterLocationJson;
        try {
            distanceMeterLocationJson = sharedPreferences.getString(ADD_STOP_LOCATION_SHARED_PREF_KEY, null);
            if (distanceMeterLocationJson != null) {
                JSONObject jsonObject = new JSONObject(distanceMeterLocationJson);
                location = new Location("fused");
                location.setLatitude(jsonObject.getDouble("LATITUDE"));
                location.setLongitude(jsonObject.getDouble("LONGITUDE"));
            }
        } catch (JSONException e) {
            Logger.log("saveDistanceMeterData - Got JSONException");
        }
        return location;
    }

    /**
     * Returns the string as written by saveAddStopData, or "" when none was saved.
     */
    public static String getAddStopTime(Context context) {
        SharedPreferences sharedPreferences = getAddStopPreferences(context);
        return sharedPreferences.getString(ADD_STOP_TIME_SHARED_PREF_KEY, "");
    }

    /**
     * The whole list is serialised with createGson and replaces any earlier list;
     * getAddedStopPoints hands back that JSON unparsed.
     */
    public static void saveAddedStopPoints(Context context, List<TitledLocation> addedStopPoints) {
        Gson gson = createGson();
        String addedStopPointsString = gson.toJson(addedStopPoints);
        SharedPreferences sharedPreferences = getPlannedStopPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(ADD_STOP_ADDED_STOP_POINTS_SHARED_PREF_KEY, addedStopPointsString);
        edit.apply();
    }

    /**
     * Returns the raw JSON array string, or "" when absent, so the caller parses it and must use
     * the same snake_case naming as createGson.
     */
    public static String getAddedStopPoints(Context context) {
        SharedPreferences sharedPreferences = getPlannedStopPreferences(context);
        return sharedPreferences.getString(ADD_STOP_ADDED_STOP_POINTS_SHARED_PREF_KEY, "");
    }

    public static void saveCurrentAddedStopPoint(Context context, TitledLocation addedStopPoint) {
        Gson gson = createGson();
        String addedStopPointsString = gson.toJson(addedStopPoint);
        SharedPreferences sharedPreferences = getPlannedStopPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(ADD_STOP_CURRENT_ADDED_STOP_POINT_SHARED_PREF_KEY, addedStopPointsString);
        edit.apply();
    }

    /**
     * Gson treats "" as an empty document and returns null, so this returns null when no point was
     * saved.
     */
    public static TitledLocation getCurrentAddedStopPoint(Context context) {
        SharedPreferences sharedPreferences = getPlannedStopPreferences(context);
        String addedStopPointsString = sharedPreferences.getString(ADD_STOP_CURRENT_ADDED_STOP_POINT_SHARED_PREF_KEY, "");
        Gson gson = createGson();
        return gson.fromJson(addedStopPointsString, TitledLocation.class);
    }

    public static void saveNearestPlannedStopPoint(Context context, TitledLocation nearestPlannedStopPoint) {
        Gson gson = createGson();
        String nearestPlannedStopPointString = gson.toJson(nearestPlannedStopPoint);
        SharedPreferences sharedPreferences = getPlannedStopPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(ADD_STOP_NEAREST_PLANNED_STOP_POINT_SHARED_PREF_KEY, nearestPlannedStopPointString);
        edit.apply();
    }

    /**
     * Returns null when nothing was saved, for the same reason as getCurrentAddedStopPoint.
     */
    public static TitledLocation getNearestPlannedStopPoint(Context context) {
        SharedPreferences sharedPreferences = getPlannedStopPreferences(context);
        String nearestPlannedStopPointString = sharedPreferences.getString(ADD_STOP_NEAREST_PLANNED_STOP_POINT_SHARED_PREF_KEY, "");
        Gson gson = createGson();
        return gson.fromJson(nearestPlannedStopPointString, TitledLocation.class);
    }

    /**
     * Planned stop file holding the added, current and nearest stop points;
     * clearPlannedStopPreferences removes all of them at once.
     */
    public static SharedPreferences getPlannedStopPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_PLANNED_STOP_NAME, Context.MODE_PRIVATE);
    }

    public static void clearPlannedStopPreferences(Context context) {
        SharedPreferences sharedPreferences = getPlannedStopPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Encodes the location the same way as saveAddStopData and stores the distance as a float; if
     * the location can't be encoded, the distance is still saved.
     */
    public static void saveDrivingDistance(Context context, Location location, float drivingDistance) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_DISTANCE_METER_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        try {
            JSONObject json = new JSONObject();
            json.put("LATITUDE", location.getLatitude());
            json.put("LONGITUDE", location.getLongitude());
            edit.putString(METER_DISTANCE_LOCATION_SHARED_PREF_KEY, json.toString());
        } catch (JSONException e) {
            Logger.log("saveDistanceMeterData - Got JSONException");
        }
        edit.putFloat(METER_DRIVING_DISTANCE_METER_SHARED_PREF_KEY, drivingDistance);
        edit.apply();
    }

    /**
     * Clears both values, after which getLastDrivingLocation returns null and getDrivingDistance
     * returns 0.
     */
    public static void clearDrivingDistance(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_DISTANCE_METER_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Mirrors getAddStopLocation for the distance-meter file: null when absent or unparsable,
     * otherwise a "fused" Location with only latitude and longitude set.
     */
    public static Location getLastDrivingLocation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_DISTANCE_METER_NAME, Context.MODE_PRIVATE);
        Location location = null;
        String distanceMeterLocationJson;
        try {
            distanceMeterLocationJson = sharedPreferences.getString(METER_DISTANCE_LOCATION_SHARED_PREF_KEY, null);
            if (distanceMeterLocationJson != null) {
                JSONObject jsonObject = new JSONObject(distanceMeterLocationJson);
                location = new Location("fused");
                location.setLatitude(jsonObject.getDouble("LATITUDE"));
                location.setLongitude(jsonObject.getDouble("LONGITUDE"));
            }
        } catch (JSONException e) {
            Logger.log("saveDistanceMeterData - Got JSONException");
        }
        return location;
    }

    /**
     * Returns 0 when nothing has been stored or after clearDrivingDistance.
     */
    public static float getDrivingDistance(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_DISTANCE_METER_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(METER_DRIVING_DISTANCE_METER_SHARED_PREF_KEY, 0);
    }

    /**
     * Returns false until setLastSuggestedUpdateDate has stored a time, because the default 0
     * skips the comparison; once a time is stored, the answer comes from TimeUtils.isDifferentDay
     * applied to now and that stored time.
     */
    public static boolean isNonMandatoryUpdateDue(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NON_MANDATORY_UPDATED, Context.MODE_PRIVATE);
        boolean showNonMandatoryUpdate = false;
        Calendar lastSuggestedCalendar = Calendar.getInstance();
        long lastSuggestedTimeMillis = sharedPreferences.getLong(KEY_LAST_SUGGESTED_UPDATED_DATE, 0);
        if (lastSuggestedTimeMillis > 0) {
            lastSuggestedCalendar.setTimeInMillis(lastSuggestedTimeMillis);
            showNonMandatoryUpdate = TimeUtils.isDifferentDay(Calendar.getInstance().getTime(),
                    lastSuggestedCalendar.getTime());
        }
        return showNonMandatoryUpdate;
    }

    /**
     * Stores the current time from TimeUtils.currentTimeMillis, which isNonMandatoryUpdateDue
     * later compares with the present day.
     */
    public static void setLastSuggestedUpdateDate(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NON_MANDATORY_UPDATED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_LAST_SUGGESTED_UPDATED_DATE, TimeUtils.currentTimeMillis());
        editor.apply();
    }

    /**
     * The offer id is kept under a key equal to the file name; getOfferId returns 0 when none was
     * set or after clearOfferPreferences.
     */
    public static void setOfferId(Context context, int orderId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_OFFER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SHARED_PREFERENCES_OFFER, orderId);
        editor.apply();
    }

    public static int getOfferId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_OFFER, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(SHARED_PREFERENCES_OFFER, 0);
    }

    /**
     * Clears the offer id and OFFER_SHOWN_ORDER_ID together, since both live in the offer file.
     */
    public static void clearOfferPreferences(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_OFFER, Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
        }
    }

    /**
     * Only one ride id is kept and a later call replaces it; getRideCanceled returns "" when none
     * is stored or when context is null.
     */
    public static void setRideCanceled(Context context, String rideId) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ASSETS, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(ASSETS_RIDE_WAS_CANCELED_KEY, rideId).apply();
        }
    }

    public static String getRideCanceled(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ASSETS, Context.MODE_PRIVATE);
            return sharedPreferences.getString(ASSETS_RIDE_WAS_CANCELED_KEY, "");
        } else {
            return "";
        }
    }

    /**
     * The restore flag and the status are separate keys in the same file and are written
     * independently; shouldRestoreDriverStatus reads only the flag.
     */
    public static void setShouldRestoreDriverStatus(Context context, boolean shouldRestore) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_RESTORE_DRIVER_STATUS, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(SHOULD_RESTORE_DRIVER_STATUS, shouldRestore).apply();
        }
    }

    public static boolean shouldRestoreDriverStatus(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_RESTORE_DRIVER_STATUS, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(SHOULD_RESTORE_DRIVER_STATUS, false);
        } else {
            return false;
        }
    }

    /**
     * driverStatus must not be null; it is stored by its getName value and read back through
     * Driver.DriverStatus.fromName.
     */
    public static void saveDriverStatusToRestore(Context context, Driver.DriverStatus driverStatus) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_RESTORE_DRIVER_STATUS, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(DRIVER_STATUS_TO_RESTORE, driverStatus.getName());
            edit.apply();
        }
    }

    /**
     * With nothing stored, Free's name is passed through fromName; a null context returns Free
     * directly without reading preferences.
     */
    public static Driver.DriverStatus getRestoredDriverStatus(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_RESTORE_DRIVER_STATUS, Context.MODE_PRIVATE);
            return Driver.DriverStatus.fromName(sharedPreferences.getString(DRIVER_STATUS_TO_RESTORE, Driver.DriverStatus.Free.getName()));
        } else {
            return Driver.DriverStatus.Free;
        }
    }

    /**
     * planRideData must not be null, since isActive and hasActivePlanRide dereference it.
     */
    public static void savePlanRideData(@NonNull Context context, PlanRideData planRideData) {
        // Drops the old destination first, so a plan without a home address doesn't keep the
        // previous plan's destination; both edits go to the same in-memory store in order, so the
        // puts below win over this removal.
        clearPlanRideData(context);
        Gson gson = createGson();
        String planRideDataString = gson.toJson(planRideData, PlanRideData.class);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_PLAN_RIDE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit()
                .putString(PLAN_RIDE_DATA_KEY, planRideDataString)
                .putBoolean(PLAN_RIDE_IS_ACTIVE_KEY, planRideData.isActive());

        // Only the first activation's home address is used, and only when hasActivePlanRide holds;
        // the cast requires that element to be a PlanRideActivation.
        String homeAddress = null;
        if (hasActivePlanRide(planRideData)) {
            homeAddress = ((PlanRideActivation) planRideData.getActivations().get(0)).getHomeAddress();
        }
        if (homeAddress != null) {
            editor.putString(PLAN_RIDE_DESTINATION_KEY, homeAddress);
        }

        // commit writes synchronously on the calling thread, unlike the apply calls elsewhere in
        // this class; its boolean result is not checked.
        editor.commit();
        Logger.log("savePlanRideData finished");
    }

    /**
     * Falls back to the plan_ride_set_destination_point string when no destination was saved, so
     * callers get display text instead of null for an unset destination.
     */
    public static String getPlanRideDestination(@NonNull Context context, Resources resources) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_PLAN_RIDE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PLAN_RIDE_DESTINATION_KEY, resources.getString(R.string.plan_ride_set_destination_point));
    }

    /**
     * Returns null when no data is stored; the contains check keeps the "" default from reaching
     * Gson.
     */
    public static PlanRideData getPlanRideData(@NonNull Context context) {
        Gson gson = createGson();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_PLAN_RIDE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(PLAN_RIDE_DATA_KEY) ?
                gson.fromJson(sharedPreferences.getString(PLAN_RIDE_DATA_KEY, ""), PlanRideData.class) : null;
    }

    /**
     * The active flag counts only while the data key exists; clearPlanRideData removes the data
     * but not PLAN_RIDE_IS_ACTIVE_KEY, so after a clear this returns false even if the flag is
     * still true.
     */
    public static boolean isPlanRideActive(Context context) {
        boolean isActive = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_PLAN_RIDE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(PLAN_RIDE_DATA_KEY)) {
            isActive = sharedPreferences.getBoolean(PLAN_RIDE_IS_ACTIVE_KEY, false);
        }
        return isActive;
    }

    /**
     * PLAN_RIDE_IS_ACTIVE_KEY stays in the file; isPlanRideActive ignores it once the data key is
     * gone.
     */
    public static void clearPlanRideData(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_PLAN_RIDE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(PLAN_RIDE_DESTINATION_KEY).remove(PLAN_RIDE_DATA_KEY).apply();
    }

    /**
     * Replaces any stored trip with this trip's JSON from createGson.
     */
    public static void saveTrip(Trip trip, Context context) {
        SharedPreferences tripPreferences = getTripPreferences(context);
        SharedPreferences.Editor tripEditor = tripPreferences.edit();
        Gson gson = createGson();

        String tripStr = gson.toJson(trip, Trip.class);
        tripEditor.putString(GETT_TOGETHER_TRIP_PREF_KEY, tripStr);
        tripEditor.apply();
    }

    /**
     * Returns null when nothing is stored (Gson gives null for "") or when the stored trip has id
     * 0, so a trip with id 0 can be saved but never read back.
     */
    public static Trip getGetTogetherTrip(Context context) {
        SharedPreferences tripPreferences = getTripPreferences(context);
        Gson gson = createGson();

        String jsonTrip = tripPreferences.getString(GETT_TOGETHER_TRIP_PREF_KEY, "");
        Trip trip = gson.fromJson(jsonTrip, Trip.class);
        if (trip != null && trip.getId() != 0) {
            return trip;
        }
        return null;
    }

    public static SharedPreferences getTripPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREF_TRIP, Context.MODE_PRIVATE);
    }

    /**
     * Clears only SHARED_PREF_TRIP; the passenger-coming-in-trip pair in SHARED_PREFERENCES_TRIP
     * survives.
     */
    public static void clearTripPreferences(Context context) {
        getTripPreferences(context).edit().clear().apply();
    }

    /**
     * planRideData must not be null. True only for an active plan with at least one activation;
     * for example, an active plan with an empty list gives false, which keeps savePlanRideData
     * from reading element 0.
     */
    public static boolean hasActivePlanRide(PlanRideData planRideData) {
        return planRideData.isActive() &&
                planRideData.getActivations() != null &&
                planRideData.getActivations().size() > 0;
    }

    /**
     * False both when unset and when context is null.
     */
    public static boolean shouldForceBusy(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_OFFER_RESPONSES_DIALOG, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(SHOULD_FORCE_BUSY, false);
        } else {
            return false;
        }
    }

    public static void setShouldForceBusy(Context context, boolean shouldForceBusy) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_OFFER_RESPONSES_DIALOG, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(SHOULD_FORCE_BUSY, shouldForceBusy).apply();
        }
    }

    /**
     * Clears the whole offer-responses file, which puts SHOULD_FORCE_BUSY back to its false
     * default.
     */
    public static void clearOfferResponsesDialog(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_OFFER_RESPONSES_DIALOG, Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
        }
    }

    /**
     * Writes the order id and the flag in two separate edits of the same file, each applied on its
     * own.
     */
    public static void setRideCancelledByDriver(Context context, int orderId) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_RIDE_CANCELLATION, Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt(KEY_ORDER_ID, orderId).apply();
            sharedPreferences.edit().putBoolean(IS_RIDE_CANCELLED_BY_DRIVER, true).apply();
        }
    }

    /**
     * Lives in the offer file beside the offer id, so clearOfferPreferences also resets it to 0.
     */
    public static void setOfferShownOrderId(Context context, int orderId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_OFFER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(OFFER_SHOWN_ORDER_ID, orderId);
        editor.apply();
    }

    public static int getOfferShownOrderId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_OFFER, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(OFFER_SHOWN_ORDER_ID, 0);
    }

    /**
     * The order id, toll ids and polyline share one file; clearChargingEngineTolls keeps the id,
     * while clearChargingEnginePreferences removes all three.
     */
    public static void setChargingEngineOrderId(Context context, int orderId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CHARGING_ENGINE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(CHARGING_ENGINE_ORDER_ID_SHARED_PREF_KEY, orderId);
        editor.apply();
    }

    public static int getChargingEngineOrderId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CHARGING_ENGINE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(CHARGING_ENGINE_ORDER_ID_SHARED_PREF_KEY, 0);
    }

    /**
     * Toll ids are kept as one caller-formatted string; getChargingEngineTollsIds returns "" when
     * unset.
     */
    public static void setChargingEngineTollsIds(Context context, String tollsIds) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CHARGING_ENGINE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CHARGING_ENGINE_TOLLS_IDS_SHARED_PREF_KEY, tollsIds);
        editor.apply();
    }

    public static String getChargingEngineTollsIds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CHARGING_ENGINE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CHARGING_ENGINE_TOLLS_IDS_SHARED_PREF_KEY, "");
    }

    public static void setChargingEngineTollsPolyline(Context context, String tollsPolyline) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CHARGING_ENGINE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CHARGING_ENGINE_TOLLS_POLYLINE_SHARED_PREF_KEY, tollsPolyline);
        editor.apply();
    }

    public static String getChargingEngineTollsPolyline(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CHARGING_ENGINE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CHARGING_ENGINE_TOLLS_POLYLINE_SHARED_PREF_KEY, "");
    }

    /**
     * Clears the toll ids and polyline of the charging engine, keeping the order id.
     */
    public static void clearChargingEngineTolls(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CHARGING_ENGINE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .remove(CHARGING_ENGINE_TOLLS_IDS_SHARED_PREF_KEY)
                .remove(CHARGING_ENGINE_TOLLS_POLYLINE_SHARED_PREF_KEY)
                .apply();
    }

    /**
     * Also resets the order id read by getChargingEngineOrderId to 0.
     */
    public static void clearChargingEnginePreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CHARGING_ENGINE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * The && short-circuit returns false for a null context without touching preferences.
     */
    public static boolean isOfferFromBackground(Context context) {
        return context != null && context.getSharedPreferences(SHARED_PREFERENCES_NEW_OFFER, Context.MODE_PRIVATE)
                .getBoolean(IS_OFFER_FROM_BACKGROUND, false);
    }

    public static void setOfferFromBackground(Context context, boolean isOfferFromBackground) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NEW_OFFER, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(IS_OFFER_FROM_BACKGROUND, isOfferFromBackground).apply();
        }
    }

    /**
     * The download id is stored as a long; getDownloadReference returns 0 when unset or after
     * clearSilentDownload.
     */
    public static void setDownloadReference(Context context, long downloadId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_SILENT_DOWNLOAD, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(FILE_DOWNLOAD_REFERENCE, downloadId).apply();
    }

    public static long getDownloadReference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_SILENT_DOWNLOAD, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(FILE_DOWNLOAD_REFERENCE, 0);
    }

    /** Whether the driver must log in again before the app can start (false after a successful startup). */
    public static void setLoginRequired(Context context, boolean loginRequired) {
        context.getSharedPreferences(SHARED_PREF_LOGIN_STATE, Context.MODE_PRIVATE).edit().putBoolean(LOGIN_REQUIRED, loginRequired).apply();
    }

    /**
     * Defaults to true, so with no stored value, as on first run or after the login-state file is
     * cleared, login counts as required.
     */
    public static boolean isLoginRequired(Context context) {
        return context.getSharedPreferences(SHARED_PREF_LOGIN_STATE, Context.MODE_PRIVATE).getBoolean(LOGIN_REQUIRED, true);
    }

    /**
     * Removes both the download reference and the URL stored by setUrlToDownload.
     */
    public static void clearSilentDownload(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_SILENT_DOWNLOAD, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Stored in the silent download file next to the reference, so it is cleared with it.
     */
    public static void setUrlToDownload(Context context, String urlToDownload) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_SILENT_DOWNLOAD, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(URL_TO_DOWNLOAD, urlToDownload).apply();
    }

    /**
     * Several setters here skip a null context, but getUpcomingOrderLastOrderId and the two
     * isUpcomingOrderShown getters dereference it, so those need a non-null context.
     */
    public static void setUpcomingOrderLastOrderId(Context context, int orderId) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt(UPCOMING_ORDER_SERVICE_LAST_ORDER_ID_KEY, orderId).apply();
        }
    }

    /**
     * Returns 0 when unset or after removeUpcomingOrderLastOrderId.
     */
    public static int getUpcomingOrderLastOrderId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(UPCOMING_ORDER_SERVICE_LAST_ORDER_ID_KEY, 0);
    }

    /**
     * The background and foreground flags are separate keys: setting one doesn't affect the other,
     * and removeUpcomingOrderConfirmedFlags resets both.
     */
    public static void setUpcomingOrderShownInBackground(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_BACKGROUND_KEY, true).apply();
        }
    }

    public static boolean isUpcomingOrderShownInBackground(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_BACKGROUND_KEY, false);
    }

    public static void setUpcomingOrderShownInForeground(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_FOREGROUND_KEY, true).apply();
        }
    }

    public static boolean isUpcomingOrderShownInForeground(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_FOREGROUND_KEY, false);
    }

    /**
     * Leaves the last order id and the switch flag in place.
     */
    public static void removeUpcomingOrderConfirmedFlags(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit()
                    .remove(UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_BACKGROUND_KEY)
                    .remove(UPCOMING_ORDER_SERVICE_LAST_ORDER_CONFIRMED_WAS_SHOWN_IN_FOREGROUND_KEY)
                    .apply();
        }
    }

    public static void removeUpcomingOrderLastOrderId(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(UPCOMING_ORDER_SERVICE_LAST_ORDER_ID_KEY).apply();
        }
    }

    /**
     * Shares the upcoming-order file but is untouched by removeUpcomingOrderConfirmedFlags and
     * removeUpcomingOrderLastOrderId; only removeSwitchToUpcomingOrder among these methods clears
     * it.
     */
    public static void setSwitchToUpcomingOrder(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(SWITCH_TO_UPCOMING_ORDER_KEY, true).apply();
        }
    }

    public static void removeSwitchToUpcomingOrder(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(SWITCH_TO_UPCOMING_ORDER_KEY).apply();
        }
    }

    public static boolean shouldSwitchToUpcomingOrder(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_UPCOMING_ORDER_SERVICE_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(SWITCH_TO_UPCOMING_ORDER_KEY, false);
        } else {
            return false;
        }
    }

    /**
     * Stores the flag in its own file; a null context makes this a no-op.
     */
    public static void setNavApiEnabled(Context context, boolean isNavApiEnabled) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAV_API_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(NAV_API_ENABLED_KEY, isNavApiEnabled).apply();
        }
    }
}
