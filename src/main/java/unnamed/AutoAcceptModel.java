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
}
