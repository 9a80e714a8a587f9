package unnamed;

/**
 * The keys of the values the app keeps in its StringStore.
 */
public final class StoreKeys {

    private StoreKeys() {
    }

    /** The push channels' subscribe key. */
    public enum PushKeys implements StoreKey {
        KEY
    }

    /** The key the log files are tagged with for upload. */
    public enum LogKeys implements StoreKey {
        KEY
    }
}
