package unnamed;

/**
 * The driver's auto-accept policy for offers: whether it is on, and which offers it covers.
 */
public interface AutoAcceptModel {
    boolean isEnabled();

    /** Whether an offer this far from pickup (metres) may be accepted automatically. */
    boolean isDistanceAllowed(double distanceToPickupMeters);

    /** Whether a business (or a private) ride may be accepted automatically. */
    boolean isRideTypeAllowed(boolean isBusiness);

    /** Forgets the decision taken for the current offer. */
    void reset();

    /** The driver's own switch, as the settings show and keep it. */
    boolean isAutoAcceptEnabled();

    void saveAutoAcceptEnabled(boolean enabled);

    /** The region's distances (metres) the driver picks from. */
    int[] getDistanceFilters();

    int getSelectedDistanceIndex();

    void setDistanceFilterPosition(int position);

    boolean isRideTypeFilterEnabled();

    int getSelectedRideTypeIndex();

    void setRideTypeFilterPosition(int position);
}
