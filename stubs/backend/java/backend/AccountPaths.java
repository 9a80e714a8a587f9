/*
 * Stand-in for the backend paths of the account jobs (auto-login and the startup sync that follows a login): part of
 * BackendStandIn, not the real service. It holds the region's settings, the feature flags, the media texts and the
 * charging engine in memory and answers the startup calls of a logged-in driver from them and from the request.
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AccountPaths implements BackendStandIn.Part {
    /** The region's system settings, as the app's SystemSettings reads them (its Gson names fields in snake case). */
    private final JsonObject settings = new JsonObject();
    /** Feature hub flags by name (none set: each feature at the app's default). */
    private final JsonObject flags = new JsonObject();
    /** The media service's texts by label. */
    private final Map<String, String> labels = new LinkedHashMap<>();

    /** Turns a feature hub flag on or off for the drivers this backend serves (as the feature hub's console would). */
    public void setFlag(String name, boolean on) {
        JsonObject flag = new JsonObject();
        flag.addProperty("value", on);
        flags.add(name, flag);
    }

    /** Turns a switch of the region's system settings (their features section) on or off, as the back office would. */
    public void setFeature(String name, boolean on) {
        if (!settings.has("features")) {
            settings.add("features", new JsonObject());
        }
        settings.getAsJsonObject("features").addProperty(name, on);
    }

    /** Sets the text of a media label (as the media service's console would). */
    public void setLabel(String label, String text) {
        labels.put(label, text);
    }

    AccountPaths() {
        settings.addProperty("region_id", 3);
        settings.addProperty("currency_symbol", "\u20aa");
        settings.addProperty("max_payment_amount", 1500); // the largest fare a driver may type
        settings.addProperty("driver_info_polling_interval_in_seconds", 30);
        settings.addProperty("log_num_of_files", 3);
        settings.addProperty("log_max_file_size_mb", 1);
        JsonObject heatmap = new JsonObject(); // the live surge heat map, refreshed every 30 s
        heatmap.addProperty("heatmap_enabled", true);
        heatmap.addProperty("heatmap_refresh_interval_seconds", 30);
        settings.add("heatmap", heatmap);
        // How often the rides service asks for the active order and trip and the notices, and the heart-beat's period
        // (seconds); the breaks a shuttle driver may take (RidePaths answers the orders and trips).
        JsonObject intervals = new JsonObject();
        intervals.addProperty("orders_polling_interval", 10);
        intervals.addProperty("notices_polling_interval", 30);
        settings.add("intervals", intervals);
        settings.add("trip", new Gson().fromJson("{\"trip_poller_interval_seconds\": 3, \"break_enabled\": true,"
                + " \"break_duration_secs\": [900, 1800]}", JsonObject.class));
        JsonObject locationService = new JsonObject();
        locationService.addProperty("env", "prod");
        locationService.addProperty("interval_sec", 10);
        settings.add("location_service", locationService);
        labels.put("RideWasCancelled", "The ride was cancelled");
        labels.put("driver.promotions.boosts.min_fare_name", "Minimum fare boosts");
        labels.put("driver.pwg.connect.title", "%s wants to ride with you");
        labels.put("driver.pwg.connect.body.existing_user", "Connect to start the ride in the rider's app");
    }

    @Override
    public boolean handlePublic(BackendStandIn.Request request) throws IOException {
        if (request.is("POST", "dbx/settings")) {
            // The login screen's settings: the legal links in the language the app asks for.
            String locale = request.json().get("locale").getAsString();
            JsonObject response = new JsonObject();
            response.addProperty("terms_link", "https://legal.example/" + locale + "/terms");
            response.addProperty("privacy_link", "https://legal.example/" + locale + "/privacy");
            request.reply(200, response);
            return true;
        }
        return false;
    }

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        if (request.is("GET", "api/dbx/system_settings")) {
            // The region's settings with the driver's own push channels (ServicePaths serves them).
            JsonObject mine = settings.deepCopy();
            mine.addProperty("private_channel", ServicePaths.channel(request.driver, "orders"));
            mine.addProperty("private_channel_pending", ServicePaths.channel(request.driver, "pending"));
            mine.addProperty("private_channel_upcoming", ServicePaths.channel(request.driver, "upcoming"));
            JsonObject streetHail = new JsonObject();
            streetHail.addProperty("private_channel_street_hail", ServicePaths.channel(request.driver, "street_hail"));
            mine.add("street_hail", streetHail);
            request.reply(200, result(mine));
        } else if (request.is("GET", "api/dbx/drivers/common_settings")) {
            // The settings every driver shares, for the version and platform the app sends.
            Map<String, String> query = request.queryParams();
            JsonObject common = new JsonObject();
            common.addProperty("app_version", query.get("app_version"));
            common.addProperty("platform", query.get("platform"));
            JsonObject response = result(common);
            response.addProperty("google_directions_key", "directions-key-" + settings.get("region_id").getAsInt());
            JsonObject pubNub = new JsonObject();
            pubNub.addProperty("subscriber_key", ServicePaths.SUBSCRIBE_KEY);
            response.add("pub_nub_settings", pubNub);
            request.reply(200, response);
        } else if (request.is("GET", "api/dbx/assets")) {
            request.reply(200, result(new JsonObject())); // the region's assets: no restrictions
        } else if (request.is("POST", "driver_facade/v1/features")) {
            JsonObject response = new JsonObject();
            response.add("flags", flags);
            request.reply(200, response);
        } else if (request.is("GET", "media_service/api/v1/labels")) {
            // The texts held for the labels asked for, in the language asked for (one language held); "driver" asks
            // for the driver app's whole set, which is every label held here.
            JsonObject texts = new JsonObject();
            String asked = request.queryParams().getOrDefault("labels", "");
            for (String label : asked.split(",")) {
                if (label.trim().equals("driver")) {
                    labels.forEach(texts::addProperty);
                } else if (labels.containsKey(label.trim())) {
                    texts.addProperty(label.trim(), labels.get(label.trim()));
                }
            }
            JsonObject response = new JsonObject();
            response.add("labels", texts);
            request.reply(200, response);
        } else if (request.is("GET", "api/dbx/drivers/self/active_order")) {
            // A driver who just logged in has no ride running (the upcoming one is MainScreenPaths' offers).
            request.reply(200, result(JsonNull.INSTANCE));
        } else if (request.is("GET", "api/dbx/charging/calculator")) {
            // The price calculator script of the version asked for.
            String version = request.queryParams().getOrDefault("version", "");
            request.replyText(200, "var ChargingEngine = { version: \"" + version + "\" };\n");
        } else {
            return false;
        }
        return true;
    }

    private static JsonObject result(com.google.gson.JsonElement value) {
        JsonObject response = new JsonObject();
        response.add("result", value);
        return response;
    }
}
