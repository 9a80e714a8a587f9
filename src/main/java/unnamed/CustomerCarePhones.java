package unnamed;

import android.content.Context;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;

/**
 * Customer care numbers per server region, read from the string resources named
 * {@code customer_care_phone_<regionId>}. Used until the system settings bring their own number.
 */
public final class CustomerCarePhones {
    private CustomerCarePhones() {
    }

    /** The region's number, or "" when the region is unknown or has none. */
    public static String forRegion(Integer regionId) {
        Context context = GetTaxiDriverBoxApp.getAppContext();
        if (regionId == null || context == null) {
            return "";
        }
        int resId = context.getResources().getIdentifier("customer_care_phone_" + regionId, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : "";
    }
}
