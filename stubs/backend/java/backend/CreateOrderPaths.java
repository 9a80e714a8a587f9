/*
 * Part of the backend stand-in (see BackendStandIn): the B2B orders API (global-b2b-api's v1/orders), which the app's
 * internal create-order tool reaches here through its B2B host setting (b2b.api.url). An order is taken for the
 * business the query names (businessId) when its class (product_id) is given and its stops start at an origin and end
 * at a destination, each with a location; it gets an id and is kept in memory, and a dispatcher at once offers it to
 * the driver who created it as it offers an order to a free driver (ServicePaths.offer, on his pending channel), with
 * the order's own pickup, destination (named by their coordinates), first rider and note to the driver. An order refused is answered 422 with the reason.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CreateOrderPaths implements BackendStandIn.Part {
    private static final int FIRST_ORDER_ID = 7001;
    private static final int OFFER_SECONDS = 30;

    private final List<JsonObject> orders = new ArrayList<>(); // the orders taken, in order; each with its id

    /** The orders taken so far, oldest first. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    @Override
    public synchronized boolean handle(BackendStandIn.Request request) throws IOException {
        if (!request.is("POST", "v1/orders")) {
            return false;
        }
        String businessId = request.queryParams().get("businessId");
        JsonObject order = request.json();
        JsonArray stops = order.has("stops") && order.get("stops").isJsonArray() ? order.getAsJsonArray("stops") : new JsonArray();
        String refusal = null;
        if (businessId == null || businessId.isEmpty()) {
            refusal = "The order names no business";
        } else if (!order.has("product_id") || order.get("product_id").getAsString().isEmpty()) {
            refusal = "The order names no class";
        } else if (stops.size() < 2 || !type(stops, 0).equals("origin") || !type(stops, stops.size() - 1).equals("destination")) {
            refusal = "The order needs a pickup and a destination";
        } else {
            for (int i = 0; i < stops.size(); i++) {
                if (!stops.get(i).getAsJsonObject().has("location")) {
                    refusal = "Stop " + (i + 1) + " has no location";
                }
            }
        }
        if (refusal != null) {
            request.fail(422, refusal);
            return true;
        }
        int id = FIRST_ORDER_ID + orders.size();
        order.addProperty("id", id);
        order.addProperty("business_id", businessId);
        orders.add(order);

        // The dispatcher offers the new order to the driver who created it, as it offers any order to a free driver.
        JsonObject offer = new JsonObject();
        JsonObject pickup = stops.get(0).getAsJsonObject();
        JsonObject destination = stops.get(stops.size() - 1).getAsJsonObject();
        offer.add("pickup_location", place(pickup));
        offer.add("destination_location", place(destination));
        offer.addProperty("passenger_comment", order.has("note_to_driver") ? order.get("note_to_driver").getAsString() : "");
        JsonObject rider = pickup.getAsJsonArray("actions").get(0).getAsJsonObject().getAsJsonObject("user");
        JsonObject passenger = new JsonObject();
        passenger.addProperty("name", rider.get("name").getAsString());
        passenger.addProperty("phone", rider.get("phone").getAsString());
        offer.add("passenger", passenger);
        request.part(ServicePaths.class).offer(request.driver.get("phone").getAsString(), id, OFFER_SECONDS, offer);

        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("status", "pending");
        request.reply(201, answer);
        return true;
    }

    private static String type(JsonArray stops, int index) {
        JsonObject stop = stops.get(index).getAsJsonObject();
        return stop.has("type") ? stop.get("type").getAsString() : "";
    }

    /** The stop as the orders' place: its location, named by its coordinates (the API takes no address text). */
    private static JsonObject place(JsonObject stop) {
        JsonObject location = stop.getAsJsonObject("location");
        double lat = location.get("lat").getAsDouble();
        double lng = location.get("lng").getAsDouble();
        return MainScreenPaths.place(lat, lng, String.format(java.util.Locale.ROOT, "%.5f, %.5f", lat, lng));
    }
}
