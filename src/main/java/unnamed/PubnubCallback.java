package unnamed;

/**
 * Gets the messages published on a push channel.
 */
public interface PubnubCallback {
    /**
     * @param message the message as published (its toString is the JSON text)
     */
    void onMessage(String channel, Object message);
}
