/*
 * Defines the content-provider contract for future bookings: the authority, the base URI, the
 * table and column names, the MIME types for list and single-row results, and helpers that build
 * row and query URIs. Code that reads or writes the provider has to use these same names and URI
 * shapes.
 */
package com.veldevia.dbx_lib.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class FutureBookingContract {

    public static final String CONTENT_AUTHORITY = "com.veldevia.dbx.android.FutureBookingProvider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String PATH_FUTURE_BOOKING = "future_booking";

    /**
     * BaseColumns adds the standard _ID and _COUNT column names next to the booking columns below.
     */
    public static class FutureBookingEntry implements BaseColumns {

        public static final String COL_AIR_DISTANCE = "air_distance";
        public static final String COL_SCHEDULE_AT = "scheduled_at";
        public static final String COL_PICKUP_LAT = "pickup_lat";
        public static final String COL_PICKUP_LONG = "pickup_long";
        public static final String COL_PICKUP_STREET = "pickup_street";
        public static final String COL_PICKUP_CITY = "pickup_city";
        public static final String COL_PICKUP_HOUSE = "pickup_house";
        public static final String COL_PICKUP_ZIP = "pickup_zip";
        public static final String COL_PICKUP_IS_POI = "pickup_is_poi";
        public static final String COL_PICKUP_ADDRESS = "pickup_address";
        public static final String COL_DESTINATION_LAT = "destination_lat";
        public static final String COL_DESTINATION_LONG = "destination_long";
        public static final String COL_DESTINATION_STREET = "destination_street";
        public static final String COL_DESTINATION_CITY = "destination_city";
        public static final String COL_DESTINATION_HOUSE = "destination_house";
        public static final String COL_DESTINATION_ZIP = "destination_zip";
        public static final String COL_DESTINATION_IS_POI = "destination_is_poi";
        public static final String COL_DESTINATION_ADDRESS = "destination_address";
        public static final String COL_ACCEPTABLE = "is_acceptable";
        public static final String COL_RESERVED = "is_reserved";

        /**
         * MIME type for a cursor of many rows: the list base type, then
         * "/authority/future_booking".
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE +
                        "/" + CONTENT_AUTHORITY +
                        "/" + PATH_FUTURE_BOOKING;

        /**
         * MIME type for a single row. It has the same suffix, but uses the item base type.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE +
                        "/" + CONTENT_AUTHORITY +
                        "/" + PATH_FUTURE_BOOKING;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_FUTURE_BOOKING).build();
        /**
         * Uses the same string as the URI path, so table and path stay in step.
         */
        public static final String TABLE_NAME = "future_booking";

        /**
         * Appends the row id as a last path segment. For example, id 42 gives
         * .../future_booking/42.
         */
        public static Uri buildFutureBooking(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Appends three path segments in a fixed order: time, latitude, longitude. For example,
         * 1000, 32.5 and 34.75 give .../future_booking/1000/32.5/34.75. Double.toString can
         * produce exponent forms such as 1.0E-4 for very small values.
         */
        public static Uri buildFutureBookingWithTimeAndLocation(long time, double lat, double lng) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(time))
                    .appendPath(Double.toString(lat))
                    .appendPath(Double.toString(lng))
                    .build();
        }

    }
}
