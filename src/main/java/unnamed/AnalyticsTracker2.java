package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * An analytics SDK's tracker (MixpanelTracker): initialised with its token, then identifies the driver, sends events
 * and people properties.
 */
public interface AnalyticsTracker2 {
    void reset();

    void track(String event, JSONObject properties);

    void identify(int identify, JSONObject registerSuperProperties);

    void sendPeopleProperties(int identify, String driverUUID, JSONObject properties);

    void initialize(Context context, String token);

    void increment(String propertyName, double delta);

    void identifyWithSuperPropertiesMap(int identify, Map<String, Object> superProperties);

    void trackWithProperties(String event, Map<String, Object> properties);
}
