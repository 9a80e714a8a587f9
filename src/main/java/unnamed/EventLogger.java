/*
 * Contract for an event recorder that takes typed, numeric-detail or Bundle events and has start,
 * flush, reset and shutdown calls.
 */
package unnamed;

import android.os.Bundle;

public interface EventLogger {
    void recordEvent(int app, int sub, EventCategory category, long count, int proc);
    void recordSimpleEvent(int app, int sub, int detail, long count, int proc);
    void recordBundle(Bundle bundle);
    void reset();
    void flush();
    void shutdown();
    void start();
}
