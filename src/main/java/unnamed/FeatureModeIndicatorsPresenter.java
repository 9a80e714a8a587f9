/*
 * Drives the feature-mode indicator strip for auto-accept, airport priority and plan rides. Each
 * getter maps current state to the on or off state of a FeatureModeIndicatorsView.FeatureType, and
 * the view is told when to refresh. The presenter subscribes to AutoAcceptModel at construction
 * and unsubscribes in onDestroy2, so mode changes reach the view only between those calls. Every
 * view call first checks getView for null.
 */
package unnamed;

import com.veldevia.dbx.android.ui.custom_view.FeatureModeIndicatorsView;

public class FeatureModeIndicatorsPresenter extends PlanRideController<FeatureModeIndicatorsPresenter.FeatureModeView> implements AutoAcceptModel.Listener {
    public AutoAcceptModel autoAcceptModel;
    public final ConnectionState connectionState;
    public final DriverState driverState;
    /**
     * Its pending-update flag decides whether refreshFeatureState shows the plan-rides text, and
     * that method clears the flag after showing it.
     */
    public DriverSharedPrefsModel driverSharedPrefs;

    public interface FeatureModeView extends BaseView {

        void showAutoAcceptHint();

        void showPlanRidesText(String planRideText);

        void refreshModes();

        void clearIndicators();
    }

    public FeatureModeIndicatorsPresenter(PlanRidePresenter parent, AnalyticsTracker analyticsTracker,
                                          AutoAcceptModel autoAcceptModel,
                                          ConnectionState connectionState,
                                          DriverState driverState, DriverSharedPrefsModel driverSharedPrefs) {
        super(parent, analyticsTracker);
        this.connectionState = connectionState;
        this.driverState = driverState;
        this.autoAcceptModel = autoAcceptModel;
        // This pairs with removeListener in onDestroy2, so the presenter is unsubscribed when it
        // is destroyed.
        autoAcceptModel.addListener(this);
        this.driverSharedPrefs = driverSharedPrefs;
    }

    public void reloadIndicators() {
        FeatureModeView view = getView();
        if (view != null) {
            view.clearIndicators();
        }
        // The model refresh runs even with no view attached; only the clearing of indicators
        // depends on the view.
        autoAcceptModel.refresh();
    }

    @Override
    public void onDestroy2() {
        AppLogger.log("onDestroy()");
        autoAcceptModel.removeListener(this);
        super.onDestroy2();
    }

    @Override
    public void onModeChanged(boolean isWorkingHours) {
        FeatureModeView view = getView();
        if (view != null) {
            view.refreshModes();
        }
    }

    public FeatureModeIndicatorsView.IndicatorState getAirportPriorityIndicator(boolean isOn) {
        if (isOn) {
            return FeatureModeIndicatorsView.FeatureType.AIRPORT_PRIORITY.getOnState();
        } else {
            return FeatureModeIndicatorsView.FeatureType.AIRPORT_PRIORITY.getOffState();
        }
    }

    public FeatureModeIndicatorsView.IndicatorState getAutoAcceptIndicator() {
        // Both must hold, so auto-accept that is enabled but unavailable still shows the off
        // state.
        if (autoAcceptModel.isAvailable() && autoAcceptModel.isEnabled()) {
            return FeatureModeIndicatorsView.FeatureType.AUTO_ACCEPT.getOnState();
        } else {
            return FeatureModeIndicatorsView.FeatureType.AUTO_ACCEPT.getOffState();
        }
    }

    public FeatureModeIndicatorsView.IndicatorState getPlanRidesIndicator() {
        // This is on only while the plan-ride model is enabled and the set loader is running; if
        // either is false, it is off.
        if (getPlanRideModel().isEnabled() && isSetLoaderRunning()) {
            return FeatureModeIndicatorsView.FeatureType.PLAN_RIDES.getOnState();
        } else {
            return FeatureModeIndicatorsView.FeatureType.PLAN_RIDES.getOffState();
        }
    }

    public void refreshFeatureState(boolean anyFeatureEnabled, boolean showHint) {
        // The plan ride is cancelled only when all three fail: disconnected, no feature enabled
        // and the driver active. For example, connected=false, anyFeatureEnabled=false and
        // active=true reach cancelPlanRide; flipping any one of them keeps the plan ride and may
        // update the view instead.
        if (connectionState.isConnected() || anyFeatureEnabled || !driverState.isActive()) {
            if (isSetLoaderRunning()) {
                FeatureModeView view = getView();
                if (view != null) {
                    // A pending update wins over the hint. The flag is cleared right after, so the
                    // text shows once per pending update, and the hint is not shown in that same
                    // call.
                    if (driverSharedPrefs.hasPendingUpdate()) {
                        view.showPlanRidesText(getPlanRideModel().getPlanRidesText());
                        driverSharedPrefs.setPendingUpdate(false);
                    } else if (showHint) {
                        view.showAutoAcceptHint();
                    }
                }
            }
        } else {
            cancelPlanRide();
        }
    }
}
