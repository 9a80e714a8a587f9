/*
 * Declares recording of a dropped event from a long, a LogEventDropped reason and a string, plus
 * flushing and access to an event store.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public interface DroppedEventRecorder {
    void recordDroppedEvent(long paramLong, LogEventDropped.Reason paramReason, String paramString);

    void flush();

    EventStore getEventStore();
}
