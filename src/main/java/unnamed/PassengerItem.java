package unnamed;

/**
 * One row of the multi-pickup passenger list. type is the row mode: 0 header, 1 waiting
 * passenger, 2 picked-up passenger, 3 the "locate passengers" row. resId is the header's text, the
 * row's icon, or the locate row's text, by type.
 */
public class PassengerItem {
    public int type;
    public int resId;
    public String title;
    public String subtitle;
    public int rideId;
    public boolean enabled;
}
