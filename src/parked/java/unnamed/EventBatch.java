/*
 * AutoValue type that holds a list of LogEvent. defaultBuilder separately builds an enabled
 * TransportRequest with a fixed type constant.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class EventBatch {

    @NonNull
    public static EventBatch of(@NonNull List<LogEvent> events) {
        return new AutoValueEventBatch(events);
    }

    @NonNull
    public static TransportRequest defaultBuilder() {
        return new RequestBuilder().setType(com.google.android.datatransport.cct.internal.a.a_4).setEnabled(true).build();
    }

    @NonNull
    public abstract List<LogEvent> getEvents();

}
