/*
 * Sends analytics events, user identity and profile properties to a MixpanelAPI instance.
 * initialize must run first because it sets the context and mixpanelApi fields that every other
 * method reads. The identify methods read the driver's unified id from DataManager.
 * identifyMixpanel then aliases that id and a region-prefixed user id to the current distinct id
 * and identifies as the driver, after which super properties are registered. Events with a null or
 * empty name are reported through AppLogger with a call stack and are not sent, and debug messages
 * are logged only in debug builds.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.utils.BuildVariant;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MixpanelTracker implements AnalyticsTracker2 {
    public Context context;
    /**
     * generateUserId picks one of these prefixes by server region id and puts it in front of the
     * numeric identify value.
     */
    public static String regionPrefixA = "1000";
    public static String regionPrefixB = "3000";
    public static String regionPrefixDefault = "4000";

    public MixpanelAPI mixpanelApi;

    @Override
    public void reset() {
        mixpanelApi.reset();
    }

    @Override
    public void track(@Nullable String event, @Nullable JSONObject properties) {

        // An unnamed event is never sent; reportInvalidEvent records where the call came from
        // instead.
        if (event == null || event.isEmpty()) {
            reportInvalidEvent(event, properties);
            return;
        }

        // Without properties the event goes out by name alone through the one-argument track.
        if (properties == null) {
            logDebug(context, "Send event " + event);
            mixpanelApi.track(event);
        } else {
            logDebug(context, "Send event " + event + properties.toString());
            mixpanelApi.track(event, properties);
        }
    }

    @Override
    public void identify(int identify, @NotNull JSONObject registerSuperProperties) {
        long driverUUID = DataManager.getInstance().getDriver().getUnifiedDriverId();
        logDebug(context, "identify:" + identify + "driverUUID " + driverUUID + "registerSuperProperties" + registerSuperProperties);
        // Aliasing and identifying run before super properties are registered, so the registered
        // properties apply after the identity switch.
        identifyMixpanel(identify, driverUUID);
        mixpanelApi.registerSuperProperties(registerSuperProperties);
    }

    @Override
    public void sendPeopleProperties(int identify, String driverUUID, @NotNull JSONObject properties) {
        logDebug(context, "sendPeopleProperties " + properties.toString());
        // Profile data is only set for a positive identify. first_name receives the driver id
        // string and last_name the numeric identify value, so zero or negative values leave the
        // profile untouched.
        if (identify > 0) {
            MixpanelAPI.People people = mixpanelApi.getPeople();
            people.set(properties);
            people.set("first_name", driverUUID);
            people.set("last_name", identify);
        } else {
            logDebug(context, "can't sendPeopleProperties since identify not initialise");
        }

    }

    @Override
    public void initialize(@androidx.annotation.NonNull Context context, String token) {
        this.context = context;
        mixpanelApi = MixpanelAPI.getInstance(context, token, true);
    }

    @Override
    public void increment(String propertyName, double delta) {
        logDebug(context, "increment " + propertyName + "by " + delta);
        mixpanelApi.getPeople().increment(propertyName, delta);
    }

    @Override
    public void identifyWithSuperPropertiesMap(int identify, @NotNull Map<String, Object> superProperties) {
        long driverUUID = DataManager.getInstance().getDriver().getUnifiedDriverId();
        logDebug(context, "identify:" + identify + "driverUUID " + driverUUID + " registerSuperProperties " + superProperties.toString());
        identifyMixpanel(identify, driverUUID);

        mixpanelApi.registerSuperPropertiesMap(superProperties);
    }

    @Override
    public void trackWithProperties(String event, Map<String, Object> properties) {
        // The map is turned into a JSONObject only so it can be included in the report.
        if (event == null || event.isEmpty()) {
            reportInvalidEvent(event, properties == null ? null : new JSONObject(properties));
            return;
        }

        // An empty map is treated like a null one and the event is sent by name alone.
        if (properties == null || properties.isEmpty()) {
            logDebug(context, "Send event " + event);
            mixpanelApi.track(event);
        } else {
            logDebug(context, "Send event " + event + properties.toString());
            mixpanelApi.trackMap(event, properties);
        }
    }

    public final String generateUserId(int identify) {
        try {
            String regionPrefix = regionPrefixDefault;

            // Example: region id 3 with identify 57 gives regionPrefixA + "57" = "100057", region
            // id 2 gives "300057", and any other region id gives "400057".
            int serverRegionId = DataManager.getInstance().getServerRegionIdLogin();
            if (serverRegionId == 3) regionPrefix = regionPrefixA;
            else if (serverRegionId == 2) regionPrefix = regionPrefixB;

            String result = regionPrefix + identify;

            logDebug(context, "generateMixpanelUserId: " + result);

            return result;
        } catch (Exception e) {
            logDebug(context, "can't generateMixpanelUserId: " + e.toString());
        }
        return null;
    }

    public final void reportInvalidEvent(@Nullable String event, @Nullable JSONObject properties) {
        try {
            // The exception is thrown and caught here only to capture the current call stack as
            // text for the report.
            throw new Exception();
        } catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);

            AppLogger.report(new Throwable("APP-26636 eventName - " + event + " properties - " + properties + " stack trace - " + stacktrace));
        }
    }

    public final void identifyMixpanel(int identify, long driverUUID) {
        logDebug(context, "identifyMixpanel. driverUuid: " + driverUUID + " identify: " + identify + " distinctID: " + mixpanelApi.getDistinctId());
        // Only zero is rejected here, so negative values still go on to aliasing, unlike
        // sendPeopleProperties, which requires a value above zero.
        if (identify == 0) {
            logDebug(context, "can't identifyMixpanel since identify not initialise");
            return;
        }
        // Compares the driver id in decimal text with the current distinct id; when they already
        // match, no alias or identify call is made again.
        if (!String.valueOf(driverUUID).equals(mixpanelApi.getDistinctId())) {
            try {

                // Both aliases point at the distinct id that exists before identify switches it to
                // the driver id, so identify has to come last.
                mixpanelApi.alias(String.valueOf(driverUUID), mixpanelApi.getDistinctId());

                // Map the generated user id to the current distinct id as well
                String userID = generateUserId(identify);
                mixpanelApi.alias(userID, mixpanelApi.getDistinctId());

                mixpanelApi.identify(String.valueOf(driverUUID));
            } catch (Exception e) {
                // A failure at any step is logged and not rethrown, which can leave later aliases
                // and identify unrun.
                logDebug(context, "can't identifyMixpanel:" + e.toString());
            }
        } else {
            logDebug(context, "Driver already identified by " + driverUUID);
        }
    }

    public final void logDebug(Context context, String message) {
        // Messages are logged only in debug builds.
        if (BuildVariant.isDebug()) {
            AppLogger.debug("Analytics", message);
        }
    }
}
