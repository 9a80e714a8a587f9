/*
 * Routes push-channel messages to per-channel callbacks through a map shared by the subscribe
 * methods and a listener attached once in initialize. The listener looks up each incoming
 * message's channel in that map and forwards the payload. Subscribe calls made before initialize
 * succeeds only fill the map and send no subscribe request, and initialize does not subscribe what
 * is already mapped. So those channels stay unsubscribed at the server until they are passed
 * again. The public methods are synchronized, while the listener runs on the SDK's thread without
 * that lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.UserId;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult;
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult;
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;
import com.veldevia.dbx_lib.model.Environment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's PubnubManager, on PubNub's SDK: each subscribed channel's messages go to its callback,
 * as the JSON that was published. Under the custom server setting (SERVER_NAME "CUSTOM") the
 * channels are reached on that server's host, as the app's other requests are.
 */
public class PubnubChannelManager implements PubnubManager {

    /**
     * Used only to read the server preferences in initialize.
     */
    private final Context context;
    /**
     * Concurrent because the listener reads it outside the instance lock.
     */
    private final Map<String, PubnubCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Null until initialize succeeds; while null, the subscribe methods only update the map.
     */
    private PubNub pubnub;

    public PubnubChannelManager(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void initialize(String subscribeKey) {
        // A second call is ignored even with a different key, so the first client stays.
        if (pubnub != null || subscribeKey == null) {
            Logger.warn("pubnub initialize skipped, initialized: {}", pubnub != null);
            return;
        }
        try {
            // Each client gets a fresh random user id, so it is not stable across instances.
            PNConfiguration config = new PNConfiguration(new UserId("driver-" + UUID.randomUUID()));
            config.setSubscribeKey(subscribeKey);
            SharedPreferences server = context.getSharedPreferences(Environment.DRIVER_BOX_SERVER_PREFS, Context.MODE_PRIVATE);
            // Only the exact value "CUSTOM" redirects the origin; any other value keeps the SDK's
            // default.
            if ("CUSTOM".equals(server.getString(Environment.SERVER_NAME, Environment.NONE))) {
                Uri url = Uri.parse(server.getString(Environment.SERVER_URL, ""));
                // For a stored https URL on port 8443, the origin is the host plus ":8443".
                // Without an explicit port, getPort returns -1 and the origin is the host alone.
                config.setOrigin(url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : ""));
                // Any scheme other than https turns TLS off.
                config.setSecure("https".equals(url.getScheme()));
            }
            pubnub = new PubNub(config);
            pubnub.addListener(new ChannelListener());
        } catch (Exception e) {
            // On failure pubnub stays null, so a later initialize call can try again.
            Logger.error("pubnub initialize failed, error={}", e);
        }
    }

    @Override
    public synchronized void subscribeChannels(Map<String, PubnubCallback> channels) {
        // Example: mapped {a,b} and requested {b,c} give left {a}. Channel a is unsubscribed and
        // dropped, then b and c are put and subscribed, b once more.
        Set<String> left = new HashSet<>(callbacks.keySet());
        left.removeAll(channels.keySet());
        if (pubnub != null && !left.isEmpty()) {
            pubnub.unsubscribe().channels(new ArrayList<>(left)).execute();
        }
        // Removing from keySet removes the map entries, so late messages on those channels find no
        // callback.
        callbacks.keySet().removeAll(left);
        addChannels(channels);
    }

    @Override
    public synchronized void addChannels(Map<String, PubnubCallback> channels) {
        // Replaces the callback of a channel already mapped.
        callbacks.putAll(channels);
        if (pubnub != null && !channels.isEmpty()) {
            pubnub.subscribe().channels(new ArrayList<>(channels.keySet())).execute();
        }
    }

    private class ChannelListener extends SubscribeCallback {
        @Override
        public void status(PubNub pubnub, PNStatus status) {
            Logger.debug("pubnub status {}", status.getCategory());
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult message) {
            // Messages for unmapped channels are dropped silently.
            PubnubCallback callback = callbacks.get(message.getChannel());
            if (callback != null) {
                callback.onMessage(message.getChannel(), message.getMessage());
            }
        }

        /**
         * All remaining event kinds are ignored.
         */
        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult presence) {
        }

        @Override
        public void signal(PubNub pubnub, PNSignalResult signal) {
        }

        @Override
        public void uuid(PubNub pubnub, PNUUIDMetadataResult result) {
        }

        @Override
        public void channel(PubNub pubnub, PNChannelMetadataResult result) {
        }

        @Override
        public void membership(PubNub pubnub, PNMembershipResult result) {
        }

        @Override
        public void messageAction(PubNub pubnub, PNMessageActionResult result) {
        }

        @Override
        public void file(PubNub pubnub, PNFileEventResult result) {
        }
    }
}
