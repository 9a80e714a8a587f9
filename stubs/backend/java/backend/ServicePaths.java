/*
 * The backend stand-in's paths of the background services (jobs 54-64), with the push channels' server: PubNub's
 * own REST paths (publish, subscribe long-poll, leave), which the PubNub SDK in the app reaches on this stand-in
 * under the custom server setting, as PubNub's network can't be had here. Whoever plays the dispatch side (a test)
 * publishes an offer, a cancel or a queue change on a channel with PubNub's publish path; every subscriber of that
 * channel gets it. Also the driver's offer receipts and log uploads, kept in memory, and the app version released
 * for drivers (none until one is released), which the driver's record carries as its version group.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

    private final List<Message> messages = new ArrayList<>();
    private final List<Waiter> waiters = new ArrayList<>();
    private final Map<String, List<Long>> deliveredOffers = new HashMap<>(); // driver phone -> offer ids
    private final Map<String, Integer> logUploads = new HashMap<>();         // driver phone -> bytes uploaded
    private long lastTimetoken = System.currentTimeMillis() * 10000;
    private JsonObject release;                                              // the released app version, if any

    /** PubNub's paths carry no driver token: they are the channels' own server. */
    static boolean isChannelPath(String path) {
        return path.startsWith("v2/subscribe/") || path.startsWith("publish/") || path.startsWith("v2/presence/");
    }

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        String[] parts = request.path.split("/", 7);
        if (request.path.startsWith("v2/subscribe/") && parts.length >= 4) {
            subscribe(request, Arrays.asList(parts[3].split(",")));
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
            logUploads.merge(phone(request), request.body.length(), Integer::sum);
            request.reply(200, ok());
        } else {
            return false;
        }
        return true;
    }

    /** The released version in the driver's record, as the app's API client reads it (names in snake case). */
    @Override
    public synchronized void addDriverFields(JsonObject driver) {
        driver.add("version_group_details", release);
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

    private void publish(String channel, JsonElement payload) {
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

    /** The bytes of driver logs the driver with this phone uploaded. */
    public int uploadedLogBytes(String phone) {
        synchronized (this) {
            return logUploads.getOrDefault(phone, 0);
        }
    }

    private static String phone(BackendStandIn.Request request) {
        return request.driver.get("phone").getAsString();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return answer;
    }
}
