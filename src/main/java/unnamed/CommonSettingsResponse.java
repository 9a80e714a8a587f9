package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class CommonSettingsResponse extends BaseResponse {

    /** The settings shared by all drivers, kept as sent so they can be cached whole. */
    @SerializedName("result")
    private JsonObject commonSettings;

    @SerializedName("google_directions_key")
    private String googleDirectionKey;

    /** The push channels' settings (the subscribe key RidesService starts its PubNub client with). */
    private PubNubSettings pubNubSettings = new PubNubSettings();

    public JsonObject getCommonSettings() {
        return commonSettings;
    }

    public String getGoogleDirectionKey() {
        return googleDirectionKey == null ? "" : googleDirectionKey;
    }

    /** The Google directions key, as StartupRepository's check reads it. */
    public String googleDirectionsKey() {
        return getGoogleDirectionKey();
    }

    public PubNubSettings pubNubSettings() {
        return pubNubSettings;
    }

    public static class PubNubSettings {
        private String subscriberKey = "";

        public String subscriberKey() {
            return subscriberKey == null ? "" : subscriberKey;
        }
    }

    /** The Google directions key, as TextExtractor reads it. */
    public String key() {
        return getGoogleDirectionKey();
    }
}
