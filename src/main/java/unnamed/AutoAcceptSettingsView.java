package unnamed;

import java.util.ArrayList;

/**
 * The offer settings page (AutoAcceptSettingsFragment) as its presenter drives it.
 */
public interface AutoAcceptSettingsView {
    void setAutoAcceptEnabled(boolean enabled);

    void showDistanceFilter(ArrayList<String> distances, int selected);

    void showRideTypeFilter(ArrayList<String> rideTypes, int selected, String title, String body);

    void hideFilters();
}
