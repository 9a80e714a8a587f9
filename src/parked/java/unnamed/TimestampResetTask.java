package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Runnable that, when run, first applies its stored timestamp to the store and then resets the
 * store's target with a fresh, empty AtomicReference.
 */
public final class TimestampResetTask implements Runnable {
    public final long timestamp;
    public final TimestampStore store;

    public TimestampResetTask(final TimestampStore store, final long timestamp) {
        this.timestamp = timestamp;
        this.store = store;
    }

    @Override
    public final void run() {
        this.store.applyTimestamp(this.timestamp);
        this.store.getTarget().reset(new AtomicReference<>());
    }
}
