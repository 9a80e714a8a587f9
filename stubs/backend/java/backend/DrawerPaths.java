/*
 * Stand-in for the backend paths of the drawer's jobs (not the real service): future bookings (the list, filtered
 * and sorted as the driver's preferences ask, the details, reserve, cancel, and keeping or rejecting a change the
 * rider made), the airport-zone queue (joined by standing in the zone, left, paid for) and connecting a rider by the
 * code the rider's app shows, and the driver's job history (the jobs he drove, a page at a time, within a date range,
 * and a job's breakdown: its fare, what the driver collected and the balance), and his weekly earnings (the weeks he can
 * pick, and a week's total by day, from the jobs he drove; a day's trips and payout balance for day_details, which
 * PaymentPaths answers). The bookings, the queue and the riders' codes are kept in memory; each answer is built
 * from the request and that state; and the riders' feedback on the driver (rating_info, watched_reasons). The region's
 * areas (future_booking in the system settings AccountPaths answers) are the towns a booking's pickup or destination
 * names: the list keeps the bookings in the areas the driver picks.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DrawerPaths implements BackendStandIn.Part {
    private static final Pattern FUTURE_ORDER = Pattern.compile("api/dbx/future_orders/(\\d+)(?:/(accept|cancel|keep|reject))?");
    private static final String QUEUE = "api/v1/queue/queue_iaa/driver";
    /** The airport's waiting zone: centre and radius. */
    public static final double AIRPORT_LAT = 32.0055, AIRPORT_LON = 34.8854;
    private static final double AIRPORT_RADIUS_KM = 2;

    /** A booking waiting for a driver. */
    public static final class Booking {
        final int id;
        final long createdAt;
        public long scheduledAt;
        final double lat, lon;
        public final String pickup, destination;
        /** Phone of the driver who reserved it, or null. */
        public String reservedBy;
        /** A new pickup time the rider asked for, waiting for the driver to keep the booking or reject it. */
        public Long changedTo;

        Booking(int id, long createdAt, long scheduledAt, double lat, double lon, String pickup, String destination) {
            this.id = id;
            this.createdAt = createdAt;
            this.scheduledAt = scheduledAt;
            this.lat = lat;
            this.lon = lon;
            this.pickup = pickup;
            this.destination = destination;
        }
    }

    /** A driver's place in the airport queue (its order is the queue's). */
    private static final class QueuePlace {
        boolean willingToPay;
    }

    private final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    /** The region's areas: area i + 1 holds the bookings whose address names AREAS[i]. */
    private static final String[] AREAS = {"Tel Aviv", "Jerusalem", "Haifa"};
    /** By driver phone. */
    private final Map<String, QueuePlace> queue = new LinkedHashMap<>();
    /** Drivers who left the queue and stay out of it until they leave the zone. */
    private final List<String> leftQueue = new ArrayList<>();
    /** Codes shown by riders' apps, with the destination of the ride each rider asked for. */
    private final Map<String, String> riderCodes = new HashMap<>();
    /** Ride requests made by a code: request id -> the order assigned. */
    private final Map<String, JsonObject> rideRequests = new HashMap<>();
    private int nextOrderId = 5001;
    private static final Pattern HISTORY = Pattern.compile("api/dbx/drivers/self/history/(\\d+)/(\\d+)");
    private static final Pattern BREAKDOWN = Pattern.compile("api/dbx/orders/(\\d+)/breakdown");
    /** Jobs driven: driver phone -> jobs, each {id, time (millis), pickupAddress, cost, paymentType, cancelled}. */
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    /** The riders' feedback on each driver (by phone): a reason each, with how many gave it and how many are not yet seen. */
    private final Map<String, Map<String, JsonObject>> feedback = new HashMap<>();
    /** The stars each driver's riders gave (by phone). */
    private final Map<String, List<Integer>> stars = new HashMap<>();

    public DrawerPaths() {
        long now = System.currentTimeMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        // Pickups at set hours of tomorrow and the day after, so that 102 and 103 share a day whatever the time now.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long tomorrow = day.getTimeInMillis() + 24 * hour;
        booking(new Booking(101, now - 3 * hour, tomorrow + 34 * hour, 32.0853, 34.7818, "Dizengoff St 50, Tel Aviv", "Ben Gurion Airport"));
        booking(new Booking(102, now - hour, tomorrow + 12 * hour, 31.7683, 35.2137, "Jaffa Rd 1, Jerusalem", "Herzl St 10, Haifa"));
        booking(new Booking(103, now - 2 * hour, tomorrow + 10 * hour, 32.0700, 34.7900, "Rothschild Blvd 1, Tel Aviv", "Herzliya Marina"));
        riderCodes.put("4821", "Herzl St 10, Haifa");
    }

    /** Adds a booking (a test sets up the state it needs). */
    public Booking booking(Booking booking) {
        bookings.put(booking.id, booking);
        return booking;
    }

    public Booking booking(int id) {
        return bookings.get(id);
    }

    /** A job the driver drove (a test sets up the history it needs). */
    public JsonObject job(String phone, int id, long time, String pickup, String cost, int paymentType, boolean cancelled) {
        JsonObject job = new JsonObject();
        job.addProperty("id", id);
        job.addProperty("time", time);
        job.addProperty("pickupAddress", pickup);
        job.addProperty("cost", cost);
        job.addProperty("paymentType", paymentType);
        job.addProperty("cancelledOrder", cancelled);
        job.addProperty("showBreakdown", !cancelled);
        history.computeIfAbsent(phone, p -> new ArrayList<>()).add(job);
        return job;
    }

    /** The jobs the driver with this phone drove, as job() added them. */
    public synchronized List<JsonObject> jobsOf(String phone) {
        return new ArrayList<>(history.getOrDefault(phone, new ArrayList<>()));
    }

    /** A rider rates the driver (1 to 5 stars) with a reason (a test sets up the feedback it needs); a reason given again counts up. */
    public void riderFeedback(String phone, int stars, String reason, String recommendation) {
        this.stars.computeIfAbsent(phone, p -> new ArrayList<>()).add(stars);
        JsonObject item = feedback.computeIfAbsent(phone, p -> new LinkedHashMap<>()).computeIfAbsent(reason, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("reason", r);
            o.addProperty("recommendation", recommendation);
            o.addProperty("total_count", 0);
            o.addProperty("new_count", 0);
            return o;
        });
        item.addProperty("total_count", item.get("total_count").getAsInt() + 1);
        item.addProperty("new_count", item.get("new_count").getAsInt() + 1);
    }

    /** rating_info: the driver's score (his riders' average stars; 5 before any rider rated him), his feedback reasons and how many are new. */
    private JsonObject ratingInfo(String phone) {
        JsonArray reasons = new JsonArray();
        int newCount = 0;
        for (JsonObject reason : feedback.getOrDefault(phone, new LinkedHashMap<>()).values()) {
            reasons.add(reason.deepCopy());
            newCount += reason.get("new_count").getAsInt();
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("score", stars.getOrDefault(phone, List.of(5)).stream().mapToInt(Integer::intValue).average().orElse(5));
        rating.addProperty("reasons_new_count", newCount);
        rating.add("reasons", reasons);
        JsonObject answer = new JsonObject();
        answer.add("rating", rating);
        return answer;
    }

    /** The rider of the booking asks for another pickup time; the reserving driver keeps or rejects it. */
    public void changeTime(int id, long scheduledAt) {
        bookings.get(id).changedTo = scheduledAt;
    }

    /** The driver's future bookings as his notices and record tell them (ServicePaths): how many he reserved, a change. */
    JsonObject futureBooking(String phone) {
        JsonObject notices = new JsonObject();
        SimpleDateFormat time = new SimpleDateFormat("d MMM HH:mm", Locale.US);
        int reserved = 0;
        for (Booking booking : bookings.values()) {
            if (!phone.equals(booking.reservedBy)) {
                continue;
            }
            reserved++;
            if (booking.changedTo != null) {
                JsonObject changed = new JsonObject();
                changed.addProperty("order_id", booking.id);
                changed.addProperty("message", "The rider moved the pickup from " + time.format(booking.scheduledAt)
                        + " to " + time.format(booking.changedTo));
                changed.addProperty("timeout_seconds", 60);
                notices.add("order_changed", changed);
            }
        }
        notices.addProperty("number_of_assigned_orders", reserved);
        notices.addProperty("is_blocked", false);
        return notices;
    }

    /** The future_booking section of the region's settings: its areas, and bookings shown up to three days ahead. */
    JsonObject futureBookingSettings() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < AREAS.length; i++) {
            JsonObject area = new JsonObject();
            area.addProperty("id", i + 1);
            area.addProperty("title", AREAS[i]);
            area.addProperty("kind", "city");
            list.add(area);
        }
        JsonObject settings = new JsonObject();
        settings.add("areas_filter", list);
        settings.addProperty("max_hours_to_show_order", 72);
        return settings;
    }

    /** Whether the address lies in one of the areas the driver picked under [key] of his filtering, or he picked none. */
    private static boolean inAreas(JsonObject filtering, String key, String address) {
        JsonArray picked = filtering.has(key) ? filtering.getAsJsonArray(key) : new JsonArray();
        for (JsonElement area : picked) {
            if (address.contains(AREAS[area.getAsJsonObject().get("id").getAsInt() - 1])) {
                return true;
            }
        }
        return picked.isEmpty();
    }

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        String phone = request.driver.get("phone").getAsString();
        Matcher m = FUTURE_ORDER.matcher(request.path);
        if (request.method.equals("POST") && (request.path.equals("api/v2/dbx/future_orders") || request.path.equals("api/dbx/future_orders"))) {
            request.reply(200, futureOrders(request.json(), phone));
        } else if (m.matches()) {
            Booking booking = bookings.get(Integer.parseInt(m.group(1)));
            if (booking == null || (booking.reservedBy != null && !booking.reservedBy.equals(phone))) {
                request.fail(404, "This booking is no longer available");
            } else if (m.group(2) == null) {
                JsonObject holder = new JsonObject();
                holder.add("order", details(booking, phone));
                request.reply(200, holder);
            } else {
                bookingAction(request, booking, m.group(2), phone);
            }
        } else if (request.is("POST", QUEUE)) {
            request.reply(200, queueStatus(request.json(), phone));
        } else if (request.is("PUT", QUEUE + "/leave")) {
            if (queue.remove(phone) == null) {
                request.fail(400, "You are not in the queue");
            } else {
                leftQueue.add(phone);
                request.reply(200, new JsonObject());
            }
        } else if (request.is("PUT", QUEUE + "/ready_to_pay")) {
            QueuePlace place = queue.get(phone);
            if (place == null) {
                request.fail(400, "You are not in the queue");
            } else {
                place.willingToPay = true;
                request.reply(200, new JsonObject());
            }
        } else if (request.is("GET", "estimations/api/v1/queue/queue_iaa/driver_waiting_time")) {
            // Ten minutes for each driver ahead and his own turn: from his place in the queue, or joining it now.
            JsonObject time = new JsonObject();
            time.addProperty("minutes", 10 * (queue.containsKey(phone) ? position(phone) : queue.size() + 1));
            JsonObject waiting = new JsonObject();
            waiting.addProperty("rc", 0);
            waiting.add("waiting_time", time);
            request.reply(200, waiting);
        } else if (request.is("POST", "api/dbx/match/start-with-code")) {
            connectWithCode(request, phone);
        } else if (request.is("POST", "api/dbx/match/status")) {
            JsonObject assigned = rideRequests.get(request.json().get("ride_request_id").getAsString());
            if (assigned == null) {
                request.fail(404, "No such ride request");
            } else {
                request.reply(200, assigned);
            }
        } else if (request.method.equals("GET") && HISTORY.matcher(request.path).matches()) {
            Matcher h = HISTORY.matcher(request.path);
            h.matches();
            request.reply(200, historyPage(phone, Integer.parseInt(h.group(1)), Integer.parseInt(h.group(2)), request.queryParams()));
        } else if (request.is("GET", "rating_service/api/v1/dbx/rating_info")) {
            request.reply(200, ratingInfo(phone));
        } else if (request.is("POST", "rating_service/api/v1/dbx/watched_reasons")) {
            // The driver has seen the feedback: nothing of it is new any more.
            feedback.getOrDefault(phone, new LinkedHashMap<>()).values().forEach(r -> r.addProperty("new_count", 0));
            request.reply(200, new JsonObject());
        } else if (request.is("GET", "api/dbx/week_ranges")) {
            request.reply(200, weekRanges(phone, request.part(AccountPaths.class).firstDayOfWeek()));
        } else if (request.is("GET", "api/dbx/week_summary")) {
            request.reply(200, weekSummary(phone, request.queryParams().get("first_day_of_week"), request.part(AccountPaths.class).firstDayOfWeek()));
        } else if (request.method.equals("GET") && BREAKDOWN.matcher(request.path).matches()) {
            Matcher b = BREAKDOWN.matcher(request.path);
            b.matches();
            breakdown(request, phone, Integer.parseInt(b.group(1)));
        } else {
            return false;
        }
        return true;
    }

    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** 00:00 of the week holding the time, the week starting on the region's first day. */
    private static long weekStart(long time, int firstDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.get(Calendar.DAY_OF_WEEK) != firstDay) calendar.add(Calendar.DATE, -1);
        return calendar.getTimeInMillis();
    }

    /** The weeks the driver can look at, newest first, by month: from the week of his first job to this week. */
    private JsonObject weekRanges(String phone, int firstDay) {
        long first = System.currentTimeMillis();
        for (JsonObject job : history.getOrDefault(phone, new ArrayList<>())) first = Math.min(first, job.get("time").getAsLong());
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
        Map<String, JsonObject> months = new LinkedHashMap<>();
        Calendar calendar = Calendar.getInstance();
        for (long week = weekStart(System.currentTimeMillis(), firstDay); week >= weekStart(first, firstDay); week = weekStart(week - DAY, firstDay)) {
            calendar.setTimeInMillis(week);
            JsonObject month = months.computeIfAbsent(calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH), key -> {
                JsonObject m = new JsonObject();
                m.addProperty("month", calendar.get(Calendar.MONTH) + 1);
                m.addProperty("year", String.valueOf(calendar.get(Calendar.YEAR)));
                m.add("weeks", new JsonArray());
                return m;
            });
            JsonObject from = new JsonObject();
            from.addProperty("from_date", format.format(new Date(week)));
            month.getAsJsonArray("weeks").add(from);
        }
        JsonArray ranges = new JsonArray();
        months.values().forEach(ranges::add);
        JsonObject data = new JsonObject();
        data.add("ranges", ranges);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The driver's earnings in the week from the day given (this week without one): each day's jobs not cancelled, and their total as trips. */
    private JsonObject weekSummary(String phone, String from, int firstDay) {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
        long start;
        try {
            start = weekStart(format.parse(from).getTime(), firstDay);
        } catch (ParseException | NullPointerException e) {
            start = weekStart(System.currentTimeMillis(), firstDay);
        }
        double[] amounts = new double[7];
        for (JsonObject job : history.getOrDefault(phone, new ArrayList<>())) {
            long time = job.get("time").getAsLong();
            if (time >= start && time < start + 7 * DAY && !job.get("cancelledOrder").getAsBoolean()) {
                amounts[(int) ((time - start) / DAY)] += Double.parseDouble(job.get("cost").getAsString());
            }
        }
        double total = 0, most = 0;
        for (double amount : amounts) {
            total += amount;
            most = Math.max(most, amount);
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", format.format(new Date(start + i * DAY)));
            day.addProperty("amount", amounts[i]);
            day.addProperty("ratio", most == 0 ? 0 : amounts[i] / most);
            day.addProperty("has_breakdown", amounts[i] > 0);
            days.add(day);
        }
        JsonArray groups = new JsonArray();
        if (total > 0) {
            JsonObject trips = new JsonObject();
            trips.addProperty("slug", "trips");
            trips.addProperty("display_name", "Trips");
            trips.addProperty("amount", total);
            trips.addProperty("has_breakdown", true);
            groups.add(trips);
        }
        JsonObject balance = new JsonObject();
        balance.addProperty("display_name", "Payout balance");
        balance.add("items", new JsonArray());
        JsonObject data = new JsonObject();
        data.addProperty("total_amount", total);
        data.add("days_summary", days);
        data.add("groups_summary", groups);
        data.add("payout_balance", balance);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /**
     * Adds to a day of day_details the day's breakdown from the jobs the driver drove that day, not cancelled: the trips
     * group (when the groups asked, comma-separated, name trips or none are asked) with a row a job, and, asked for all
     * of the day's earnings, the payout balance: what he collected in cash, and the rest, his balance.
     */
    void dayBreakdown(JsonObject day, String phone, long start, String groups) {
        JsonArray items = new JsonArray();
        double collected = 0, balance = 0;
        for (JsonObject job : history.getOrDefault(phone, new ArrayList<>())) {
            long time = job.get("time").getAsLong();
            if (time < start || time >= start + DAY || job.get("cancelledOrder").getAsBoolean()) continue;
            double cost = Double.parseDouble(job.get("cost").getAsString());
            boolean cash = job.get("paymentType").getAsInt() == 1;
            collected += cash ? cost : 0;
            balance += cash ? 0 : cost;
            JsonObject item = new JsonObject();
            item.addProperty("amount", cost);
            item.addProperty("issued_at", format(time));
            item.add("order_id", job.get("id"));
            item.add("pickup_address", job.get("pickupAddress"));
            item.add("payment_type", job.get("paymentType"));
            item.addProperty("has_breakdown", true);
            items.add(item);
        }
        JsonArray list = new JsonArray();
        if (!items.isEmpty() && (groups == null || List.of(groups.split(",")).contains("trips"))) {
            JsonObject trips = new JsonObject();
            trips.addProperty("slug", "trips");
            trips.addProperty("display_name", "Trips");
            trips.add("items", items);
            list.add(trips);
        }
        JsonArray payouts = new JsonArray();
        if (!items.isEmpty() && groups == null) {
            payouts.add(payout("Collected", collected));
            payouts.add(payout("Balance", balance));
        }
        JsonObject payout = new JsonObject();
        payout.addProperty("display_name", "Payout balance");
        payout.add("items", payouts);
        day.add("groups", list);
        day.add("payout_balance", payout);
    }

    private static JsonObject payout(String label, double value) {
        JsonObject item = new JsonObject();
        item.addProperty("label", label);
        item.addProperty("value", value);
        return item;
    }

    /** The breakdown of one of the driver's jobs: the fare; cash (payment type 1) is collected by the driver, the rest is his balance. */
    private void breakdown(BackendStandIn.Request request, String phone, int id) throws IOException {
        JsonObject job = null;
        for (JsonObject each : history.getOrDefault(phone, new ArrayList<>())) {
            if (each.get("id").getAsInt() == id) job = each;
        }
        if (job == null) {
            request.fail(404, "No job " + id);
            return;
        }
        double cost = Double.parseDouble(job.get("cost").getAsString());
        double collected = job.get("paymentType").getAsInt() == 1 ? cost : 0;
        JsonObject origin = new JsonObject();
        origin.add("address", job.get("pickupAddress"));
        JsonObject route = new JsonObject();
        route.addProperty("order_id", String.valueOf(id));
        route.addProperty("started_at", format(job.get("time").getAsLong()));
        route.add("origin", origin);
        route.addProperty("is_cancelled", job.get("cancelledOrder").getAsBoolean());
        route.addProperty("payment_type_id", job.get("paymentType").getAsInt());
        JsonArray group = new JsonArray();
        group.add(breakdownRow("Ride fare", cost, "common"));
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject totals = new JsonObject();
        totals.add("total", breakdownRow("Total", cost, "subtotal"));
        totals.add("collected", breakdownRow("Collected", collected, "subtotal"));
        totals.add("balance", breakdownRow("Balance", cost - collected, "subtotal"));
        JsonObject breakdown = new JsonObject();
        breakdown.add("route", route);
        breakdown.add("breakdown", groups);
        breakdown.add("totals", totals);
        JsonObject answer = new JsonObject();
        answer.add("order_breakdown", breakdown);
        request.reply(200, answer);
    }

    private static JsonObject breakdownRow(String label, double value, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("label", label);
        row.addProperty("value", String.format(Locale.US, "%.2f", value));
        row.addProperty("valueIsMonetary", true);
        row.addProperty("type", type);
        return row;
    }

    /** One page (from 1) of the driver's jobs between date_from and date_to, newest first. */
    private JsonObject historyPage(String phone, int page, int perPage, Map<String, String> query) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        long from, to;
        try {
            from = format.parse(query.get("date_from")).getTime();
            to = format.parse(query.get("date_to")).getTime();
        } catch (ParseException | NullPointerException e) {
            from = Long.MIN_VALUE;
            to = Long.MAX_VALUE;
        }
        List<JsonObject> inRange = new ArrayList<>();
        for (JsonObject job : history.getOrDefault(phone, new ArrayList<>())) {
            long time = job.get("time").getAsLong();
            if (time >= from && time <= to) inRange.add(job);
        }
        inRange.sort(Comparator.comparingLong((JsonObject job) -> job.get("time").getAsLong()).reversed());
        JsonArray orders = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(inRange.size(), page * perPage); i++) {
            JsonObject order = inRange.get(i).deepCopy();
            order.addProperty("time", format.format(new Date(order.get("time").getAsLong())));
            orders.add(order);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageCount", (inRange.size() + perPage - 1) / perPage);
        answer.add("orders", orders);
        return answer;
    }

    // Future bookings ---------------------------------------------------------------------------------------------

    private JsonObject futureOrders(JsonObject preferences, String phone) {
        JsonObject filtering = preferences.has("filtering") ? preferences.getAsJsonObject("filtering") : new JsonObject();
        JsonObject sorting = preferences.has("sorting") ? preferences.getAsJsonObject("sorting") : new JsonObject();
        boolean mineOnly = filtering.has("my_reserved_rides") && filtering.get("my_reserved_rides").getAsBoolean();
        Date day = filtering.has("date") ? parse(filtering.get("date").getAsString()) : null;
        double lat = preferences.has("latitude") ? preferences.get("latitude").getAsDouble() : 0;
        double lon = preferences.has("longitude") ? preferences.get("longitude").getAsDouble() : 0;

        List<Booking> list = new ArrayList<>();
        for (Booking booking : bookings.values()) {
            boolean mine = phone.equals(booking.reservedBy);
            if ((booking.reservedBy != null && !mine) || (mineOnly && !mine)
                    || (day != null && !sameDay(day, new Date(booking.scheduledAt)))
                    || !inAreas(filtering, "pickup", booking.pickup) || !inAreas(filtering, "destination", booking.destination)) {
                continue;
            }
            list.add(booking);
        }
        // By creation time, pickup time or distance from where the driver is, as he asks; newest first when he doesn't.
        Comparator<Booking> order = Comparator.comparingLong(b -> b.createdAt);
        String direction = "desc";
        if (sorting.has("scheduled_at")) {
            order = Comparator.comparingLong(b -> b.scheduledAt);
            direction = sorting.get("scheduled_at").getAsString();
        } else if (sorting.has("distance")) {
            order = Comparator.comparingDouble(b -> km(lat, lon, b.lat, b.lon));
            direction = sorting.get("distance").getAsString();
        } else if (sorting.has("created_at")) {
            direction = sorting.get("created_at").getAsString();
        }
        if (direction.equals("desc")) {
            order = order.reversed();
        }
        list.sort(order);

        JsonArray orders = new JsonArray();
        for (Booking booking : list) {
            orders.add(order(booking, phone, lat, lon));
        }
        JsonObject response = new JsonObject();
        response.add("orders", orders);
        response.add("restrictions", new JsonArray());
        return response;
    }

    private JsonObject order(Booking booking, String phone, double lat, double lon) {
        JsonObject order = new JsonObject();
        order.addProperty("id", booking.id);
        order.addProperty("scheduled_at", format(booking.scheduledAt));
        order.addProperty("reserved", phone.equals(booking.reservedBy));
        // Free or his own: the zone and ranking limits that make a booking unacceptable are not kept here.
        order.addProperty("is_acceptable", booking.reservedBy == null || phone.equals(booking.reservedBy));
        order.addProperty("air_distance", (float) km(lat, lon, booking.lat, booking.lon));
        order.add("pickup_location", location(booking.lat, booking.lon, booking.pickup));
        order.add("destination_location", location(0, 0, booking.destination));
        // Every stand-in booking takes cash and credit card, and is paid in cash; the payments show on the offer.
        JsonArray payments = new JsonArray();
        payments.add("cash");
        payments.add("credit_card");
        order.add("accepted_payments", payments);
        order.addProperty("payment_type", "cash");
        order.addProperty("show_payment_on_offer", true);
        order.add("stop_points", new JsonArray());
        return order;
    }

    private JsonObject details(Booking booking, String phone) {
        JsonObject details = order(booking, phone, booking.lat, booking.lon);
        if (booking.changedTo != null) {
            details.addProperty("scheduled_at", format(booking.changedTo));
        }
        return details;
    }

    private static JsonObject location(double lat, double lon, String address) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("longitude", lon);
        location.addProperty("address", address);
        return location;
    }

    private void bookingAction(BackendStandIn.Request request, Booking booking, String action, String phone) throws IOException {
        boolean mine = phone.equals(booking.reservedBy);
        switch (action) {
            case "accept":
                booking.reservedBy = phone;
                break;
            case "cancel":
                if (!mine) {
                    request.fail(400, "You have not reserved this booking");
                    return;
                }
                booking.reservedBy = null;
                // The cancelled dialog shows the server's user_message.
                JsonObject cancelled = new JsonObject();
                cancelled.addProperty("user_message", "Your booking from " + booking.pickup + " was cancelled.");
                request.reply(200, cancelled);
                return;
            default: // keep or reject a change the rider made
                if (!mine || booking.changedTo == null) {
                    request.fail(400, "This booking has no change to answer");
                    return;
                }
                if (action.equals("keep")) {
                    booking.scheduledAt = booking.changedTo;
                } else {
                    booking.reservedBy = null;
                }
                booking.changedTo = null;
        }
        request.reply(200, new JsonObject());
    }

    // Airport queue -----------------------------------------------------------------------------------------------

    /** A driver in the zone joins the queue (unless he left it and hasn't gone out of the zone since). */
    private JsonObject queueStatus(JsonObject body, String phone) {
        JsonObject location = body.getAsJsonObject("location");
        boolean inZone = km(location.get("lat").getAsDouble(), location.get("lon").getAsDouble(), AIRPORT_LAT, AIRPORT_LON) <= AIRPORT_RADIUS_KM;
        if (!inZone) {
            queue.remove(phone);
            leftQueue.remove(phone);
        } else if (!queue.containsKey(phone) && !leftQueue.contains(phone)) {
            queue.put(phone, new QueuePlace());
        }
        QueuePlace place = queue.get(phone);

        JsonObject queueJson = new JsonObject();
        queueJson.addProperty("id", 1);
        queueJson.addProperty("name", "Airport");
        if (place != null) {
            queueJson.addProperty("internal_status", place.willingToPay ? "WILLING_TO_PAID" : "NOT_PAID");
            queueJson.addProperty("position", position(phone));
        }
        JsonObject zone = new JsonObject();
        zone.addProperty("id", 7);
        JsonObject info = new JsonObject();
        info.addProperty("is_eligible", place != null);
        info.addProperty("is_available", inZone || place == null);
        info.add("queue", queueJson);
        info.add("zone", zone);
        JsonObject payment = new JsonObject();
        payment.addProperty("is_enabled", true);
        JsonObject response = new JsonObject();
        response.add("queue_info", info);
        response.add("payment", payment);
        return response;
    }

    /** The driver's place in the queue, from 1 (drivers who left no longer count). */
    private int position(String phone) {
        return new ArrayList<>(queue.keySet()).indexOf(phone) + 1;
    }

    /** Whether the driver of this phone is in the queue (a test looks at the queue). */
    public boolean inQueue(String phone) {
        return queue.containsKey(phone);
    }

    // Connect a rider by code -------------------------------------------------------------------------------------

    private void connectWithCode(BackendStandIn.Request request, String phone) throws IOException {
        String code = request.json().get("otp_code").getAsString();
        String destination = riderCodes.remove(code);
        if (destination == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error_code", 1001);
            error.addProperty("error_message", "The code " + code + " is not valid");
            request.reply(422, error);
            return;
        }
        String id = UUID.randomUUID().toString();
        JsonObject assigned = new JsonObject();
        assigned.addProperty("is_completed", true);
        assigned.addProperty("status", "assigned");
        assigned.addProperty("order_id", nextOrderId++);
        assigned.addProperty("destination", destination);
        rideRequests.put(id, assigned);
        JsonObject response = new JsonObject();
        response.addProperty("ride_request_id", id);
        response.addProperty("status", "pending");
        request.reply(200, response);
    }

    // Helpers -----------------------------------------------------------------------------------------------------

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(time));
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + date);
        }
    }

    private static boolean sameDay(Date a, Date b) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return day.format(a).equals(day.format(b));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
