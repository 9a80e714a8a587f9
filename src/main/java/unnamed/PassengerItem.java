package unnamed;

import java.util.Date;
import java.util.List;

/**
 * One row of the multi-pickup passenger list. type is the row mode: 0 header, 1 waiting
 * passenger, 2 picked-up passenger, 3 the "locate passengers" row, 4 a passenger to collect (with
 * parcels). resId is the header's text, the row's icon, or the locate row's text, by type.
 */
public class PassengerItem {
    public int type;
    public int resId;
    public String title;
    public String subtitle;
    public int rideId;
    public boolean enabled;

    // A passenger to collect, as the passenger list's updates describe it.
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public String phone;
    public String photoUrl;
    public String badge;
    public boolean shared;
    public boolean flagged;
    public boolean isPlaceholder;
    public List<PassengerStop> stops;

    // What a collect row shows: its parcels, each checked off once collected.
    public String additionalInfo;
    public Object tag;
    public List<Parcel> parcels;
    public boolean showItemMoreInfo;
    // A header shows its title when set, else its text (resId).
    public boolean showTitle;

    public static class Parcel {
        public int id;
        public String displayId;
        public int checkBoxResId;
        public Date collectedAt;
    }
}
