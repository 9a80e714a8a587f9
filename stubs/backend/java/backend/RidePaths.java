/*
 * Stand-in for the backend's ride paths (part of BackendStandIn, not the real service): an accepted order becomes
 * the driver's active order and is kept in memory with its status, which each ride path moves on from the request:
 * drive to pickup, arrived (waiting), rider on board (driving), stop points, drop-off (completed), cancel; change_status
 * takes the app's names for the statuses (Waiting, Driving); delivery codes are checked against the order; a cancel
 * with a reason must name one the order offers; a driving order takes a new destination (its place id, located as
 * Google knows the place); the loyalty goals count the driver's completed rides (a charge tells them on his loyalty
 * channel); a street-hail invite the driver accepts is his order, as an accepted offer; an accept of an
 * order already his is answered with the order as it stands. The order keeps the rider and
 * places the accepted upcoming offer or invite named (MainScreenPaths, ServicePaths hold them); what it didn't name (the rider's
 * phone, a street hail's places) is made from the order id as a dispatcher would have them, with the stop point on the
 * way halfway between pickup and destination. A shuttle trip (multi-pickup) is made from its id as a dispatcher puts the driver
 * on it, its riders waiting at the pickup stop; it is the driver's active trip until over; each rider is on board
 * when the driver picks them up; it is dispatched (driving, on to its drop-off) when the driver starts it; a break the
 * driver asks for begins at once and lasts until the driver ends it; arrived at its drop-off, its riders on board are
 * dropped off (the trip completes once all are). Each change of a trip is a new version of it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RidePaths implements BackendStandIn.Part {
    /** An order of a ride (a past job's breakdown, orders/{id}/breakdown, is DrawerPaths'). */
    private static final Pattern ORDER = Pattern.compile("api/dbx/orders/(\\d+)(?!/breakdown$)(/.*)?");
    private static final Pattern RIDE = Pattern.compile("api/dbx/rides/(\\d+)/(pickup|drop_off)");
    private static final Pattern STOP_POINT = Pattern.compile("orders/(\\d+)/stop_points/(?:v2/)?(arrived|departed|radius/enter|radius/exit)");
    private static final Pattern BREAKS = Pattern.compile("api/dbx/trips/(\\d+)/breaks");
    private static final Pattern TRIP = Pattern.compile("api/dbx/trips/(\\d+)(/shuttle_dispatch)?");
    private static final Pattern ARRIVED_TO_STOP = Pattern.compile("api/dbx/trips/(\\d+)/arrived_to_stop/(\\w+)");
    private static final String[] TRIP_RIDERS = {"Noa Levi", "Amir Cohen", "Dana Katz"};

    private static final int DAILY_RIDES_GOAL = 10;     // the loyalty program's goals, in completed rides
    private static final int MONTHLY_RIDES_GOAL = 200;
    private static final String[] DRIVER_CANCELLATION_REASONS = {"Rider not at the pickup", "Rider asked to cancel", "Car problem"};

    private final Map<Integer, JsonObject> orders = new HashMap<>();   // order id -> order
    private final Map<Integer, JsonObject> trips = new HashMap<>();     // trip id -> shuttle trip
    private final Map<Integer, String> statusBeforeBreak = new HashMap<>(); // trip id -> its status when the break began

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        Matcher m;
        if (request.is("GET", "api/dbx/drivers/self/active_order")) {
            JsonObject active = activeOrder(request.driver);
            request.reply(200, result(active == null ? JsonNull.INSTANCE : active));
        } else if (request.is("GET", "api/dbx/drivers/self/loyalty_goals")) {
            request.reply(200, result(loyaltyGoals(request.driver)));
        } else if (request.is("GET", "api/dbx/settings/loyalty")) {
            JsonObject answer = new JsonObject();
            answer.add("loyalty_settings", loyaltySettings());
            answer.getAsJsonObject("loyalty_settings").addProperty("loyalty_pubnub_channel", ServicePaths.channel(request.driver, "loyalty"));
            request.reply(200, answer);
        } else if (request.is("GET", "delivery_service/api/v1/codes/verify")) {
            Map<String, String> query = request.queryParams();
            JsonObject order = orders.get(Integer.parseInt(query.get("order_id")));
            if (order == null) {
                request.fail(404, "No such order");
                return true;
            }
            JsonObject check = new JsonObject();
            check.addProperty("verified", deliveryCode(order).equals(query.get("code")));
            request.reply(200, result(check));
        } else if ((m = ORDER.matcher(request.path)).matches()) {
            return order(request, Integer.parseInt(m.group(1)), m.group(2) == null ? "" : m.group(2));
        } else if (request.is("POST", "api/dbx/rides/drop_off_all")) { // a trip's riders dropped off together at its stop
            for (JsonElement id : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("rides")) {
                JsonObject tripRide = tripRide(id.getAsInt());
                if (tripRide != null) {
                    tripRide.addProperty("status", "completed");
                    trips.values().stream().filter(trip -> trip.getAsJsonArray("rides").contains(tripRide)).forEach(RidePaths::changed);
                }
            }
            completeTrips();
            request.reply(200, result(new JsonObject()));
        } else if ((m = RIDE.matcher(request.path)).matches() && request.method.equals("POST")) {
            JsonObject order = orders.get(Integer.parseInt(m.group(1)));
            JsonObject tripRide = order != null ? null : tripRide(Integer.parseInt(m.group(1)));
            if (tripRide != null) { // a shuttle trip's rider: on board, or dropped off (the last one completes the trip)
                tripRide.addProperty("status", m.group(2).equals("pickup") ? "on_board" : "completed");
                trips.values().stream().filter(trip -> trip.getAsJsonArray("rides").contains(tripRide)).forEach(RidePaths::changed);
                completeTrips();
                request.reply(200, result(tripRide));
                return true;
            }
            if (order == null) {
                request.fail(404, "No such ride");
                return true;
            }
            setStatus(order, m.group(2).equals("pickup") ? "driving" : "completed");
            request.reply(200, result(order));
        } else if ((m = STOP_POINT.matcher(request.path)).matches() && request.method.equals("POST")) {
            JsonObject order = orders.get(Integer.parseInt(m.group(1)));
            if (order == null) {
                request.fail(404, "No such order");
                return true;
            }
            JsonObject event = request.body.trim().startsWith("{") ? request.json() : new JsonObject();
            event.addProperty("event", m.group(2));
            if (!order.has("stop_point_events")) {
                order.add("stop_point_events", new JsonArray());
            }
            order.getAsJsonArray("stop_point_events").add(event);
            request.reply(200, new JsonObject());
        } else if ((m = BREAKS.matcher(request.path)).matches()) {
            // The break the driver asks for on the trip (its duration in seconds) begins at once: the trip is on a
            // break until the driver ends it, then goes on as it was.
            JsonObject trip = trip(Integer.parseInt(m.group(1)));
            if (request.method.equals("POST")) {
                JsonObject tripBreak = new JsonObject();
                tripBreak.addProperty("status", "active");
                tripBreak.addProperty("requested_at", now());
                tripBreak.addProperty("started_at", now());
                tripBreak.addProperty("duration", Integer.parseInt(request.form().get("duration")));
                trip.add("break", tripBreak);
                statusBeforeBreak.putIfAbsent(trip.get("id").getAsInt(), trip.get("status").getAsString());
                trip.addProperty("status", "on_break");
            } else if (request.method.equals("DELETE") && trip.remove("break") == null) {
                request.fail(404, "No break");
                return true;
            } else if (request.method.equals("DELETE")) {
                trip.addProperty("status", statusBeforeBreak.remove(trip.get("id").getAsInt()));
            }
            changed(trip);
            request.reply(200, result(trip.has("break") ? trip.get("break") : new JsonObject()));
        } else if (request.is("GET", "api/dbx/trips/self/active_trip")) {
            // The trip the driver is on: one not yet over.
            JsonObject answer = new JsonObject();
            answer.add("data", trips.values().stream().filter(trip -> !trip.get("status").getAsString().matches("completed|rejected"))
                    .findFirst().orElse(null));
            request.reply(200, answer);
        } else if ((m = ARRIVED_TO_STOP.matcher(request.path)).matches() && request.method.equals("POST")) {
            // The driver at a stop of the trip: its arrival is kept; at the drop-off its riders leave (the trip completes).
            JsonObject trip = trip(Integer.parseInt(m.group(1)));
            String stopId = m.group(2);
            JsonObject stop = null;
            for (JsonElement each : trip.getAsJsonArray("stops")) {
                if (each.getAsJsonObject().get("id").getAsString().equals(stopId)) stop = each.getAsJsonObject();
            }
            if (stop == null) {
                request.fail(404, "No such stop");
                return true;
            }
            stop.addProperty("arrived_at", now());
            for (JsonElement ride : trip.getAsJsonArray("rides")) {
                JsonObject rider = ride.getAsJsonObject();
                if (rider.get("drop_off_stop_id").getAsString().equals(stopId) && rider.get("status").getAsString().equals("on_board")) {
                    rider.addProperty("status", "completed");
                }
            }
            changed(trip);
            completeTrips();
            request.reply(200, result(stop));
        } else if ((m = TRIP.matcher(request.path)).matches()) {
            JsonObject trip = trips.computeIfAbsent(Integer.parseInt(m.group(1)), this::newTrip);
            if (m.group(2) != null) {
                if (!request.method.equals("POST")) return false;
                // The shuttle leaves the pickup with its riders: the trip starts, and its next stop is the drop-off.
                trip.addProperty("status", "driving");
                trip.addProperty("formatted_started_at", now());
                trip.getAsJsonArray("stops").remove(0);
                changed(trip);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", trip);
            request.reply(200, answer);
        } else {
            return false;
        }
        return true;
    }

    /** The order, once charged (PaymentPaths), is completed: the ride is over; the driver's loyalty channel tells his new goals. */
    void complete(BackendStandIn.Request request, int orderId) {
        JsonObject order = orders.get(orderId);
        if (order != null) {
            setStatus(order, "completed");
            JsonObject update = new JsonObject();
            update.add("updates", loyaltyGoals(request.driver));
            request.part(ServicePaths.class).publish(ServicePaths.channel(request.driver, "loyalty"), update);
        }
    }

    /** A shuttle trip whose riders are all dropped off is completed (its summary is PaymentPaths'). */
    private void completeTrips() {
        for (JsonObject trip : trips.values()) {
            boolean droppedOff = !trip.get("status").getAsString().equals("completed");
            for (JsonElement ride : trip.getAsJsonArray("rides")) {
                droppedOff &= ride.getAsJsonObject().get("status").getAsString().equals("completed");
            }
            if (droppedOff) {
                trip.addProperty("status", "completed");
                trip.addProperty("completed_at", now());
                changed(trip);
            }
        }
    }

    /** The ride of a shuttle trip with the given id, or null. */
    private JsonObject tripRide(int rideId) {
        for (JsonObject trip : trips.values()) {
            for (JsonElement ride : trip.getAsJsonArray("rides")) {
                if (ride.getAsJsonObject().get("id").getAsInt() == rideId) return ride.getAsJsonObject();
            }
        }
        return null;
    }

    /** A shuttle trip: its riders wait at one pickup stop, all going to one drop-off. */
    private JsonObject newTrip(int id) {
        JsonObject trip = new JsonObject();
        trip.addProperty("id", id);
        trip.addProperty("status", "at_pickup");
        trip.addProperty("type", "shuttle");
        trip.addProperty("first_ride_arrived_at", now()); // the driver is at the pickup: the riders' wait starts now
        JsonArray stops = new JsonArray();
        stops.add(tripStop("p" + id, "Pickup gate " + id, 0, 32.08, 34.78));
        stops.add(tripStop("d" + id, "Drop-off gate " + id, 1, 32.10, 34.80));
        trip.add("stops", stops);
        JsonArray rides = new JsonArray();
        for (int i = 0; i < TRIP_RIDERS.length; i++) {
            JsonObject ride = new JsonObject();
            ride.addProperty("id", id * 10 + i + 1);
            ride.addProperty("status", "waiting");
            ride.addProperty("pickup_stop_id", "p" + id);
            ride.addProperty("drop_off_stop_id", "d" + id);
            ride.addProperty("riders_count", 1);
            JsonObject user = new JsonObject();
            user.addProperty("full_name", TRIP_RIDERS[i]);
            user.addProperty("formatted_phone", "+972 50 000 00" + (10 + i));
            ride.add("riding_user", user);
            rides.add(ride);
        }
        trip.add("rides", rides);
        trip.add("cancellation", new JsonObject());
        JsonObject division = new JsonObject();
        division.addProperty("name", "Shuttle line " + id);
        trip.add("division", division);
        trip.addProperty("updated_at", 1);
        return trip;
    }

    /** A new version of the trip: the app takes up only a trip newer than the one it holds. */
    private static void changed(JsonObject trip) {
        trip.addProperty("updated_at", trip.get("updated_at").getAsLong() + 1);
    }

    private static JsonObject tripStop(String id, String title, int type, double lat, double lng) {
        JsonObject stop = new JsonObject();
        stop.addProperty("id", id);
        stop.addProperty("title", title);
        stop.addProperty("type", type);
        stop.addProperty("lat", lat);
        stop.addProperty("lng", lng);
        return stop;
    }

    /** The order of this id as the backend holds it, or null. */
    public JsonObject order(int id) {
        return orders.get(id);
    }

    /** The shuttle trip with the given id, as the dispatcher set it up (made on first use). */
    public JsonObject trip(int id) {
        return trips.computeIfAbsent(id, this::newTrip);
    }

    /**
     * The order of this id (an offer, or a street-hail invite) accepted by the driver: his order, confirmed, with the
     * rider and places of the offer or invite held for it (empty if none).
     */
    JsonObject accepted(int id, JsonObject driver, JsonObject held) {
        JsonObject order = orders.computeIfAbsent(id, key -> newOrder(key, driver, held));
        setStatus(order, "confirmed");
        order.addProperty("confirmed_at", now());
        return order;
    }

    /** As above, for an accept that promised the driver's arrival: the order keeps the will_arrive_at it sent. */
    JsonObject accepted(int id, BackendStandIn.Request request, JsonObject held) {
        JsonObject order = accepted(id, request.driver, held);
        JsonElement promised = request.json().get("will_arrive_at");
        if (promised != null) {
            order.add("will_arrive_at", promised);
        }
        return order;
    }

    private boolean order(BackendStandIn.Request request, int id, String action) throws IOException {
        JsonObject order = orders.get(id);
        boolean his = order != null && order.get("driver_id").getAsInt() == request.driver.get("id").getAsInt();
        if (action.equals("/accept") && request.method.equals("POST")) {
            // An order already his is answered as it stands (the app accepts again on the order's updates).
            request.reply(200, result(his ? order : accepted(id, request, new JsonObject())));
            return true;
        }
        if (!his) {
            if (action.isEmpty() || action.startsWith("/")) {
                request.fail(404, "No such order");
                return true;
            }
            return false;
        }
        switch (action) {
            case "":
                request.reply(200, result(order));
                return true;
            case "/change_status": {
                Map<String, String> form = request.form();
                String status = form.get("status").toLowerCase(Locale.US); // the app sends its own names ("Waiting")
                setStatus(order, status);
                if ("waiting".equals(status)) {
                    order.addProperty("arrived_at", form.getOrDefault("changed_at", now()));
                } else if ("driving".equals(status)) {
                    order.addProperty("started_at", form.getOrDefault("changed_at", now()));
                }
                request.reply(200, new JsonObject());
                return true;
            }
            case "/add_destination": {
                // The rider's new destination, the place the driver picked: the order keeps its place id and, as Google
                // knows the place, its location.
                String placeId = request.form().get("place_id");
                if (!order.get("is_destination_editable").getAsBoolean() || placeId == null) {
                    request.fail(409, "The destination can't be changed");
                    return true;
                }
                order.addProperty("destination_place_id", placeId);
                JsonObject place = request.part(MainScreenPaths.class).place(placeId);
                if (place != null) {
                    JsonObject at = place.getAsJsonObject("geometry").getAsJsonObject("location");
                    order.add("destination_location", place(at.get("lat").getAsDouble(), at.get("lng").getAsDouble(),
                            place.get("formatted_address").getAsString()));
                }
                request.reply(200, new JsonObject());
                return true;
            }
            case "/arrival_eta":
            case "/ping":
                order.addProperty(action.substring(1) + "_sent_at", now());
                request.reply(200, new JsonObject());
                return true;
            case "/cancel":
            case "/instant_cancel":
                if (order.get("status").getAsString().equals("completed")) {
                    request.fail(409, "The ride is over");
                    return true;
                }
                String reasonId = request.queryParams().get("reason_id");
                if (reasonId != null && !offersReason(order, Integer.parseInt(reasonId))) {
                    request.fail(400, "No such cancellation reason");
                    return true;
                }
                setStatus(order, "cancelled");
                order.addProperty("cancelled_by", "driver");
                if (reasonId != null) {
                    order.addProperty("cancellation_reason_id", Integer.parseInt(reasonId));
                }
                request.reply(200, new JsonObject());
                return true;
            default:
                return false;
        }
    }

    /** The loyalty program's goals and the driver's score: rides completed today and this month. */
    private JsonObject loyaltyGoals(JsonObject driver) {
        String today = now().substring(0, 10);
        int daily = 0;
        int monthly = 0;
        for (JsonObject order : orders.values()) {
            if (order.get("driver_id").getAsInt() == driver.get("id").getAsInt() && order.has("completed_at")) {
                String completed = order.get("completed_at").getAsString();
                daily += completed.startsWith(today) ? 1 : 0;
                monthly += completed.startsWith(today.substring(0, 7)) ? 1 : 0;
            }
        }
        JsonObject goals = new JsonObject();
        goals.addProperty("daily_score", daily);
        goals.addProperty("daily_goal", DAILY_RIDES_GOAL);
        goals.addProperty("monthly_score", monthly);
        goals.addProperty("monthly_goal", MONTHLY_RIDES_GOAL);
        return goals;
    }

    /** The texts of the loyalty program's popups, told from its goals. */
    private static JsonObject loyaltySettings() {
        JsonObject daily = new JsonObject();
        daily.addProperty("daily_bonus_reached_popup_title", "Daily bonus reached");
        daily.addProperty("daily_bonus_reached_popup_msg", DAILY_RIDES_GOAL + " rides today: the daily bonus is yours");
        daily.addProperty("daily_bonus_details_popup_title", "Daily bonus");
        daily.addProperty("daily_bonus_details_popup_msg", "Complete " + DAILY_RIDES_GOAL + " rides today for the daily bonus");
        JsonObject monthly = new JsonObject();
        monthly.addProperty("monthly_bonus_reached_popup_title", "Monthly bonus reached");
        monthly.addProperty("monthly_bonus_reached_popup_msg", MONTHLY_RIDES_GOAL + " rides this month: the monthly bonus is yours");
        monthly.addProperty("monthly_bonus_details_popup_title", "Monthly bonus");
        monthly.addProperty("monthly_bonus_details_popup_msg", "Complete " + MONTHLY_RIDES_GOAL + " rides this month for the monthly bonus");
        monthly.addProperty("monthly_bonus_prompt_popup_msg", "Next: " + MONTHLY_RIDES_GOAL + " rides this month");
        JsonObject settings = new JsonObject();
        settings.add("daily", daily);
        settings.add("monthly", monthly);
        return settings;
    }

    /** The driver's order that is neither over nor cancelled, if any. */
    private JsonObject activeOrder(JsonObject driver) {
        for (JsonObject order : orders.values()) {
            String status = order.get("status").getAsString();
            if (order.get("driver_id").getAsInt() == driver.get("id").getAsInt()
                    && !status.equals("completed") && !status.equals("cancelled")) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject newOrder(int id, JsonObject driver, JsonObject held) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("driver_id", driver.get("id").getAsInt());
        order.addProperty("created_at", now());
        JsonObject passenger = new JsonObject();
        passenger.addProperty("name", "Rider " + id);
        passenger.addProperty("phone", String.format("+97250%07d", id));
        if (held.has("user_name")) { // the rider of a street hail
            passenger.add("name", held.get("user_name"));
        }
        if (held.has("passenger")) { // the rider of an offer
            held.getAsJsonObject("passenger").entrySet().forEach(field -> passenger.add(field.getKey(), field.getValue()));
        }
        order.add("passenger", passenger);
        order.addProperty("passenger_comment", held.has("passenger_comment") ? held.get("passenger_comment").getAsString() : "");
        order.add("charging", PaymentPaths.chargingData(id)); // the tariff the app prices the ride by on the device
        // The reasons the dispatcher lets a driver cancel with.
        JsonArray reasons = new JsonArray();
        for (int i = 0; i < DRIVER_CANCELLATION_REASONS.length; i++) {
            JsonObject reason = new JsonObject();
            reason.addProperty("reason_id", i + 1);
            reason.addProperty("reason_text", DRIVER_CANCELLATION_REASONS[i]);
            reasons.add(reason);
        }
        JsonObject cancellation = new JsonObject();
        cancellation.addProperty("cancellable", true);
        cancellation.add("driver_cancellation_reasons", reasons);
        order.add("instant_cancellation_data", cancellation);
        // Where the rider is picked up and going (as the offer held them, else made from the id as the rider's
        // details are), and the order's stop points: the one stop the rider asked for on the way, halfway between the two.
        double lat = 32.05 + (id % 50) * 0.001;
        JsonObject pickup = held.has("pickup_location") ? held.getAsJsonObject("pickup_location") : place(lat, 34.77, "Pickup " + id);
        JsonObject destination = held.has("destination_location") ? held.getAsJsonObject("destination_location")
                : place(lat + 0.03, 34.80, "Destination " + id);
        order.add("pickup_location", pickup);
        order.add("destination_location", destination);
        JsonArray stopPoints = new JsonArray();
        stopPoints.add(place((pickup.get("lat").getAsDouble() + destination.get("lat").getAsDouble()) / 2,
                (lng(pickup) + lng(destination)) / 2, "Stop on the way to " + destination.get("address").getAsString()));
        order.add("stop_points", stopPoints);
        JsonObject stopsSettings = new JsonObject(); // the driver may stop once, within 100 m of the stop point
        stopsSettings.addProperty("max_number_of_stops", 1);
        stopsSettings.addProperty("planned_stop_radius_meters", 100);
        order.add("actual_stops_settings", stopsSettings);
        order.addProperty("is_destination_editable", true);
        // The ways the rider may pay, which the payment screens offer.
        JsonArray payments = new JsonArray();
        payments.add("credit_card");
        payments.add("cash");
        order.add("accepted_payments", payments);
        return order;
    }

    private static JsonObject place(double lat, double lng, String address) {
        JsonObject place = new JsonObject();
        place.addProperty("lat", lat);
        place.addProperty("lng", lng);
        place.addProperty("address", address);
        return place;
    }

    /** A place's longitude, under either name the app reads it by. */
    private static double lng(JsonObject place) {
        return (place.has("lng") ? place.get("lng") : place.get("longitude")).getAsDouble();
    }

    private static boolean offersReason(JsonObject order, int reasonId) {
        for (JsonElement reason : order.getAsJsonObject("instant_cancellation_data").getAsJsonArray("driver_cancellation_reasons")) {
            if (reason.getAsJsonObject().get("reason_id").getAsInt() == reasonId) {
                return true;
            }
        }
        return false;
    }

    /** The delivery code the recipient tells the driver: the last four digits of the rider's phone. */
    private static String deliveryCode(JsonObject order) {
        String phone = order.getAsJsonObject("passenger").get("phone").getAsString();
        return phone.substring(phone.length() - 4);
    }

    private static void setStatus(JsonObject order, String status) {
        order.addProperty("status", status);
        order.addProperty("order_status", status);
        if (status.equals("completed")) {
            order.addProperty("completed_at", now());
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
    }

    private static JsonObject result(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add("result", value);
        return answer;
    }
}
