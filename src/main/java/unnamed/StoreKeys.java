package unnamed;

/**
 * The keys of the values the app keeps in its StringStore.
 */
public final class StoreKeys {

    private StoreKeys() {
    }

    /** The push channels' subscribe key. */
    public enum PushKeys implements StoreKey {
        KEY("push_subscribe_key");

        private final String value;

        PushKeys(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /** The key the log files are tagged with for upload. */
    public enum LogKeys implements StoreKey {
        KEY("log_files_key");

        private final String value;

        LogKeys(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
