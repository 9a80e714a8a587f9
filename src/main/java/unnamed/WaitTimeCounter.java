package unnamed;

import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.Trip;

import java.util.Date;
import java.util.Locale;

/**
 * The time counter of the order panel: time left to the promised arrival while driving to the
 * pickup, time waited at the pickup, time driven with the passenger, or the time of a trip.
 * Times are kept in seconds since the epoch; 0 means not set.
 */
public class WaitTimeCounter {

    private long startTime;
    private long waitingStartTime;
    private Date willArriveAt;

    /** When the ride (driving with the passenger) started, in seconds; 0 when not set. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The arrival the driver promised, counted down to while the order is confirmed. */
    public void setWillArriveAt(Date willArriveAt) {
        this.willArriveAt = willArriveAt;
    }

    /**
     * Waiting is counted from the later of the arrival and the promised time (the scheduled time
     * for a future ride); with neither known, from now.
     */
    public void startWaiting(boolean isFutureRide, Date scheduledAt, long arrivedTime, long willArriveAtTime) {
        long promised = willArriveAtTime;
        if (isFutureRide && scheduledAt != null) {
            promised = scheduledAt.getTime() / 1000L;
        } else if (promised <= 0L && willArriveAt != null) {
            promised = willArriveAt.getTime() / 1000L;
        }
        long start = Math.max(arrivedTime, promised);
        waitingStartTime = start > 0L ? start : nowSeconds();
    }

    /** Forgets the counted times. */
    public void stop() {
        startTime = 0L;
        waitingStartTime = 0L;
        willArriveAt = null;
    }

    /** The counter text for an order in this status; null when nothing is counted in it. */
    public String getOrderTimeText(Order.OrderStatus status) {
        if (status == null) {
            return null;
        }
        long now = nowSeconds();
        switch (status) {
            case Confirmed:
                return willArriveAt != null ? format(willArriveAt.getTime() / 1000L - now) : null;
            case Waiting:
                return waitingStartTime > 0L ? format(now - waitingStartTime) : null;
            case Driving:
                return startTime > 0L ? format(now - startTime) : null;
            default:
                return null;
        }
    }

    /** The time since the trip started. */
    public String getTripTimeText(Trip trip) {
        if (trip == null || trip.getStartedAt() == null) {
            return null;
        }
        return format(nowSeconds() - trip.getStartedAt().getTime() / 1000L);
    }

    private static long nowSeconds() {
        return Clock3.nowMillis() / 1000L;
    }

    /** "m:ss", or "h:mm:ss" from an hour on; a negative time (still to come) gets a minus. */
    private static String format(long seconds) {
        String sign = seconds < 0 ? "-" : "";
        long s = Math.abs(seconds);
        long hours = s / 3600L;
        long minutes = (s % 3600L) / 60L;
        long secs = s % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%s%d:%02d:%02d", sign, hours, minutes, secs);
        }
        return String.format(Locale.US, "%s%d:%02d", sign, minutes, secs);
    }
}
