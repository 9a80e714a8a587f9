package unnamed;

import androidx.annotation.NonNull;

/**
 * Scheduling contract keyed by request ID: enqueue work with a schedule, timeout and data, then
 * query its info or status.
 */
public interface WorkSchedulerApi {

    void enqueue(@NonNull String requestId, @NonNull String schedule, long timeout, @NonNull OsDataInfo data);

    @NonNull
    ScheduledWorkInfo getWorkInfo(@NonNull String requestId);

    boolean isInitialized();

    boolean isScheduled(@NonNull String requestId);

}
