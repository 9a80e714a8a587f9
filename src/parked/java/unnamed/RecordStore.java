/*
 * Read access to timestamped trip records, giving counts, items since a given time and a timestamp
 * for each index.
 */
package unnamed;

import java.util.List;

public interface RecordStore {
    int countSince(long timestamp);

    int size();

    long getTimestampAt(int index);

    List<TripRecord> getItemsSince(long timestamp);
}
