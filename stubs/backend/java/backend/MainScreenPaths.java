/*
 * Part of the backend stand-in (see BackendStandIn): the main screen's paths. The location service's heart-beat
 * (PUT location_service/<env>/heart_beat) keeps each driver's last beat (status, order, fixes) in memory and answers
 * with the status it holds for the driver, the one the beat sent. Offers: a dispatcher offers a driver an upcoming
 * order (offerUpcoming); the driver's upcoming_order answers it while it waits, orders/{id} follows it, reject takes
 * it back (gone), accept takes it off the offers and hands it to RidePaths, which confirms it as the driver's order
 * (its rider and places). Plan ride
 * (going home): activate keeps the destination the driver sent as a new activation (refused, 409, once the plan's
 * attempts limit is used within its window), deactivate ends it, status
 * answers the driver's plan; isLocationRestricted refuses (409) a point within a restricted area. Google's place
 * autocomplete and geocoding by address or place id (which the app reaches here through its maps host setting, maps.api.url) answer from
 * the places added with addPlace; its directions between such places or coordinates run straight through them in
 * order, each leg's distance the straight line's and its time that at a set speed. Boosts: a driver within a segment's radius belongs to it (boosts/init answers the
 * driver's segments and the first one's label); each boost of a segment covers a square zone around the segment's
 * point, and is live (boosts/live) while now is within its begin and end, forecast (boosts/forecast) before it.
 * The live surge (live_surge/map) answers the heat of the hex cells set here (setHeatCell).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MainScreenPaths implements BackendStandIn.Part {
    private static final Pattern OFFERED_ORDER = Pattern.compile("api/dbx/orders/(\\d+)(/accept|/reject)?");
    private static final Pattern COORDINATES = Pattern.compile("(-?[\\d.]+),(-?[\\d.]+)"); // a point as Google takes it

    private final Map<String, JsonObject> beats = new HashMap<>();  // driver phone -> last heart-beat
    private final Map<String, JsonObject> fixes = new HashMap<>();  // driver phone -> last fix a heart-beat carried
    private final Map<String, JsonObject> offers = new HashMap<>(); // driver phone -> offered upcoming order
    private final Map<String, JsonObject> planRides = new HashMap<>(); // driver phone -> plan ride
    private final List<JsonObject> places = new ArrayList<>();          // Google's places: formatted_address, geometry
    private final List<double[]> restricted = new ArrayList<>();        // plan-ride restricted areas: lat, lng, metres
    private final List<double[]> segments = new ArrayList<>();          // boost segments: lat, lng, metres
    private final List<String> segmentLabels = new ArrayList<>();
    private final List<JsonObject> boosts = new ArrayList<>();          // boosts: segment, begin, end (ms), the boost
    private final Map<Long, String> heatCells = new HashMap<>();        // live surge: hex cell index -> heat
    private int heatVersion;                                            // changes with each cell set

    /** The live surge's heat on a hex cell (the index of the app's grid), e.g. "1.4". */
    public synchronized void setHeatCell(long cell, String heat) {
        heatCells.put(cell, heat);
        heatVersion++;
    }

    /** A boost segment around a point; returns its id. */
    public synchronized int addSegment(double lat, double lng, double radiusMeters, String label) {
        segments.add(new double[]{lat, lng, radiusMeters});
        segmentLabels.add(label);
        return segments.size();
    }

    /** A boost of the segment, valued valueRange, from begin to end (ms since epoch); returns its id. */
    public synchronized int addBoost(int segment, long begin, long end, String valueRange) {
        double[] area = segments.get(segment - 1);
        double dLat = area[2] / 111320.0;
        double dLng = dLat / Math.cos(Math.toRadians(area[0]));
        List<com.google.android.gms.maps.model.LatLng> square = new ArrayList<>();
        for (double[] corner : new double[][]{{-1, -1}, {-1, 1}, {1, 1}, {1, -1}}) {
            square.add(new com.google.android.gms.maps.model.LatLng(area[0] + corner[0] * dLat, area[1] + corner[1] * dLng));
        }
        JsonObject colors = new JsonObject();
        colors.addProperty("day_fill_color", "#4000C853");
        colors.addProperty("day_stroke_color", "#FF00C853");
        colors.addProperty("day_label_text_color", "#FFFFFFFF");
        colors.addProperty("day_label_background_color", "#FF1B5E20");
        colors.addProperty("night_fill_color", "#40FFD600");
        colors.addProperty("night_stroke_color", "#FFFFD600");
        colors.addProperty("night_label_text_color", "#FF000000");
        colors.addProperty("night_label_background_color", "#FFFFD600");
        JsonObject zone = new JsonObject();
        zone.addProperty("polyline", com.google.maps.android.PolyUtil.encode(square));
        zone.addProperty("title", valueRange);
        zone.addProperty("description", segmentLabels.get(segment - 1));
        zone.add("colors", colors);
        JsonArray zones = new JsonArray();
        zones.add(zone);
        JsonObject boost = new JsonObject();
        boost.addProperty("id", boosts.size() + 1);
        boost.addProperty("begin", java.time.Instant.ofEpochMilli(begin).toString());
        boost.addProperty("end", java.time.Instant.ofEpochMilli(end).toString());
        boost.addProperty("value_range", valueRange);
        boost.add("zones", zones);
        JsonObject entry = new JsonObject();
        entry.addProperty("segment", segment);
        entry.addProperty("begin", begin);
        entry.addProperty("end", end);
        entry.add("boost", boost);
        boosts.add(entry);
        return boosts.size();
    }

    /** A place Google knows. */
    public synchronized void addPlace(String address, double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject place = new JsonObject();
        place.addProperty("formatted_address", address);
        place.addProperty("place_id", "place-" + places.size());
        place.add("geometry", geometry);
        places.add(place);
    }

    /** The place Google knows by this id, or null (the ride backend looks a rider's new destination up so). */
    synchronized JsonObject place(String placeId) {
        return places.stream().filter(place -> place.get("place_id").getAsString().equals(placeId)).findFirst().orElse(null);
    }

    /** An area where plan ride may not head. */
    public synchronized void restrictArea(double lat, double lng, double radiusMeters) {
        restricted.add(new double[]{lat, lng, radiusMeters});
    }

    @Override
    public synchronized boolean handlePublic(BackendStandIn.Request request) throws IOException {
        if (request.is("GET", "maps/api/directions/json")) {
            return directions(request);
        }
        boolean autocomplete = request.is("GET", "maps/api/place/autocomplete/json");
        if (!autocomplete && !request.is("GET", "maps/api/geocode/json")) {
            return false;
        }
        Map<String, String> query = request.queryParams();
        JsonArray found = new JsonArray();
        for (JsonObject place : places) {
            String address = place.get("formatted_address").getAsString();
            if (autocomplete && address.toLowerCase(Locale.ROOT).contains(query.get("input").toLowerCase(Locale.ROOT))) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", address);
                prediction.addProperty("place_id", place.get("place_id").getAsString());
                found.add(prediction);
            } else if (!autocomplete && (address.equals(query.get("address")) || place.get("place_id").getAsString().equals(query.get("place_id")))) {
                found.add(place);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", found.size() == 0 ? "ZERO_RESULTS" : "OK");
        answer.add(autocomplete ? "predictions" : "results", found);
        request.reply(200, answer);
        return true;
    }

    /** The speed the stand-in's routes are driven at: 30 km/h, in metres a second. */
    static final double ROUTE_SPEED = 30 / 3.6;

    /** Google's directions between points (origin, via waypoints, destination), each an added place ("place_id:<id>")
     * or coordinates ("lat,lng"): one route whose overview polyline runs straight through the points in order, with a
     * leg from each stop to the next (a "via:" waypoint ends none), its distance the straight lines' and its duration that
     * at ROUTE_SPEED; NOT_FOUND if a place is unknown, REQUEST_DENIED without a key. */
    private boolean directions(BackendStandIn.Request request) throws IOException {
        Map<String, String> query = request.queryParams();
        List<String> ids = new ArrayList<>();
        ids.add(query.get("origin"));
        String waypoints = query.get("waypoints");
        if (waypoints != null) {
            for (String waypoint : waypoints.split("\\|")) ids.add(waypoint);
        }
        ids.add(query.get("destination"));
        List<com.google.android.gms.maps.model.LatLng> points = new ArrayList<>();
        for (String id : ids) {
            id = id.replaceFirst("^via:", "");
            Matcher coordinates = COORDINATES.matcher(id);
            if (coordinates.matches()) {
                points.add(new com.google.android.gms.maps.model.LatLng(Double.parseDouble(coordinates.group(1)), Double.parseDouble(coordinates.group(2))));
            }
            for (JsonObject place : places) {
                if (("place_id:" + place.get("place_id").getAsString()).equals(id)) {
                    JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
                    points.add(new com.google.android.gms.maps.model.LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble()));
                }
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        if (points.size() == ids.size() && query.get("key") != null) {
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", com.google.maps.android.PolyUtil.encode(points));
            JsonObject route = new JsonObject();
            route.add("overview_polyline", polyline);
            JsonArray legs = new JsonArray();
            for (int from = 0, to = 1; to < points.size(); to++) {
                if (!ids.get(to).startsWith("via:")) {
                    legs.add(leg(points.subList(from, to + 1)));
                    from = to;
                }
            }
            route.add("legs", legs);
            routes.add(route);
        }
        answer.addProperty("status", query.get("key") == null ? "REQUEST_DENIED" : routes.size() == 0 ? "NOT_FOUND" : "OK");
        answer.add("routes", routes);
        request.reply(200, answer);
        return true;
    }

    /** A leg of Google's route through these points: a step a stretch, the distance along them, the time at ROUTE_SPEED. */
    private static JsonObject leg(List<com.google.android.gms.maps.model.LatLng> points) {
        double metres = 0;
        JsonArray steps = new JsonArray();
        for (int i = 1; i < points.size(); i++) {
            metres += metres(points.get(i - 1).latitude, points.get(i - 1).longitude, points.get(i).latitude, points.get(i).longitude);
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", com.google.maps.android.PolyUtil.encode(points.subList(i - 1, i + 1)));
            JsonObject step = new JsonObject();
            step.add("polyline", polyline);
            steps.add(step);
        }
        JsonObject leg = new JsonObject();
        leg.add("distance", valueText(Math.round(metres), String.format(Locale.US, "%.1f km", metres / 1000)));
        long seconds = Math.round(metres / ROUTE_SPEED);
        leg.add("duration", valueText(seconds, Math.max(1, Math.round(seconds / 60.0)) + " mins"));
        leg.add("steps", steps);
        return leg;
    }

    private static JsonObject valueText(long value, String text) {
        JsonObject valueText = new JsonObject();
        valueText.addProperty("value", value);
        valueText.addProperty("text", text);
        return valueText;
    }

    /** A dispatcher offers the driver the order of this id as the upcoming order, for offerSeconds; returns it. */
    public synchronized JsonObject offerUpcoming(String phone, int orderId, int offerSeconds) {
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("offer_id", orderId * 10L);
        order.addProperty("version", 1);
        order.addProperty("status", "pending");
        order.addProperty("order_status", "pending");
        order.addProperty("offer_duration", offerSeconds);
        order.addProperty("passenger_comment", "");
        order.addProperty("scheduled_at", now());
        order.add("pickup_location", place(32.0853, 34.7818, "Pickup " + orderId));
        order.add("destination_location", place(32.0795, 34.7805, "Destination " + orderId));
        JsonObject passenger = new JsonObject();
        passenger.addProperty("name", "Rider " + orderId);
        order.add("passenger", passenger);
        offers.put(phone, order);
        return order;
    }

    /** The driver's plan ride (active, activations newest first, the region's attempts limit and its window). */
    public synchronized JsonObject planRide(String phone) {
        return planRides.computeIfAbsent(phone, key -> {
            JsonObject plan = new JsonObject();
            plan.addProperty("active", false);
            plan.add("activations", new JsonArray());
            plan.addProperty("attempts_limit", 2); // the region's: two activations a day
            plan.addProperty("time_window_in_sec", 24 * 3600);
            return plan;
        });
    }

    /** The driver's last fix that a heart-beat carried (a status switch's carries none), or null. */
    public synchronized JsonObject lastFix(String phone) {
        return fixes.get(phone);
    }

    /** The driver's last heart-beat, or null. */
    public synchronized JsonObject lastBeat(String phone) {
        return beats.get(phone);
    }

    /** The order offered to the driver and not yet answered, or null. */
    public synchronized JsonObject offered(String phone) {
        return offers.get(phone);
    }

    @Override
    public synchronized boolean handle(BackendStandIn.Request request) throws IOException {
        if (request.driver == null) {
            return false; // the push channels' own paths, asked without a driver
        }
        if (request.method.equals("PUT") && request.path.matches("location_service/[^/]+/heart_beat")) {
            JsonObject beat = request.json();
            beats.put(request.driver.get("phone").getAsString(), beat);
            JsonArray locations = beat.getAsJsonArray("locations");
            if (locations != null && locations.size() > 0) {
                fixes.put(request.driver.get("phone").getAsString(), locations.get(locations.size() - 1).getAsJsonObject());
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", beat.get("status").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            request.reply(200, answer);
            return true;
        }
        String phone = request.driver.get("phone").getAsString();
        if (request.is("GET", "live_surge/map")) {
            // Every cell held when the app's copy (the timestamp it sends) is older; else a selective answer, none changed.
            Map<String, String> query = request.queryParams();
            boolean current = String.valueOf(heatVersion).equals(query.get("timestamp"));
            JsonObject cells = new JsonObject();
            for (Map.Entry<Long, String> cell : current ? new HashMap<Long, String>().entrySet() : heatCells.entrySet()) {
                JsonArray value = new JsonArray();
                value.add("0"); // not deleted
                value.add(cell.getValue());
                cells.add(String.valueOf(cell.getKey()), value);
            }
            JsonObject data = new JsonObject();
            data.addProperty("city_id", 1);
            data.addProperty("lat_map", query.getOrDefault("lat_map", ""));
            data.addProperty("lng_map", query.getOrDefault("lng_map", ""));
            data.addProperty("timestamp", String.valueOf(heatVersion));
            data.addProperty("selective", current);
            data.add("cells", cells);
            JsonObject answer = new JsonObject();
            answer.add("heat_map_data", data);
            request.reply(200, answer);
            return true;
        }
        if (request.path.startsWith("boosts/api/v1/boosts/") && request.method.equals("GET")) {
            Map<String, String> query = request.queryParams();
            double lat = Double.parseDouble(query.get("lat"));
            double lng = Double.parseDouble(query.get("lng"));
            List<Integer> driverSegments = new ArrayList<>();
            for (int i = 0; i < segments.size(); i++) {
                if (metres(lat, lng, segments.get(i)[0], segments.get(i)[1]) <= segments.get(i)[2]) {
                    driverSegments.add(i + 1);
                }
            }
            JsonObject answer = new JsonObject();
            if (request.is("GET", "boosts/api/v1/boosts/init")) {
                JsonArray ids = new JsonArray();
                JsonArray drawData = new JsonArray();
                for (int id : driverSegments) {
                    ids.add(id);
                    JsonObject label = new JsonObject();
                    label.addProperty("label", segmentLabels.get(id - 1));
                    drawData.add(label);
                }
                answer.addProperty("channel", "");
                answer.add("segments", ids);
                answer.add("draw_data", drawData);
            } else {
                boolean live = request.is("GET", "boosts/api/v1/boosts/live");
                long now = System.currentTimeMillis();
                JsonArray found = new JsonArray();
                for (JsonObject entry : boosts) {
                    long begin = entry.get("begin").getAsLong();
                    boolean shown = live ? begin <= now && now < entry.get("end").getAsLong() : begin > now;
                    if (shown && driverSegments.contains(entry.get("segment").getAsInt())) {
                        found.add(entry.get("boost"));
                    }
                }
                answer.add("boosts", found);
            }
            request.reply(200, answer);
            return true;
        }
        if (request.is("GET", "planride/status")) {
            request.reply(200, result(planRide(phone)));
            return true;
        } else if (request.is("POST", "planride/activate")) {
            JsonObject destination = request.json(); // {env, home_location: {lat, lng}, home_address}
            JsonObject sent = destination.getAsJsonObject("home_location");
            String address = destination.get("home_address").getAsString();
            JsonObject home = new JsonObject();
            home.addProperty("latitude", sent.get("lat").getAsDouble());
            home.addProperty("longitude", sent.get("lng").getAsDouble());
            home.addProperty("address", address);
            JsonObject activation = new JsonObject();
            activation.addProperty("activation_time", now());
            activation.add("home_location", home);
            activation.addProperty("home_address", address);
            JsonObject plan = planRide(phone);
            JsonArray held = plan.getAsJsonArray("activations"); // newest first
            int limit = plan.get("attempts_limit").getAsInt();
            if (held.size() >= limit && System.currentTimeMillis() - millis(held.get(limit - 1).getAsJsonObject()
                    .get("activation_time").getAsString()) < plan.get("time_window_in_sec").getAsLong() * 1000) {
                request.fail(409, "Plan ride's activations in its window are used up");
                return true;
            }
            JsonArray activations = new JsonArray();
            activations.add(activation);
            activations.addAll(plan.getAsJsonArray("activations"));
            plan.add("activations", activations);
            plan.addProperty("active", true);
            request.reply(200, result(plan));
            return true;
        } else if (request.is("GET", "planride/isLocationRestricted")) {
            Map<String, String> query = request.queryParams();
            double lat = Double.parseDouble(query.get("lat"));
            double lng = Double.parseDouble(query.get("lng"));
            for (double[] area : restricted) {
                if (metres(lat, lng, area[0], area[1]) <= area[2]) {
                    request.fail(409, "Plan ride is not available in this area");
                    return true;
                }
            }
            request.reply(200, new JsonObject());
            return true;
        } else if (request.is("POST", "planride/deactivate")) {
            JsonObject plan = planRide(phone);
            if (plan.get("active").getAsBoolean()) {
                plan.getAsJsonArray("activations").get(0).getAsJsonObject()
                        .addProperty("deactivation_time", now());
            }
            plan.addProperty("active", false);
            request.reply(200, result(plan));
            return true;
        }
        JsonObject offer = offers.get(phone);
        if (request.is("GET", "api/dbx/drivers/self/upcoming_order")) { // none while nothing is offered
            request.reply(200, result(offer));
            return true;
        }
        Matcher m = OFFERED_ORDER.matcher(request.path);
        if (offer == null || !m.matches() || Integer.parseInt(m.group(1)) != offer.get("id").getAsInt()) {
            return false;
        }
        if (m.group(2) == null && request.method.equals("GET")) {
            request.reply(200, result(offer));
            return true;
        } else if ("/reject".equals(m.group(2)) && request.method.equals("POST")) {
            offers.remove(phone);
            request.reply(200, result(JsonNull.INSTANCE));
            return true;
        } else if ("/accept".equals(m.group(2)) && request.method.equals("POST")) {
            request.reply(200, result(request.part(RidePaths.class).accepted(offer.get("id").getAsInt(), request, offers.remove(phone))));
            return true;
        }
        return false;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e); // only times now() wrote are held
        }
    }

    static JsonObject place(double latitude, double longitude, String address) {
        JsonObject place = new JsonObject();
        place.addProperty("lat", latitude); // the name the app's locations read the latitude by
        place.addProperty("longitude", longitude);
        place.addProperty("address", address);
        place.addProperty("primary_address", address);
        return place;
    }

    private static JsonObject result(com.google.gson.JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add("result", value);
        return answer;
    }
}
