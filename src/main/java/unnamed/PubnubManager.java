package unnamed;

import java.util.Map;

/**
 * The push channels of the driver: each channel's messages go to its callback.
 */
public interface PubnubManager {
    /** Sets up the client with the subscribe key. */
    void initialize(String subscribeKey);

    /** Subscribes to exactly these channels, leaving any others. */
    void subscribeChannels(Map<String, PubnubCallback> channels);

    /** Subscribes to these channels as well. */
    void addChannels(Map<String, PubnubCallback> channels);
}
