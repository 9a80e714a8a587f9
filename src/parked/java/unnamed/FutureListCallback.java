/*
 * Stores a loaded TriggerUri list in the shared AtomicReference and wakes every thread waiting on
 * that reference's monitor.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class FutureListCallback extends FutureCallbackBase {
    public final AtomicReference resultHolder;

    public FutureListCallback(ResultOwner resultOwner, AtomicReference atomicReference) {
        this.resultHolder = atomicReference;
    }

    @Override
    public final void onPropertiesLoaded(List<TriggerUri> list) {
        // Setting and notifying under the same lock lets a waiter that checks and then waits,
        // holding this lock, see the result.
        synchronized (this.resultHolder) {
            this.resultHolder.set(list);
            this.resultHolder.notifyAll();
        }
    }
}
