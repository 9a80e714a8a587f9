/*
 * The backend stand-in's paths of the background services, with the push channels' server: PubNub's
 * own REST paths (publish, subscribe long-poll, leave), which the PubNub SDK in the app reaches on this stand-in
 * under the custom server setting, as PubNub's network can't be had here. Whoever plays the dispatch side (a test)
 * publishes an offer, a cancel or a queue change on a channel with PubNub's publish path; every subscriber of that
 * channel gets it. The common settings hand the app the subscribe key (SUBSCRIBE_KEY), the system settings each
 * driver's own channels (channel()); a subscribe with another key is refused, as PubNub does. A dispatcher's offer
 * to a free driver (offer) goes out on his pending channel and waits for his accept (RidePaths confirms it, and his
 * orders channel says so) or reject (kept); a rider's cancel (riderCancels) tells his orders channel too. The
 * notices the rides service polls (drivers/self/notices) answer from the state here and beside: a request for the
 * driver's logs (askForLogs, once), his future bookings (DrawerPaths: how many he reserved, a change a rider made to
 * one). A rider who hails the driver in the street invites him from the rider's app (streetHail): the invite goes out
 * on his street-hail channel and is held until he accepts it (the rider's ride becomes his order, RidePaths', and his
 * orders channel says so) or declines it (kept: declinedInvites). Also the driver's offer receipts and each log upload, kept in memory, and the app version released for
 * drivers (none until one is released), which the driver's record carries as its version group.
 */
package backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.SphericalUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServicePaths implements BackendStandIn.Part {

    /** One published message: its timetoken, channel and payload. */
    private static final class Message {
        final long timetoken;
        final String channel;
        final JsonElement payload;

        Message(long timetoken, String channel, JsonElement payload) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.payload = payload;
        }
    }

    /** A subscribe call held open until a message for its channels arrives. */
    private static final class Waiter {
        final BackendStandIn.Request request;
        final List<String> channels;
        final long timetoken;

        Waiter(BackendStandIn.Request request, List<String> channels, long timetoken) {
            this.request = request;
            this.channels = channels;
            this.timetoken = timetoken;
        }
    }

    /** The push channels' subscribe key, which the common settings (AccountPaths) hand the app. */
    static final String SUBSCRIBE_KEY = "sub-c-driver-box";
    private static final Pattern OFFERED_ORDER = Pattern.compile("api/dbx/orders/(\\d+)(/accept|/reject)?");
    private static final Pattern INVITE = Pattern.compile("api/dbx/drivers/self/street_hail/(\\d+)/(accept|cancel)");

    private final BackendStandIn backend;
    private final List<Message> messages = new ArrayList<>();
    private final List<Waiter> waiters = new ArrayList<>();
    private final Map<String, List<Long>> deliveredOffers = new HashMap<>(); // driver phone -> offer ids
    private final Map<String, List<Integer>> logUploads = new HashMap<>();   // driver phone -> each upload's bytes
    private final Map<Integer, JsonObject> offers = new HashMap<>();         // order id -> offer on a pending channel
    private final List<Integer> rejected = new ArrayList<>();               // order ids the drivers rejected
    private final Map<Integer, JsonObject> invites = new HashMap<>();        // invite id -> street-hail invite held
    private final List<Integer> declinedInvites = new ArrayList<>();        // invite ids the drivers declined
    private final Set<String> logsAsked = new HashSet<>();                  // drivers (phones) asked for their logs
    private long lastTimetoken = System.currentTimeMillis() * 10000;
    private JsonObject release;                                              // the released app version, if any

    ServicePaths(BackendStandIn backend) {
        this.backend = backend;
    }

    /** PubNub's paths carry no driver token: they are the channels' own server. */
    static boolean isChannelPath(String path) {
        return path.startsWith("v2/subscribe/") || path.startsWith("publish/") || path.startsWith("v2/presence/");
    }

    /** The driver's own push channel of a kind: "orders", "pending" (offers), "upcoming" (offers in a ride). */
    static String channel(JsonObject driver, String kind) {
        return channel(driver.get("phone").getAsString(), kind);
    }

    private static String channel(String phone, String kind) {
        return "driver_" + phone.replaceAll("\\D", "") + "_" + kind;
    }

    /** A dispatcher offers the free driver with this phone the order of this id, for offerSeconds; returns it. */
    public JsonObject offer(String phone, int orderId, int offerSeconds) {
        return offer(phone, orderId, offerSeconds, new JsonObject());
    }

    /** The same, with the order's own details (places, note, rider) over those made from its id. */
    public JsonObject offer(String phone, int orderId, int offerSeconds, JsonObject details) {
        synchronized (backend) {
            JsonObject order = new JsonObject();
            order.addProperty("id", orderId);
            order.addProperty("offer_id", orderId * 10L);
            order.addProperty("status", "pending");
            order.addProperty("order_status", "pending");
            order.addProperty("offer_duration", offerSeconds);
            order.addProperty("version", 1);
            order.addProperty("passenger_comment", "");
            order.addProperty("scheduled_at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date()));
            order.add("pickup_location", MainScreenPaths.place(32.0853, 34.7818, "Pickup " + orderId));
            order.add("destination_location", MainScreenPaths.place(32.0795, 34.7805, "Destination " + orderId));
            JsonObject passenger = new JsonObject();
            passenger.addProperty("name", "Rider " + orderId);
            order.add("passenger", passenger);
            details.entrySet().forEach(detail -> order.add(detail.getKey(), detail.getValue()));
            // The distance to the pickup, from the driver's last fix (his heart-beats') to the offer's pickup, and the
            // time to it at the speed the routes are driven at (the arrival an accept made before the route's ETA promises).
            JsonObject fix = backend.part(MainScreenPaths.class).lastFix(phone);
            if (fix != null) {
                JsonObject pickup = order.getAsJsonObject("pickup_location");
                long metres = Math.round(SphericalUtil.computeDistanceBetween(
                        new LatLng(fix.get("lat").getAsDouble(), fix.get("lng").getAsDouble()),
                        new LatLng(pickup.get("lat").getAsDouble(), pickup.get("longitude").getAsDouble())));
                order.addProperty("distance_to_pickup", metres);
                order.addProperty("eta_to_pickup", Math.round(metres / MainScreenPaths.ROUTE_SPEED));
            }
            offers.put(orderId, order);
            publish(channel(phone, "pending"), updates(order));
            return order;
        }
    }

    /** A rider hailing the driver with this phone in the street invites him from the rider's app; returns the invite. */
    public JsonObject streetHail(String phone, int inviteId, String riderName) {
        synchronized (backend) {
            JsonObject invite = new JsonObject();
            invite.addProperty("id", inviteId);
            invite.addProperty("user_name", riderName);
            invite.addProperty("is_ftr", false); // the rider rode before: no first-ride reward
            invites.put(inviteId, invite);
            publish(channel(phone, "street_hail"), updates(invite));
            return invite;
        }
    }

    /** Whether a driver declined the street-hail invite of this id. */
    public boolean declined(int inviteId) {
        synchronized (backend) {
            return declinedInvites.contains(inviteId);
        }
    }

    /** The rider cancels the driver's order (as RidePaths holds it); his orders channel tells his app. */
    public void riderCancels(String phone, int orderId) {
        synchronized (backend) {
            JsonObject order = backend.part(RidePaths.class).order(orderId);
            order.addProperty("status", "cancelled");
            order.addProperty("order_status", "cancelled");
            order.addProperty("cancelled_by", "passenger");
            publish(channel(phone, "orders"), updates(order));
        }
    }

    /** Asks the driver with this phone for his logs: his next notices say so. */
    public void askForLogs(String phone) {
        synchronized (backend) {
            logsAsked.add(phone);
        }
    }

    /** Whether the app of the driver with this phone listens on his pending channel (its subscribe waits here). */
    public boolean listening(String phone) {
        synchronized (backend) {
            return waiters.stream().anyMatch(waiter -> waiter.channels.contains(channel(phone, "pending")));
        }
    }

    /** Whether a driver rejected the offer of this order. */
    public boolean rejected(int orderId) {
        synchronized (backend) {
            return rejected.contains(orderId);
        }
    }

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        String[] parts = request.path.split("/", 7);
        Matcher offered = OFFERED_ORDER.matcher(request.path);
        Matcher invited = INVITE.matcher(request.path);
        if (request.path.startsWith("v2/subscribe/") && parts.length >= 4) {
            if (parts[2].equals(SUBSCRIBE_KEY)) {
                subscribe(request, Arrays.asList(parts[3].split(",")));
            } else {
                request.reply(403, JsonParser.parseString("{\"status\":403,\"error\":true,\"message\":\"Invalid Subscribe Key\"}"));
            }
        } else if (request.path.startsWith("publish/") && parts.length == 7) {
            // publish/{pub_key}/{sub_key}/0/{channel}/0/{message}
            publish(parts[4], JsonParser.parseString(parts[6]));
            JsonArray answer = new JsonArray();
            answer.add(1);
            answer.add("Sent");
            answer.add(String.valueOf(lastTimetoken));
            request.reply(200, answer);
        } else if (request.path.startsWith("v2/presence/")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 200);
            answer.addProperty("message", "OK");
            answer.addProperty("service", "Presence");
            request.reply(200, answer);
        } else if (request.is("POST", "api/dbx/drivers/self/offer_delivered")) {
            long offerId = request.json().get("offer_id").getAsLong();
            deliveredOffers.computeIfAbsent(phone(request), p -> new ArrayList<>()).add(offerId);
            request.reply(200, ok());
        } else if (request.is("POST", "api/dbx/drivers/log")) {
            logUploads.computeIfAbsent(phone(request), p -> new ArrayList<>()).add(request.body.length());
            request.reply(200, ok());
        } else if (request.is("GET", "api/dbx/drivers/self/notices")) {
            JsonObject notices = new JsonObject();
            notices.addProperty("upload_log_file", logsAsked.remove(phone(request)));
            notices.add("future_booking", request.part(DrawerPaths.class).futureBooking(phone(request)));
            JsonObject answer = new JsonObject();
            answer.add("notices", notices);
            request.reply(200, answer);
        } else if (invited.matches() && request.method.equals("POST")) {
            // The driver's answer to a street-hail invite: accepted, the rider's ride is his order (the orders channel
            // says so); declined, kept. An invite no longer held is refused with the message the app shows.
            int id = Integer.parseInt(invited.group(1));
            JsonObject answer = new JsonObject();
            JsonObject invite = invites.remove(id);
            if (invite == null) {
                answer.addProperty("status", "error");
                answer.addProperty("message", "The rider's invite is no longer open");
            } else if (invited.group(2).equals("accept")) {
                publish(channel(request.driver, "orders"), updates(request.part(RidePaths.class).accepted(id, request.driver, invite)));
                answer.addProperty("status", "success");
            } else {
                declinedInvites.add(id);
                answer.addProperty("status", "success");
            }
            JsonObject data = new JsonObject();
            data.add("data", answer);
            request.reply(200, data);
        } else if (offered.matches() && offers.containsKey(Integer.parseInt(offered.group(1)))) {
            // An offer on the driver's pending channel: the order while it waits, its reject kept.
            int id = Integer.parseInt(offered.group(1));
            if (offered.group(2) == null && request.method.equals("GET")) {
                request.reply(200, result(offers.get(id)));
            } else if ("/reject".equals(offered.group(2)) && request.method.equals("POST")) {
                offers.remove(id);
                rejected.add(id);
                request.reply(200, result(JsonNull.INSTANCE));
            } else {
                // Accepted: the offer's order, with its rider, places and note, is the driver's (RidePaths), with the
                // distance to the pickup and the arrival his accept sent, and his orders channel says it changed.
                JsonObject order = request.part(RidePaths.class).accepted(id, request, offers.remove(id));
                order.add("distance_from_google_in_meters", request.json().get("distance_from_google_in_meters"));
                publish(channel(request.driver, "orders"), updates(order));
                request.reply(200, result(order));
            }
        } else {
            return false;
        }
        return true;
    }

    /** The released version and the future bookings (DrawerPaths) in the driver's record (names in snake case). */
    @Override
    public synchronized void addDriverFields(JsonObject driver) {
        driver.add("version_group_details", release);
        driver.add("future_booking", backend.part(DrawerPaths.class).futureBooking(driver.get("phone").getAsString()));
    }

    /** Releases an app version for drivers: the version ("major.minor.patch"), its download link and whether it comes from the store. */
    public synchronized void release(String version, String link, boolean fromStore, boolean mandatory) {
        release = new JsonObject();
        release.addProperty("app_version", version);
        release.addProperty("app_version_url", link);
        release.addProperty("is_update_from_store", fromStore);
        release.addProperty("is_mandatory", mandatory);
    }

    private void subscribe(BackendStandIn.Request request, List<String> channels) throws IOException {
        String tt = request.queryParams().getOrDefault("tt", "0");
        if (tt.equals("0")) {
            // The handshake: the current timetoken, no messages.
            request.reply(200, envelope(new ArrayList<>()));
            return;
        }
        Waiter waiter = new Waiter(request, channels, Long.parseLong(tt));
        if (!answer(waiter)) {
            waiters.add(waiter);
        }
    }

    void publish(String channel, JsonElement payload) {
        messages.add(new Message(++lastTimetoken, channel, payload));
        for (Iterator<Waiter> it = waiters.iterator(); it.hasNext(); ) {
            Waiter waiter = it.next();
            try {
                if (answer(waiter)) {
                    it.remove();
                }
            } catch (IOException e) {
                // The subscriber went away (it re-subscribed with other channels).
                it.remove();
            }
        }
    }

    /** Answers the waiter with the messages of its channels published after its timetoken, if any. */
    private boolean answer(Waiter waiter) throws IOException {
        List<Message> found = new ArrayList<>();
        for (Message message : messages) {
            if (message.timetoken > waiter.timetoken && waiter.channels.contains(message.channel)) {
                found.add(message);
            }
        }
        if (found.isEmpty()) {
            return false;
        }
        waiter.request.reply(200, envelope(found));
        return true;
    }

    private JsonObject envelope(List<Message> found) {
        JsonObject answer = new JsonObject();
        answer.add("t", timetoken(lastTimetoken));
        JsonArray list = new JsonArray();
        for (Message message : found) {
            JsonObject item = new JsonObject();
            item.addProperty("a", "1");
            item.addProperty("f", 0);
            item.addProperty("c", message.channel);
            item.add("d", message.payload);
            item.add("p", timetoken(message.timetoken));
            list.add(item);
        }
        answer.add("m", list);
        return answer;
    }

    private static JsonObject timetoken(long value) {
        JsonObject tt = new JsonObject();
        tt.addProperty("t", String.valueOf(value));
        tt.addProperty("r", 1);
        return tt;
    }

    /** The bytes of each log file the driver with this phone uploaded. */
    public List<Integer> uploadedLogs(String phone) {
        synchronized (backend) {
            return new ArrayList<>(logUploads.getOrDefault(phone, new ArrayList<>()));
        }
    }

    private static String phone(BackendStandIn.Request request) {
        return request.driver.get("phone").getAsString();
    }

    private static JsonObject updates(JsonObject order) {
        JsonObject message = new JsonObject();
        message.add("updates", order);
        return message;
    }

    private static JsonObject result(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add("result", value);
        return answer;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return answer;
    }
}
