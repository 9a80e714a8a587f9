package unnamed;

/**
 * Distance and time formatting helpers.
 */
public final class DistanceFormatter {

    private static final double KM_PER_MILE = 1.609344;

    private DistanceFormatter() {
    }

    /**
     * True for the UK region (2, as Environment.UK_PROD has it), where distances are in miles.
     */
    private static boolean usesMiles(int regionId) {
        return regionId == com.veldevia.dbx_lib.model.Environment.UK_PROD.getRegionId();
    }

    /**
     * A distance given in kilometres, in the region's unit with one decimal (miles in the UK).
     */
    public static String format(float distanceKm, int regionId) {
        double value = usesMiles(regionId) ? distanceKm / KM_PER_MILE : distanceKm;
        return String.format(java.util.Locale.getDefault(), "%.1f", value);
    }

    /**
     * The unit label that format uses for this region.
     */
    public static String unit(android.content.Context context, int regionId) {
        return context.getString(usesMiles(regionId)
                ? com.veldevia.dbx.android.R.string.distance_unit_miles
                : com.veldevia.dbx.android.R.string.distance_unit_km);
    }

    /**
     * Whole minutes, rounded up, so any part of a minute counts as one.
     */
    public static int secondsToMinutes(int seconds) {
        return (int) Math.ceil(seconds / 60.0);
    }
}
