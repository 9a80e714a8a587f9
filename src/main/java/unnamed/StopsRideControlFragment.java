/*
 * Extends the ride control screen with stop handling during a trip. A stops presenter is created
 * lazily, only once, and only when the order's stop settings enable the feature; it then tracks
 * location and calls back through the StopsPresenterView methods here. onDrivingStarted is the
 * central refresh: it decides whether the add-stop button is in add mode, normal, or hidden while
 * the driver is in a stop, and which tooltip to show, and most stop callbacks call it again.
 * Dialog results route to the presenter or to navigation, and stop events go to the stop event
 * tracker.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.view.View;

import androidx.annotation.NonNull;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.fragments.ridecontrol.RideControlBaseFragment;
import com.veldevia.dbx.android.fragments.ridecontrol.RideControlFragment;
import com.veldevia.dbx.android.ui.custom_view.headerinfoview.NextStopPointView;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.Stop;
import com.veldevia.dbx_lib.model.StopsSettings;
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StopsRideControlFragment extends RideControlBaseFragment implements StopsPresenterView {
	public AddResumeStopsPresenter stopsPresenter;
	public NextStopPointView nextStopView;
	/**
	 * Both collaborators are resolved from the root dependency container when the fragment object
	 * is constructed.
	 */
	public StopEventTracker stopEventTracker = (StopEventTracker) DependencyDefinitions.resolveFromRoot(StopEventTracker.class);
	public StopRepository stopsRepository = (StopRepository) DependencyDefinitions.resolveFromRoot(StopRepository.class);

	@Override
	public void onFragmentViewReady(@NotNull View view) {
		super.onFragmentViewReady(view);
		// nextStopView is set only here, so showConfirmedOrder and onPaymentRequested rely on the
		// view being ready first.
		nextStopView = (NextStopPointView) view.findViewById(R.id.nextStopPointView);
	}

	@Override
	public void showConfirmedOrder() {
		super.showConfirmedOrder();
		if (getOrder() != null) {
			// Before the ride starts, the next stop shown is the pickup.
			nextStopView.bindData(createStopItem(getOrder().getPickupLocation(), Stop.StopType.ORIGIN));
		}
	}

	@Override
	public void showDrivingOrder() {
		// The presenter is created before the base class shows the driving state.
		createStopsPresenter();
		super.showDrivingOrder();
	}

	@Override
	public void onArrivedStageEntered() {
		// Hides the right control, then reuses the driving refresh to set the stop button and
		// tooltip.
		hideRightControl();
		onDrivingStarted();
	}

	@Override
	public void proceedWithRide() {
		super.proceedWithRide();
		Order order = getOrder();
		// Only new-structure orders update tracked stops: each ORIGIN stop in the repository's
		// list is marked DEPARTED, and the list is then written back with a reason string.
		if (order != null && order.isNewOrderStructure()) {
			List<RideStopsManager.TrackedStop> stops = stopsRepository.getStops();
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).getStop().getType().equals(Stop.StopType.ORIGIN)) {
					stops.get(i).setStopStatus(Stop.StopStatus.DEPARTED);
				}
			}
			stopsRepository.updateStops(stops, "on board clicked");
		}
	}

	@Override
	public void onPaymentRequested() {
		super.onPaymentRequested();
		// On payment the next stop shown becomes the destination, but only if the order has one.
		if (getOrder() != null && OrderExtensionsKt.getHasDestinationAddress(getOrder())) {
			nextStopView.bindData(createStopItem(getOrder().getDestinationLocation(), Stop.StopType.DESTINATION));
		}
	}

	@Override
	public void onNavigateAction() {
		// While driving with stops, the driver chooses through a dialog; its result 104 opens the
		// same endpoint as the direct path.
		if (isDrivingWithStops()) {
			showNavigateWithStopsDialog();
		} else {
			openExternalNavigation(getStopEndpoint());
		}
	}

	public final ExternalNavigationData getStopEndpoint() {
		double latitude, longitude;
		String addressLabel;

		// Waiting or Driving status with a destination targets the destination. Every other case
		// targets pickup. Assumes the order is present.
		if ((getOrder().getStatus() == Order.OrderStatus.Waiting || getOrder().getStatus() == Order.OrderStatus.Driving) && getOrder().getDestinationLocation() != null) {
			latitude = getOrder().getDestinationLocation().getLatitude();
			longitude = getOrder().getDestinationLocation().getLongitude();
			addressLabel = "destination";
		} else {
			latitude = getOrder().getPickupLocation().getLatitude();
			longitude = getOrder().getPickupLocation().getLongitude();
			addressLabel = "pickup";
		}

		LatLng dp = new LatLng(latitude, longitude);
		return new ExternalNavigationData(dp, addressLabel);
	}

	@Override
	public void onCompleteRideAction() {
		if (getOrder() != null) {
			handleOrderStatusAction();
		}
	}

	@Override
	public boolean shouldShowPostArrivedInfo() {
		// With stop points, the scrub anticipation flag alone decides; without them, a
		// cancellation on the order also suppresses the info. With no order, the base rule
		// applies.
		if (getOrder() != null) {
			if (getOrder().hasStopPoints()) {
				return getOrder().isScrubAnticipation();
			} else {
				return getOrder().isScrubAnticipation() && getOrder().getCancellation() == null;
			}
		} else {
			return super.shouldShowPostArrivedInfo();
		}
	}

	public final boolean hasStopPoints(Order order) {
		// A null stop list and an empty one both count as no stops.
		return order.getStopPoints() != null && order.getStopPoints().size() > 0;
	}

	public final boolean isDrivingWithStops() {
		// True only while the status is Driving and the order has at least one stop point.
		return getOrder() != null && getOrder().getStatus().equals(Order.OrderStatus.Driving) && hasStopPoints(getOrder());
	}

	@Override
	public void onDrivingStarted() {
		// The presenter can still be null after this if the feature is disabled; then the button
		// stays visible and tooltip 0 is used.
		if (stopsPresenter == null) {
			createStopsPresenter();
		}
		boolean hideAddStopPointsButton = false;
		int tooltipType = 0;
		if (stopsPresenter != null) {
			if (!stopsPresenter.isDriverInStop()) {
				// With a planned stop radius above zero, add mode requires the presenter to report
				// a stop point ready; with no settings or radius 0, add mode lasts until the max
				// stop count is reached. For example, radius 50 with no ready point gives the
				// normal button and tooltip 0.
				if (getOrder() != null && getOrder().getStopsSettings() != null && getOrder().getStopsSettings().getPlannedStopRadiusInMeters() > 0) {
					if (stopsPresenter.isStopPointReady()) {
						setStopPointAddMode();
						tooltipType = updateAddStopButton();
					} else {
						setStopPointButtonNormal();
					}
				} else {
					if (!stopsPresenter.isReachedMaxStops()) {
						setStopPointAddMode();
						tooltipType = updateAddStopButton();
					} else {
						setStopPointButtonNormal();
					}
				}
			} else {
				// While the driver is in a stop, the ongoing-stop state is shown and the add
				// button hidden.
				showStopOngoingState();
				hideAddStopPointsButton = true;
				tooltipType = 0;
			}
		}
		updateStopPointButton(hideAddStopPointsButton);
		// The finish-stop tooltip needs the ride control to be visible; otherwise the computed
		// tooltipType, 0 in the in-stop case, is used.
		if (hideAddStopPointsButton && getRideControlVisible()) {
			// tooltip type used while the driver is in a stop
			addToolTips(ToolTipManager.FINISH_STOP_BUTTON_MAP_KEY);
		} else {
			addToolTips(tooltipType);
		}
	}

	public final void createStopsPresenter() {
		if (getOrder() != null) {
			StopsSettings stopsSettings = getOrder().getStopsSettings();
			// The null check keeps this to one presenter; a listener and an activity are required
			// because both feed its constructor.
			if (stopsPresenter == null && AddResumeStopsPresenter.isStopFeatureEnabled(stopsSettings, getOrder().getStopPoints() != null && !getOrder().getStopPoints().isEmpty())
					&& getListener() != null && getActivity() != null) {
				AppLogger.debug("createAddResumeStopPresenterIfEnabled - before create");
				stopsPresenter = new AddResumeStopsPresenter(getActivity(), stopsSettings,
						getListener().getStopCount(), getListener().getQueueActionHandler(), getOrder().getStopPoints(), getListener().getLocationTracker(),
						this, stopEventTracker);
				// Tracking starts right after creation, using the listener's trip duration.
				stopsPresenter.startTracking(getListener().getTripDuration(), getActivity());
				AppLogger.debug("createAddResumeStopPresenterIfEnabled - after create");
			}
		}
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The listener is set here only when the hosting activity implements RideControlListener,
		// which is why listener calls below are null-checked.
		if (getActivity() instanceof RideControlFragment.RideControlListener) {
			setListener((RideControlFragment.RideControlListener) getActivity());
		}
	}

	//region Overrides of Fragment

	@Override
	public void onDetach() {
		super.onDetach();
		if (stopsPresenter != null) {
			// The presenter's geofence is released when the fragment leaves its activity.
			stopsPresenter.releaseGeofence();
		}
	}

	//endregion

	@Override
	public void handleStopGeoFenceBreached(long duration) {
		if (stopsPresenter != null) {
			// Breaches are ignored until a presenter exists.
			stopsPresenter.onGeoFenceBreached(duration);
		}
	}

	@Override
	public void onStopAdded(String message) {
		// The button state is refreshed before the listener is told about the added stop.
		onDrivingStarted();
		if (getListener() != null) {
			getListener().onStopAddedAt(message);
		}
	}

	@Override
	public void showCancelStopConfirmation() {
		super.showCancelStopConfirmation();
	}

	@Override
	public void showAddStopConfirmation() {
		super.showAddStopConfirmation();
	}

	@Override
	public void showStopAlreadyAddedDialog() {
		super.showStopAlreadyAddedDialog();
	}

	@Override
	public void showStopNotInRadiusDialog() {
		super.showStopNotInRadiusDialog();
	}

	@Override
	public void updateStopsVisibility() {
		// Stop controls are recomputed only with a view, a visible ride control and an order in
		// Driving; in any other state the geofence is released instead.
		if (getView() != null && getRideControlVisible() && getOrder() != null && getOrder().getStatus().equals(Order.OrderStatus.Driving)) {
			onDrivingStarted();
		} else {
			if (stopsPresenter != null) {
				stopsPresenter.releaseGeofence();
			}
		}
	}

	@Override
	public long getRideDuration() {
		// Converts the presenter's stop start time from milliseconds to whole seconds, e.g. 90500
		// gives 90; returns 0 without a presenter.
		return stopsPresenter != null ? (stopsPresenter.getStopStartTimeMillis() / 1000L) : 0L;
	}

	@Override
	public RideStatus getRideStatus() {
		// Null when no listener is attached.
		return getListener() != null ? getListener().getActiveRideStatus() : null;
	}

	@Override
	public void onMaxStopsReached(int errorCode) {
		// Refreshes the buttons, then shows a cancellable info dialog; the error code is not used.
		onDrivingStarted();
		showDbxDialog(
				new DBXDialogItem.Builder()
						.setMessage(getString(R.string.stop_dialog_reach_max_stops))
						.setPositiveButton(getString(R.string.global_ok))
						.setCancelable(true)
						.setStyle(DBXDialogItem.DialogStyle.InfoDialog)
						.build());
	}

	@Override
	public void onAddStopAction() {
		// Assumes the presenter exists; the Float it returns is reported to the tracker with the
		// order id and 0L.
		Float result = stopsPresenter.checkAddStopAllowed();
		if (getOrder() != null) {
			stopEventTracker.onStopRadiusChanged(getOrder().getId(), 0L, result, false, false);
		}
	}

	@Override
	public void onDriveCompleteAction() {
		// Completing while in a stop only finishes that stop; otherwise the ride end goes to the
		// listener.
		if (stopsPresenter != null && stopsPresenter.isDriverInStop()) {
			stopsPresenter.finishStop();
			onStopFinished();
		} else {
			if (getListener() != null) {
				getListener().onEndRideConfirmed();
			}
		}
	}

	@Override
	public void onCancelStopAction() {
		// Assumes the presenter exists; its view is refreshed before the cancel event is tracked.
		stopsPresenter.refreshView();
		if (getOrder() != null) {
			stopEventTracker.onStopCancelled(getOrder().getId(), 0L);
		}
	}

	@Override
	public void onDialogResult(Integer actionId) {
		// Null ids are ignored. 105 adds a stop and forwards its location to the listener, 103
		// cancels the stop, 104 opens navigation to getStopEndpoint, and other ids go to the base
		// class.
		if (actionId != null) {
			switch (actionId) {
				case 105: {
					Location location = stopsPresenter.addStop();
					if (getListener() != null) {
						getListener().onNextStopAdded(location);
					}
					break;
				}
				case 103: {
					stopsPresenter.cancelStop();
					break;
				}
				case 104: {
					openExternalNavigation(getStopEndpoint());
					break;
				}
				default:
					super.onDialogResult(actionId);
			}
		}
	}

	@Override
	public void onDialogAction(Integer actionId) {
		// The base class handles the action first; here only ids 105 and 103 produce tracker
		// events, skipped and arrival respectively, and only when an order exists.
		super.onDialogAction(actionId);
		if (actionId != null) {
			switch (actionId) {
				case 105: {
					if (getOrder() != null) {
						stopEventTracker.onStopSkipped(getOrder().getId(), 0L);
					}
					break;
				}
				case 103: {
					if (getOrder() != null) {
						stopEventTracker.onStopArrival(getOrder().getId(), 0L);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onStopFinished() {
		if (getListener() != null) {
			getListener().onStopPointDone();
		}
	}

	@Override
	public void onOrderLoaded(@NotNull Order order) {
		// A loaded order's stop points replace the planned ones of an existing presenter.
		if (stopsPresenter != null) {
			stopsPresenter.setPlannedStopPoints(order.getStopPoints());
		}
	}
}
