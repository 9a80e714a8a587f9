/*
 * Answers each auto-accept question afresh, reading the system settings from DataManager and the
 * driver's choices from DriverSharedPrefsModel, so only the listener list is held here. refresh
 * computes isEnabled and pushes it to every registered listener. The list is copy-on-write, so a
 * listener may add or remove itself during refresh without disturbing the loop. The ride-type gate
 * applies only while the feature hub turns the filter on.
 */
package unnamed;

import com.veldevia.dbx_lib.model.AutoAcceptRideTypeFilter;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.SystemSettings;

/**
 * The driver's auto-accept policy (AutoAcceptModel): on when the system settings offer auto-accept to
 * the driver and the driver turned it on; the distance and ride type the driver picked (indexes into
 * the settings' distances and AutoAcceptRideTypeFilter) bound the offers it covers.
 */
public class AutoAcceptPolicy implements AutoAcceptModel {
    private final DriverSharedPrefsModel driverPrefs;
    private final FeatureHubRepository featureHubRepository;
    private final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public AutoAcceptPolicy(DriverSharedPrefsModel driverPrefs, FeatureHubRepository featureHubRepository) {
        this.driverPrefs = driverPrefs;
        this.featureHubRepository = featureHubRepository;
    }

    @Override
    public boolean isEnabled() {
        SystemSettings settings = DataManager.getInstance().getSystemSetting();
        // Both the settings flag and the driver's switch must be true; missing settings count as
        // off.
        return settings != null && settings.isAutoAcceptOfferForDriver() && driverPrefs.isAutoAcceptEnabled();
    }

    @Override
    public boolean isAvailable() {
        SystemSettings settings = DataManager.getInstance().getSystemSetting();
        return settings != null && settings.isAutoAcceptOfferForDriver();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void refresh() {
        // Computed once, so every listener gets the same value.
        boolean enabled = isEnabled();
        for (Listener listener : listeners) {
            listener.onModeChanged(enabled);
        }
    }

    /** With no distances configured any distance is allowed; a stored index past the end reads the last one. */
    @Override
    public boolean isDistanceAllowed(double distanceToPickupMeters) {
        int[] distances = DataManager.getInstance().getSystemSetting().getAutoAcceptDistances();
        if (distances == null || distances.length == 0) {
            return true;
        }
        // Example: with distances {500, 1000, 2000} and a stored index of 5, the limit is 2000; a
        // pickup exactly at the limit is allowed.
        return distanceToPickupMeters <= distances[Math.min(driverPrefs.getAutoAcceptDistanceIndex(), distances.length - 1)];
    }

    @Override
    public boolean isRideTypeAllowed(boolean isBusiness) {
        // With the filter off, every ride type passes, whatever index is stored.
        if (!featureHubRepository.isAutoAcceptRideTypeFilterEnabled()) {
            return true;
        }
        // The stored index picks an enum constant by position; any constant other than the two
        // named here allows both ride types.
        switch (AutoAcceptRideTypeFilter.values()[driverPrefs.getAutoAcceptRideTypeIndex()]) {
            case PRIVATE_ONLY:
                return !isBusiness;
            case BUSINESS_ONLY:
                return isBusiness;
            default:
                return true;
        }
    }

    /** The policy is read afresh for every offer: nothing is kept between offers. */
    @Override
    public void reset() {
    }

    @Override
    public boolean isAutoAcceptEnabled() {
        // Only the driver's own switch; unlike isEnabled, it ignores the system settings.
        return driverPrefs.isAutoAcceptEnabled();
    }

    @Override
    public void saveAutoAcceptEnabled(boolean enabled) {
        driverPrefs.setAutoAcceptEnabled(enabled);
    }

    @Override
    public int[] getDistanceFilters() {
        return DataManager.getInstance().getSystemSetting().getAutoAcceptDistances();
    }

    @Override
    public int getSelectedDistanceIndex() {
        return driverPrefs.getAutoAcceptDistanceIndex();
    }

    @Override
    public void setDistanceFilterPosition(int position) {
        // Stores the position as given; isDistanceAllowed clamps it when it is read.
        driverPrefs.setAutoAcceptDistanceIndex(position);
    }

    @Override
    public boolean isRideTypeFilterEnabled() {
        return featureHubRepository.isAutoAcceptRideTypeFilterEnabled();
    }

    @Override
    public int getSelectedRideTypeIndex() {
        return driverPrefs.getAutoAcceptRideTypeIndex();
    }

    @Override
    public void setRideTypeFilterPosition(int position) {
        driverPrefs.setAutoAcceptRideTypeIndex(position);
    }
}
