/*
 * Fills the view from the model on loadSettings and writes each driver choice straight back to the
 * model. loadSettings does nothing while no view is attached, so attachView must come first.
 * Toggling the switch saves it and then reloads the page, which shows or hides the filters.
 */
package unnamed;

import com.veldevia.dbx_lib.model.AutoAcceptRideTypeFilter;

import java.util.ArrayList;

/**
 * The offer settings page: the driver's auto-accept switch and, while it is on, the distance and
 * ride type the offers must match (AutoAcceptModel keeps them for the offers to read).
 */
public class AutoAcceptSettingsPresenter {
    private final AutoAcceptModel model;
    private final ResourceFetcher resources;
    private final MediaRepository2 mediaRepository;
    private AutoAcceptSettingsView view;

    public AutoAcceptSettingsPresenter(AutoAcceptModel model, ResourceFetcher resources, MediaRepository2 mediaRepository) {
        this.model = model;
        this.resources = resources;
        this.mediaRepository = mediaRepository;
    }

    public void attachView(AutoAcceptSettingsView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadSettings() {
        if (view == null) {
            return;
        }
        boolean enabled = model.isAutoAcceptEnabled();
        view.setAutoAcceptEnabled(enabled);
        // When off, the filters are hidden and no distances or ride types are read.
        if (!enabled) {
            view.hideFilters();
            return;
        }
        ArrayList<String> distances = new ArrayList<>();
        // Each distance becomes a text label in the same order, so a list position matches the
        // model's index.
        for (int distance : model.getDistanceFilters()) {
            distances.add(resources.formatDistance(distance));
        }
        view.showDistanceFilter(distances, model.getSelectedDistanceIndex());
        // The ride-type list appears only when the feature hub enables it; its title and hint come
        // from the media repository.
        if (model.isRideTypeFilterEnabled()) {
            view.showRideTypeFilter(AutoAcceptRideTypeFilter.getMediaList(mediaRepository), model.getSelectedRideTypeIndex(),
                    mediaRepository.getMedia("driver.autoaccept.ride_type_filter.title"),
                    mediaRepository.getMedia("driver.autoaccept.ride_type_filter.hint"));
        }
    }

    public void onAutoAcceptToggled(boolean enabled) {
        model.saveAutoAcceptEnabled(enabled);
        loadSettings();
    }

    public void onDistanceSelected(int position) {
        model.setDistanceFilterPosition(position);
    }

    public void onRideTypeSelected(int position) {
        model.setRideTypeFilterPosition(position);
    }
}
