package unnamed;

import java.util.Date;

/**
 * Time helpers.
 */
public final class Clock3 {

    private Clock3() {
    }

    /**
     * Milliseconds of the date, or 0 when there is none.
     */
    public static long toMillis(Date date) {
        return date == null ? 0 : date.getTime();
    }
}
