/*
 * Stand-in for the backend's payment paths (part of BackendStandIn, not the real service): the fare calculation,
 * the charging-engine script the app runs on the device, charges and their cancellation, a shuttle trip's summary
 * and the rider's rating. State in memory: each order's last calculated fare, its charges and its rating.
 * - Each order's tariff (chargingData, made from its id) tells the script which screen ends the ride: the driver types
 *   the car's meter fare on the keypad, or the app's meter shows the fare and its extras, or the payment selection.
 * - orders/{id}/calculate prices the ride the app describes (ODR): a typed meter fare ("taxi_meter") as it is,
 *   else a base fare plus distance, plus the extras the driver picked among the tariff's (listed with the result); its
 *   total for charge is to the cent, the amount the screens show.
 * - orders/{id}/charge takes cash and voucher; a card charge over the calculated fare, or a second charge of an
 *   order, is declined (402), so a decline follows from what the app sends; a charge taken completes the ride (RidePaths).
 * - trips/{id}/summary, once the trip is completed (RidePaths), lists its rides: each rider's seats at the seat fare,
 *   their total and the minutes from the riders' wait at the pickup to the last drop-off.
 * - day_details: a driver's earnings, the charges the driver took on each day (and the day) from from_date to to_date (yyyy-MM-dd),
 *   each day with its trips and payout balance from the jobs he drove (DrawerPaths).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaymentPaths implements BackendStandIn.Part {
    private static final Pattern ORDER = Pattern.compile("api/dbx/orders/(\\d+)/(calculate|charge|cancel_transaction)");
    private static final Pattern RATING = Pattern.compile("rating_service/api/v1/dbx/orders/(\\d+)/rate_rider");
    private static final Pattern TRIP = Pattern.compile("api/dbx/trips/(\\d+)/summary");
    static final double BASE_FARE = 10, PER_KM = 2, SEAT_FARE = 12;

    /** The tariff's extras a driver may add to a ride: id, name, type and unit price (a keypad extra is priced by the driver). */
    static final String TARIFF_EXTRAS = "[{id: 1, name: 'Luggage', type: 'counter', price: 5, max: 5},"
            + " {id: 2, name: 'Child seat', type: 'checkbox', price: 10, max: 1}, {id: 3, name: 'Toll', type: 'keypad', price: 0, max: 1, limit: 50}]";

    /**
     * The charging engine script: DBX.$adapt turns the server's calculation into the result the app shows (totals and
     * a breakdown, and the screen the tariff's UI data asks for: keypad or meter); $calculate_and_adapt prices the ride
     * on the device by the same rule as the server, with the tariff the order's charging data carries.
     */
    static final String SCRIPT = String.join("\n",
            "var Opal = {ChargingCalculator: {$$scope: {API: {DBX: (function () {",
            "  function fare(odr, tariff) {",
            "    var picked = odr.extras || [], extras = [], cost = 0;",
            "    for (var i = 0; i < tariff.extras.length; i++) {",
            "      var extra = JSON.parse(JSON.stringify(tariff.extras[i]));",
            "      for (var j = 0; j < picked.length; j++) {",
            "        if (picked[j].id == extra.id) { extra.is_selected = true; extra.value = picked[j].quantity; cost += picked[j].cost; }",
            "      }",
            "      extras.push(extra);",
            "    }",
            "    var meter = odr.taxi_meter ? parseFloat(odr.taxi_meter) : 0;",
            "    var driving = meter > 0 ? meter : tariff.base_fare + tariff.per_km * (odr.driving_distance_meters || 0) / 1000;",
            "    return {driving_cost: driving, driving_cost_for_charge: driving, waiting_cost: 0, extras: extras,",
            "      total_for_charge: +(driving + cost).toFixed(2), price_model_type: meter > 0 ? 'external_meter' : 'internal_meter'};",
            "  }",
            "  function adapt(calc, ui) {",
            "    var settings = (ui && JSON.parse(ui)) || {};",
            "    calc.show_keypad = !!settings.show_keypad; calc.show_counter = !!settings.show_counter;",
            "    var items = [{label: 'Fare', value: calc.driving_cost.toFixed(2), value_is_monetary: true}];",
            "    var extras = calc.extras || [];",
            "    for (var i = 0; i < extras.length; i++) {",
            "      if (extras[i].is_selected) { items.push({label: extras[i].name, value: String(extras[i].value), value_is_monetary: false}); }",
            "    }",
            "    calc.customer_total_for_display = {value: calc.total_for_charge.toFixed(2), value_is_monetary: true};",
            "    calc.breakdown = {items: [items], total: {label: 'Total', value: calc.total_for_charge.toFixed(2)}};",
            "    return JSON.stringify(calc);",
            "  }",
            "  return {",
            "    $adapt: function (calc, ui) { return adapt(JSON.parse(calc), ui); },",
            "    $calculate_and_adapt: function (odr, data, gateways, ui) { return adapt(fare(JSON.parse(odr), JSON.parse(data)), ui); },",
            "    $calculate_crossed_gateways: function (paths, placemarks) { return '{}'; }",
            "  };",
            "})()}}}};");

    /**
     * The order's charging data as the server sends it with the order: the tariff the script prices the ride by on the
     * device, and its UI data: by the order's id, a taxi-meter tariff (the keypad), the app's meter (its breakdown) or a
     * plain fare (the payment selection).
     */
    static JsonObject chargingData(int orderId) {
        JsonObject tariff = new JsonObject();
        tariff.addProperty("base_fare", BASE_FARE);
        tariff.addProperty("per_km", PER_KM);
        tariff.add("extras", JsonParser.parseString(TARIFF_EXTRAS));
        JsonObject data = new JsonObject();
        data.add("calculation_data", tariff);
        JsonObject ui = new JsonObject();
        ui.addProperty("show_keypad", orderId % 3 == 1);
        ui.addProperty("show_counter", orderId % 3 == 2);
        data.add("dbx_ui_data", ui);
        return data;
    }

    private final Map<Integer, Double> fares = new HashMap<>();            // order -> last calculated fare
    private final Map<Integer, List<JsonObject>> charges = new HashMap<>(); // order -> charges taken
    private final Map<Integer, Integer> ratings = new HashMap<>();         // order -> rider's rating

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        if (request.is("GET", "api/dbx/charging/calculator")) {
            request.replyText(SCRIPT);
            return true;
        }
        if (request.is("GET", "api/dbx/day_details")) {
            dayDetails(request);
            return true;
        }
        Matcher order = ORDER.matcher(request.path);
        if (order.matches() && request.method.equals("POST")) {
            int id = Integer.parseInt(order.group(1));
            switch (order.group(2)) {
                case "calculate": calculate(request, id); break;
                case "charge": charge(request, id); break;
                default: cancelTransaction(request, id); break;
            }
            return true;
        }
        Matcher rating = RATING.matcher(request.path);
        if (rating.matches() && request.method.equals("POST")) {
            int score = request.json().get("rating_score").getAsInt();
            if (score < 1 || score > 5) {
                request.fail(400, "rating_score must be 1 to 5");
                return true;
            }
            ratings.put(Integer.parseInt(rating.group(1)), score);
            request.reply(200, new JsonObject());
            return true;
        }
        Matcher trip = TRIP.matcher(request.path);
        if (trip.matches() && request.method.equals("GET")) {
            summary(request, Integer.parseInt(trip.group(1)));
            return true;
        }
        return false;
    }

    private void calculate(BackendStandIn.Request request, int orderId) throws IOException {
        JsonObject odr = JsonParser.parseString(request.form().get("odr")).getAsJsonObject();
        double meter = odr.has("taxi_meter") ? odr.get("taxi_meter").getAsDouble() : 0;
        double km = odr.has("driving_distance_meters") ? odr.get("driving_distance_meters").getAsDouble() / 1000 : 0;
        double driving = meter > 0 ? meter : BASE_FARE + PER_KM * km;
        double extras = 0;
        JsonArray picked = odr.has("extras") ? odr.getAsJsonArray("extras") : new JsonArray();
        JsonArray offered = JsonParser.parseString(TARIFF_EXTRAS).getAsJsonArray();
        for (JsonElement extra : offered) {
            for (JsonElement pick : picked) {
                if (pick.getAsJsonObject().get("id").getAsInt() == extra.getAsJsonObject().get("id").getAsInt()) {
                    extra.getAsJsonObject().addProperty("is_selected", true);
                    extra.getAsJsonObject().add("value", pick.getAsJsonObject().get("quantity"));
                    extras += pick.getAsJsonObject().get("cost").getAsDouble();
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("driving_cost", driving);
        result.addProperty("driving_cost_for_charge", driving);
        result.addProperty("waiting_cost", 0);
        // The total for charge is the amount the screens show: to the cent, as the script's toFixed(2) rounds it.
        double total = new BigDecimal(driving + extras).setScale(2, RoundingMode.HALF_UP).doubleValue();
        result.addProperty("total_for_charge", total);
        result.addProperty("price_model_type", meter > 0 ? "external_meter" : "internal_meter");
        result.add("extras", offered);
        fares.put(orderId, total);
        JsonObject response = new JsonObject();
        response.add("result", result);
        request.reply(200, response);
    }

    private void charge(BackendStandIn.Request request, int orderId) throws IOException {
        Map<String, String> form = request.form();
        String type = form.get("payment_type");
        double amount = Double.parseDouble(form.get("amount"));
        List<JsonObject> taken = charges.computeIfAbsent(orderId, id -> new ArrayList<>());
        if (type == null || type.equals("undefined")) {
            request.fail(400, "Unknown payment type");
        } else if (!taken.isEmpty()) {
            request.fail(402, "Order " + orderId + " is already charged");
        } else if (type.equals("credit_card") && amount > fares.getOrDefault(orderId, 0.0) + 0.005) {
            request.fail(402, String.format("Card declined: %.2f is over the fare of %.2f", amount, fares.getOrDefault(orderId, 0.0)));
        } else {
            JsonObject charge = new JsonObject();
            charge.addProperty("title", type);
            charge.addProperty("value", amount);
            charge.addProperty("at", System.currentTimeMillis());
            charge.addProperty("driver_id", request.driver.get("id").getAsInt());
            taken.add(charge);
            request.part(RidePaths.class).complete(request, orderId);
            request.reply(200, new JsonObject());
        }
    }

    private void dayDetails(BackendStandIn.Request request) throws IOException {
        Map<String, String> query = request.queryParams();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JsonArray days = new JsonArray();
        try {
            // to_date as a day (yyyy-MM-dd) is the last day; with a time (the weekly earnings ask so), the range ends there.
            String to = query.get("to_date");
            long end = to.length() > 10 ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(to).getTime() : day.parse(to).getTime() + 86_400_000L;
            for (long at = day.parse(query.get("from_date")).getTime(); at < end; at += 86_400_000L) {
                String date = day.format(new Date(at));
                double amount = 0;
                for (List<JsonObject> taken : charges.values()) {
                    for (JsonObject charge : taken) {
                        if (charge.get("driver_id").getAsInt() == request.driver.get("id").getAsInt()
                                && day.format(new Date(charge.get("at").getAsLong())).equals(date)) {
                            amount += charge.get("value").getAsDouble();
                        }
                    }
                }
                JsonObject earnings = new JsonObject();
                earnings.addProperty("day", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(at)));
                earnings.addProperty("amount", amount);
                request.part(DrawerPaths.class).dayBreakdown(earnings, request.driver.get("phone").getAsString(), at, query.get("groups"));
                days.add(earnings);
            }
        } catch (ParseException | NullPointerException e) {
            request.fail(400, "from_date and to_date are yyyy-MM-dd");
            return;
        }
        JsonObject data = new JsonObject();
        data.add("days_breakdown", days);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        request.reply(200, answer);
    }

    private void cancelTransaction(BackendStandIn.Request request, int orderId) throws IOException {
        List<JsonObject> taken = charges.get(orderId);
        if (taken == null || taken.isEmpty()) {
            request.fail(404, "No transaction of order " + orderId);
        } else {
            taken.remove(taken.size() - 1);
            request.reply(200, new JsonObject());
        }
    }

    private void summary(BackendStandIn.Request request, int tripId) throws IOException {
        JsonObject trip = request.part(RidePaths.class).trip(tripId);
        if (!trip.get("status").getAsString().equals("completed")) {
            request.fail(409, "Trip " + tripId + " is not completed");
            return;
        }
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonElement ride : trip.getAsJsonArray("rides")) {
            double fare = ride.getAsJsonObject().get("riders_count").getAsInt() * SEAT_FARE;
            items.add(item(ride.getAsJsonObject().getAsJsonObject("riding_user").get("full_name").getAsString(), fare));
            total += fare;
        }
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        long minutes;
        try {
            minutes = (at.parse(trip.get("completed_at").getAsString()).getTime()
                    - at.parse(trip.get("first_ride_arrived_at").getAsString()).getTime()) / 60000;
        } catch (ParseException e) {
            throw new IOException(e);
        }
        JsonObject data = new JsonObject();
        data.add("total", item("Total", total));
        data.add("duration", item("Duration", minutes));
        data.add("items", items);
        JsonObject response = new JsonObject();
        response.add("data", data);
        request.reply(200, response);
    }

    private static JsonObject item(String title, double value) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.add("value", new JsonPrimitive(value));
        return item;
    }

    /** The amount charged on an order, or null. */
    public synchronized Double charged(int orderId) {
        List<JsonObject> taken = charges.get(orderId);
        return taken == null || taken.isEmpty() ? null : taken.get(0).get("value").getAsDouble();
    }

    /** The rating given to an order's rider, or null. */
    public synchronized Integer rating(int orderId) {
        return ratings.get(orderId);
    }
}
