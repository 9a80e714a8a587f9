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

    /** Region id of the United Kingdom (Environment.UK_PROD), where distances are shown in miles. */
    private static final int REGION_UK = 2;
    private static final float METERS_PER_MILE = 1609.344f;
    private static final float METERS_PER_KILOMETER = 1000f;

    /** The distance in the unit of the region given: miles in the United Kingdom, else kilometres. */
    public static float convertDistance(float meters, int regionId) {
        return meters / (regionId == REGION_UK ? METERS_PER_MILE : METERS_PER_KILOMETER);
    }

    /** "mi" or "km", as the region shows distances. */
    public static String getUnitLabel(android.content.res.Resources resources, int regionId) {
        return resources.getString(regionId == REGION_UK
                ? com.veldevia.dbx.android.R.string.distance_unit_miles
                : com.veldevia.dbx.android.R.string.distance_unit_km);
    }

    public static String getUnitName(android.content.Context context, int regionId) {
        return getUnitLabel(context.getResources(), regionId);
    }

    /** The distance with one decimal, e.g. 12.34 gives "12.3". */
    public static String formatDistance(double distance, int regionId) {
        return String.format(java.util.Locale.US, "%.1f", distance);
    }

    /** Metres as the region shows them with its unit, e.g. 2500 m in Israel gives "2.5 km". */
    public static String formatDistance(android.content.Context context, float meters, int regionId) {
        return formatDistance(convertDistance(meters, regionId), regionId) + " " + getUnitName(context, regionId);
    }

    /** The region code of the server region for map requests ("il" or "uk"). */
    public static String regionCode(Integer regionId) {
        return EnvironmentMapper.fromInt(regionId == null ? REGION_UK : regionId);
    }


    /** The region code under the name the plan ride presenter asks for it. */
    public static String getRegionKey(Integer regionId) {
        return regionCode(regionId);
    }

    /** The current time in epoch seconds. */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
