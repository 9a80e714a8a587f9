package unnamed;

import com.veldevia.dbx_lib.model.AutoAcceptRideTypeFilter;

/**
 * The driver's auto-accept policy for offers: whether it is on, and which offers it covers.
 */
public interface AutoAcceptModel {
    /** Told when the auto-accept mode may have changed (FeatureModeIndicatorsPresenter). */
    interface Listener {
        void onModeChanged(boolean isWorkingHours);
    }

    boolean isEnabled();

    /** Whether the system settings offer auto-accept to the driver at all. */
    boolean isAvailable();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** Tells the listeners the mode as it stands now. */
    void refresh();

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

    // The names the offer screen asks under.
    default void stop() {
        reset();
    }

    default boolean isBusinessAllowed(boolean isBusiness) {
        return isRideTypeAllowed(isBusiness);
    }

    // The names the Compose settings screen asks under.
    default void setAutoAcceptEnabled(boolean enabled) {
        saveAutoAcceptEnabled(enabled);
    }

    default int getDistanceByPosition(int position) {
        int[] filters = getDistanceFilters();
        if (filters.length == 0) {
            return 0;
        }
        return filters[Math.min(position, filters.length - 1)];
    }

    default int getSelectedDistance() {
        return getDistanceByPosition(getSelectedDistanceIndex());
    }

    default AutoAcceptRideTypeFilter getAutoAcceptRideTypeByPosition(int position) {
        return AutoAcceptRideTypeFilter.values()[position];
    }

    default AutoAcceptRideTypeFilter getSelectedAutoAcceptRideType() {
        return getAutoAcceptRideTypeByPosition(getSelectedRideTypeIndex());
    }

    /** The ride types' names, in the order their positions count. */
    default java.util.List<String> rideTypeFilters(MediaRepository2 mediaRepository) {
        return AutoAcceptRideTypeFilter.getMediaList(mediaRepository);
    }
}
