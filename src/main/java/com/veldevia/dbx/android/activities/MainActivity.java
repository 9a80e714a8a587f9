/*
 * Runs the driver's main map screen through the life of an order or a multi-stop trip. Ride status
 * updates reach onRideStatusChangedWithOrder, which first branches on the driver status and then
 * on the order status. Each branch drives the map, the action bar (free/busy switch or ride
 * timer), the ride controls fragment, the detail panels and the dialogs. The free/busy switch goes
 * through onCheckedChanged to setFreeBusyState, which swaps the busy or free UI and reports the
 * status through the heart-beat. Ending a ride runs onEndRideConfirmed, endRide, the charging
 * loader, handleChargingResult and takePayment, whose payment screens report back in
 * onActivityResult. The nested ActivityHandler ticks the ride timer and the meter once a second
 * and closes panels after two minutes, and TripRouteReceiver redraws trip routes sent by
 * broadcast.
 */
package com.veldevia.dbx.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.payment.PaymentSelectionActivity;
import com.veldevia.dbx.android.activities.payment.PaymentTripActivity;
import com.veldevia.dbx.android.activities.payment.PaymentWithKeypadActivity;
import com.veldevia.dbx.android.activities.payment.PaymentWithMeterActivity;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.fragments.Dialogs.DialogBonusFragment;
import com.veldevia.dbx.android.fragments.ridecontrol.BaseTripControlsFragment;
import com.veldevia.dbx.android.fragments.ridecontrol.MultipleRideControlFragment;
import com.veldevia.dbx.android.fragments.ridecontrol.RideControlFragment;
import com.veldevia.dbx_lib.enums.BusyScreenVariant;
import com.veldevia.dbx_lib.enums.Enum.RideControlClickNoLocation;
import com.veldevia.dbx_lib.enums.Enum.TripEvent;
import com.veldevia.dbx_lib.features.actionHeader.presentation.ActionHeaderBehaviourType;
import com.veldevia.dbx_lib.features.actionHeader.view.ActionHeaderFragment;
import com.veldevia.dbx_lib.features.busy_screens.BusyContainerFragment;
import com.veldevia.dbx_lib.features.cancellation_reasons.CancellationReasonsActivity;
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.location.GPSDisruptionFeatureState;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.features.media.MediaRepository;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsType;
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity;
import com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryActivity;
import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.features.recalculate.view.RecalculateFragment;
import com.veldevia.dbx_lib.model.Break;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.DriverLoyalSettings;
import com.veldevia.dbx_lib.model.LoyaltyGoals;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.Passenger;
import com.veldevia.dbx_lib.model.RidePreferences;
import com.veldevia.dbx_lib.model.StopPointsInfo;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripCheckPoint;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripRoute;
import com.veldevia.dbx_lib.model.TripStop;
import com.veldevia.dbx_lib.model.TripSummary;
import com.veldevia.dbx_lib.utils.BuildVariant;
import com.veldevia.gettdesign.theme.ThemeType;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.AddDestinationFragment;
import unnamed.ThemeSwitcher;
import unnamed.BaseGoogleAutocompleteFragment;
import unnamed.BrowserUtils;
import unnamed.BusyDialogFragment;
import unnamed.ChargingLoader;
import unnamed.CountdownTimer;
import unnamed.DependencyDefinitions;
import unnamed.DateFormatter;
import unnamed.OrderDetailsTracker;
import unnamed.DateUtils;
import unnamed.DensityUtils;
import unnamed.DistanceCalculator;
import unnamed.DriverLoyaltyBarFragment;
import unnamed.DriverStatus;
import unnamed.DistanceFormatter;
import unnamed.DriverPreferences;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import unnamed.GpsDisruption;
import unnamed.AppLogger;
import unnamed.MainUiMode;
import unnamed.MainViewModel;
import kotlin.Unit;
import unnamed.MockRouteServiceUiHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.OnBreakFragment;
import unnamed.OrderTextFormatter;
import unnamed.OrderUtils;
import unnamed.OrdersTabsDetailsFragment;
import unnamed.PrefsHelper;
import unnamed.QueueActionHandler;
import unnamed.RecalculateHost;
import unnamed.RecalculateLauncher;
import unnamed.RideActions;
import unnamed.RidePreferencesFragment;
import unnamed.RideStatus;
import unnamed.ServiceLocator;
import unnamed.SoundEffects;
import unnamed.StopsRideControlFragment;
import unnamed.StringUtils;
import unnamed.ThemeOverlays;
import unnamed.ToastUtils;
import unnamed.TripActionHandler;
import unnamed.TripDetailsFragment;
import unnamed.TripUtils;
import unnamed.WaitTimeCounter;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;

/**
 * Main screen of the driver app.
 * From here the various aspects of the driver's order are controlled.
 */
public class MainActivity extends BaseMainActivity
        implements RideControlFragment.RideControlListener, TripActionHandler.Listener, OrdersTabsDetailsFragment.DataProvider,
        LoaderManager.LoaderCallbacks, DriverLoyaltyBarFragment.Listener, DialogBonusFragment.BonusDialogListener, TripDetailsFragment.Listener,
        CompoundButton.OnCheckedChangeListener, RecalculateHost, BaseGoogleAutocompleteFragment.Listener {

    /**
     * Set by onOrderStructureChanged. While it is true, getRideControls removes the current
     * controls fragment and commits a newly built one, then clears the flag;
     * shouldReplaceRideControls also reports true for it.
     */
    public boolean controlsDirty;
    /** Tracks the ride details panel of a multiple ride, which opens by itself on arrival. */
    public final OrderDetailsTracker orderDetailsTracker = new OrderDetailsTracker();
    /**
     * Set once switchToFreeMode passes its early-return guard. A later Free driver status in
     * onRideStatusChangedWithOrder then returns at once instead of finishing the ride a second
     * time; a Busy or InOrder status clears it again.
     */
    public boolean freeModeSwitched;

    @Override
    public void restoreState(@NotNull Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Keys pair with saveExtraState, so both flags survive recreation.
        shouldAllowPayment = savedInstanceState.getBoolean(KEY_IS_SHOULD_ALLOW_PAYMENT);
        orderDetailsShown = savedInstanceState.getBoolean(KEY_ORDER_DETAILS_DISPLAYED);
    }


    @Override
    public void saveExtraState(@NotNull Bundle outState) {
        outState.putBoolean(KEY_IS_SHOULD_ALLOW_PAYMENT, shouldAllowPayment);
        outState.putBoolean(KEY_ORDER_DETAILS_DISPLAYED, orderDetailsShown);
    }

    /**
     * Registers with this activity as the lifecycle owner, so commands stop arriving when the
     * activity is destroyed. Each urgent future order command opens showUrgentFutureOrderDialog.
     * onCreateActivity calls this once.
     */
    public final void setupUrgentFutureOrderUpdates() {
        AppLogger.info("setupUrgentFutureOrderUpdates");
        getViewModel().observeUrgentFutureOrders(this, this::showUrgentFutureOrderDialog);
    }

    /**
     * Returns the base class's main view model, so this class, its callers and the base class
     * share one instance.
     */
    public final MainViewModel getViewModel() {
        return getMainViewModel();
    }

    /**
     * The screen's UI mode, kept by the activity's ViewModelStore so it survives recreation.
     */
    public final MainUiMode getUiMode() {
        // Each call builds a new provider, but the ViewModelStore hands back the one MainUiMode it
        // already holds. The callers that ask for it repeatedly (observeUiData, switchToBusyUi,
        // switchToFreeUi, onRideStarted) therefore share its state, including the busy lock.
        return new ViewModelProvider(this).get(MainUiMode.class);
    }

    /**
     * Bundle keys written by saveExtraState and read back by restoreState.
     */
    private static final String KEY_IS_SHOULD_ALLOW_PAYMENT = "IS_SHOULD_ALLOW_PAYMENT";
    private static final String KEY_ORDER_DETAILS_DISPLAYED = "ORDER_DETAILS_DISPLAYED_KEY";
    /**
     * Action matched by TripRouteReceiver. registerReceivers registers it with
     * RECEIVER_NOT_EXPORTED, so the receiver gets no broadcasts from other apps.
     */
    private static final String INTENT_ACTION_UPDATE = "com.veldevia.dbx.android.Ride.notification";
    /**
     * Value of the "type" extra that marks a broadcast with the action above as a trip route
     * update; TripRouteReceiver ignores other values.
     */
    private static final int TRIP_ROUTE_UPDATE = 318;

    /**
     * Request codes for the three payment screens takePayment can open. onActivityResult groups
     * them and treats a cancelled result from any of them the same way.
     */
    private static final int PAYMENT_WITH_KEYPAD_REQUEST_CODE = 132;
    private static final int PAYMENT_WITH_TABLET_REQUEST_CODE = 133;
    private static final int PAYMENT_WITH_IPP_REQUEST_CODE = 134;

    /**
     * Request codes for screens started for a result; onActivityResult switches on them.
     */
    private static final int REQUEST_CODE_CANCELLATION_REASONS = 150;
    private static final int REQUEST_CODE_TRIP_FLOW = 22;
    private static final int REQUEST_CODE_SCREEN_UNLOCK = 1000;
    private static final int REQUEST_CODE_PLAN_RIDE = 160;

    /**
     * Milliseconds waitForLocation waits for a first location fix before onNoLocationTimeout
     * decides what to do with the pending click.
     */
    private static final int NO_LOCATION_CALLBACK_TIMEOUT = 10000;

    private static final int REQ_PROOF_OF_DELIVERY_SIGNATURE = 146;

    /**
     * Id of the charging loader. onRideStatusChangedWithOrder restarts it for VIP orders while
     * payment is allowed; onLoadFinished and switchToFreeMode destroy it.
     */
    private static final int PAYMENT_LOADER_ID = 130;

    /**
     * Dialog request codes passed to setRequestCode. onDialogPositiveClicked and
     * onDialogNegativeClicked match some of them and pass the rest, such as DIALOG_URGENT_FO, to
     * the base class.
     */
    private static final int DIALOG_END_RIDE_REQUEST = 122;
    private static final int DIALOG_PRICE_CHANGE_ORDER = 125;
    private static final int DIALOG_PRICE_CHANGE = 129;
    private static final int DIALOG_CALCULATION_FAILED = 131;
    private static final int DIALOG_DESTINATION_CHANGED_BY_USER = 137;
    private static final int DIALOG_STOP_RECEIVING_JOBS_BUSY_2_FREE = 148;
    private static final int DIALOG_STOP_RECEIVING_JOBS_FREE_2_BUSY = 149;
    private static final int DIALOG_URGENT_FO = 154;
    private static final int DIALOG_OFFER_IGNORED = 235;
    private static final int DIALOG_CALCULATING_NEXT_JOB = 254;

    /**
     * Inflated in findViews without a parent. setFreeState makes it the action bar's custom view,
     * and hideFreeBusySwitch removes it by comparing view ids.
     */
    public View freeBusyView;
    public SwitchCompat freeBusySwitch;

    /**
     * The action bar view used during a ride. It holds the elapsed time and ETA containers, which
     * onClick toggles, and the meter that updateMeterCounter looks up.
     */
    public ViewGroup timeCounterLayout;
    public TextView timeCounterText;
    public TextView counterTitleText;
    public View arrowPlaceHolder;
    public View arrowLeftPlaceHolder;
    public TextView etaHourText;

    /**
     * Region read from the system settings in onCreateActivity and passed to the meter payment
     * screen.
     */
    public int regionId;
    /**
     * The meter fields stay null until updateMeterCounter looks them up in timeCounterLayout;
     * stopActionBarTimer checks meterCounterLayout for that reason before resetting them.
     */
    public TextView meterCounterText;
    public View meterSeparator;
    public ViewGroup meterCounterLayout;
    public View busyLabel;
    public View noConnectionLayout;

    /**
     * Set by endRide when the service is told the ride ended without proof of delivery. While it
     * is set, a VIP InOrder update starts the charging loader. It is cleared when the load
     * finishes, when a failed calculation is acknowledged, or when the end ride popup is declined.
     */
    public boolean shouldAllowPayment;
    /**
     * lastDestination, lastArrivalTime and lastStopPoints hold the route inputs
     * updateStopPointsAndEta last saw. resetRouteState clears them when driving starts, so the
     * next Driving update counts as a change.
     */
    public TitledLocation lastDestination;
    public long lastArrivalTime;
    public List<TitledLocation> lastStopPoints;
    /**
     * Lock held by setFreeBusyState while it switches the UI and reports the driver status.
     */
    public final Object stateLock = new Object();
    /**
     * Kept in step with the detail panels by onPanelStateChanged. It chooses the panel menu icon,
     * the direction of the panel toggle and whether ride preferences may show.
     */
    public boolean orderDetailsShown = false;
    /**
     * Set while the action bar shows the ride timer; setFreeState then leaves the action bar alone.
     */
    private boolean isActionBarLocked;
    /**
     * Set while the ride preferences of the passenger on the ride are shown over the map.
     */
    private boolean passengerOnRideFlag;
    /**
     * Holds this activity only through a weak reference; onStop clears its pending messages.
     */
    public final ActivityHandler activityHandler = new ActivityHandler(this);

    /**
     * Set by switchToBusyUi and cleared by switchToFreeUi. showIncomingTrip, the InOrder branch
     * and onBusyStatsShown read it.
     */
    public boolean busyMode = false;

    /**
     * Both services are looked up once, when the activity is constructed.
     */
    public final MediaRepository textProvider = (MediaRepository) ServiceLocator.get(MediaRepository.class);
    public final SoundEffects alertPlayer = (SoundEffects) ServiceLocator.get(SoundEffects.class);

    /**
     * Created in findViews; the handler's counter tick reads it every second through
     * getWaitTimeCounter.
     */
    public WaitTimeCounter waitTimeCounter;
    /**
     * Set by updateDistance when the header reports a distance of exactly 0. While it is set,
     * isTripStopReached accepts the stop without a distance check. A successful
     * onStopPointReached, showRecalculate and onStopPointDone clear it.
     */
    public boolean arrivalBlocked = false;
    /**
     * Set by onOfferIgnored after it has already sent a forced busy status. The next
     * setFreeBusyState skips its own status report once and clears the flag.
     */
    public boolean offerIgnored = false;

    /**
     * Remembers the forDialog argument of the last showBonus; onCloseRequested refreshes the
     * loyalty bar when it is set.
     */
    public boolean showBonusDialog = false;
    /**
     * Id of the last upcoming order whose taken or cancelled event was handled, so repeated events
     * for that id do nothing; -1 until the first one.
     */
    public int currentOrderId = -1;
    /**
     * Order returned by the cancellation reasons screen in onActivityResult. onPostResume handles
     * it once the activity is resumed, then clears it.
     */
    public Order pendingOrder = null;

    /**
     * Taken from the cancellation reasons result: true when the cancelled order was the upcoming
     * one. onPostResume then routes pendingOrder to onUpcomingOrderCancelled.
     */
    public boolean cancelHandled = false;
    /**
     * Route distance to pickup in the units onDistanceChanged reports; -1 until the first report.
     * isArrivalWithinRange accepts only positive values.
     */
    public int pickupRouteDistance = -1;
    public RideControlClickNoLocation pendingNoLocationClick = RideControlClickNoLocation.None;
    /**
     * Created with the looper of the thread that constructs the activity, the main thread, so the
     * timeout runnable runs on the UI thread.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Kept as one instance so that removeCallbacks in cancelNoLocationCallback finds the runnable
     * waitForLocation posted.
     */
    public final Runnable noLocationRunnable = this::onNoLocationTimeout;
    /**
     * The app's non-response count (the same CountdownTimer the orders state machine listens to), started
     * when the main screen is created.
     */
    private final CountdownTimer messageTimer = DependencyDefinitions.resolveFromRoot(CountdownTimer.class);

    /**
     * In debug builds, registered in onStart and unregistered in onStop through
     * LocalBroadcastManager. It hands each action to the mock route helper.
     */
    public final BroadcastReceiver debugIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BuildVariant.isDebug()) {
                MockRouteServiceUiHelper.INSTANCE.onRouteAction(intent.getAction());
            }
        }
    };


    /**
     * Static accessors used by ActivityHandler, which reaches the activity only through its weak
     * reference.
     */
    public static TextView getMeterCounterText(MainActivity activity) {
        return activity.meterCounterText;
    }

    public static View getMeterSeparator(MainActivity activity) {
        return activity.meterSeparator;
    }

    public static WaitTimeCounter getWaitTimeCounter(MainActivity activity) {
        return activity.waitTimeCounter;
    }

    public static TextView getTimeCounterText(MainActivity activity) {
        return activity.timeCounterText;
    }

    public static ViewGroup getMeterCounterLayout(MainActivity activity) {
        return activity.meterCounterLayout;
    }

    /**
     * Runs auto payment if all its conditions are met.
     *
     * @param activity current activity.
     * @param order    the order details.
     * @param meter    the meter amount till this moment.
     */
    public static void runAutoPayment(MainActivity activity, Order order, double meter) {
        activity.tryAutoPayment(order, meter);
    }

    /**
     * The busy UI is cleared first through onDriverFree, so the incoming trip is shown over the
     * free layout.
     */
    @Override
    public void showIncomingTrip(Trip trip, TripRoute route) {
        AppLogger.info("showIncomingTrip: isUIinBusy is " + busyMode);
        if (busyMode) {
            onDriverFree();
        }
        super.showIncomingTrip(trip, route);
    }

    /**
     * Entry point used by TripRouteReceiver for a route that arrived by broadcast.
     */
    public static void showTripRouteStatic(MainActivity activity, TripRoute route) {
        activity.showRouteOnMap(route);

    }

    public static void refreshTimeCounter(MainActivity activity) {
        activity.updateWaitingTitle();
    }

    public static void setMeterActive(MainActivity activity, boolean active) {
        activity.setPaidWaitingFlag(active);
    }


    /**
     * Reads the elapsed ride duration from the controls fragment, or 0 when the fragment is
     * missing or reports no positive value. startRideTimer and the Driving branch treat 0 as a
     * signal to use the pickup time instead.
     */
    public long getTripDuration() {
        final RideControlFragment controls = (RideControlFragment) getActivityFragmentManager()
                .findFragmentByTag(RideControlFragment.Factory.tag());
        return controls != null && controls.getRideDuration() > 0L ? controls.getRideDuration() : 0L;
    }

    /** The intent-factory as Kotlin callers name it on this class (the Context form is BaseMainActivity's). */
    public static Intent createIntent(Activity activity) {
        return BaseMainActivity.createIntent(activity);
    }

    /** The intent-factory as AppboyBroadcastReceiver names it on this class. */
    public static Intent newIntent(Context context) {
        return BaseMainActivity.Companion.newIntent(context);
    }

    /**
     * NEW_TASK allows a start from a non-activity context. SINGLE_TOP together with
     * REORDER_TO_FRONT brings an existing instance of the screen forward instead of stacking a new
     * one.
     */
    public static void startFreshActivity(Context context) {
        Intent intent = createIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }


    /**
     * Records the panel state and resets the map's bottom padding. In portrait, outside a trip,
     * the ride controls are hidden while a panel is open and shown again when it closes. Missing
     * controls while an order exists are reported as an error.
     */
    @Override
    public void onPanelStateChanged(boolean isPanelOpened) {
        orderDetailsShown = isPanelOpened;
        if (getMapStateMachine() != null) {
            getMapStateMachine().setBottomPadding(0);
        }
        if (!isLandscape && !isActiveTrip()) {
            final RideControlFragment controlsFragment = findRideControls();
            if (controlsFragment != null) {
                AppLogger.infoFormat("isPanelOpened {}, set RideControlFrag visibility to {} ", isPanelOpened, !isPanelOpened);
                controlsFragment.setPanelVisible(!isPanelOpened);
            } else if (getCurrentOrder() != null) {
                AppLogger.report(new Throwable("RideControlFragment is null, when trying to set its visibility but order is not null"));
            }
        }
    }


    /**
     * Java's && binds tighter than ||, so this is true when the controls are dirty, missing, or of
     * the wrong kind for the order. For example, a multiple-ride order with a
     * StopsRideControlFragment on screen returns true, and getRideControls then builds a new
     * fragment.
     */
    public final boolean shouldReplaceRideControls(Fragment currentFragment) {
        return controlsDirty ||
                currentFragment == null ||
                OrderUtils.isMultipleRide(getCurrentOrder()) &&
                        currentFragment instanceof StopsRideControlFragment ||
                !OrderUtils.isMultipleRide(getCurrentOrder()) &&
                        currentFragment instanceof MultipleRideControlFragment;
    }


    /**
     * At the depot the map shows only the trip stops. The switch and the ride controls are
     * removed, and the header shows the depot status card.
     */
    @Override
    public void showDepotCheckpoint(Trip trip, TripCheckPoint checkPoint, TripStop stop) {
        AppLogger.info("showAtDepot");
        showTripStopsOnMap(trip);
        showAtDepotStatusCard(stop);
        hideFreeBusySwitch();
        hideRideControls();
        updatePanelMenuItem();
        updateTripDetails(trip);
    }

    /**
     * After the saved status is restored, a Busy status runs onDriverFree, which after the base
     * class shows the free layout and removes the busy label or overlay.
     */
    @Override
    public void onDriverStatusRefresh() {
        restoreDriverStatus();
        if (getRideStatus().getDriverStatus().equals(Driver.DriverStatus.Busy)) {
            onDriverFree();
        }
    }

    /**
     * Opens the trip payment summary, then tears the ride UI down through switchToFreeMode.
     */
    @Override
    public void showSummary(TripSummary tripSummary) {
        AppLogger.info("showSummaryScreen");
        startActivity(PaymentTripActivity.createIntent(this, tripSummary));
        switchToFreeMode();
    }

    /**
     * The controls show a progress spinner until the service's next status update replaces it.
     */
    @Override
    public void onStopCompleted(int position) {
        rideService.completeStop(position);
        hideTripDetails();
        getRideControls().showButtonProgress();
    }

    @Override
    public void onStopSelected(int position, int stopId) {
        rideService.selectStop(position, stopId);
    }

    /**
     * Reports the arrival only when the last fix is within the arrival radius (the non-delivery
     * value from the settings) of the stop. On success the route is cleared and arrivalBlocked is
     * reset; otherwise the driver sees the radius in a dialog and the call returns false.
     */
    @Override
    public boolean onStopPointReached(int position, TripStop stop) {
        AppLogger.info("onArrivedClicked, trip");
        final Location stopLocation = new Location("");
        stopLocation.setLongitude(stop.getLng());
        stopLocation.setLatitude(stop.getLat());
        final float destinationArrivalRadius = DataManager.getInstance().getSystemSetting().
                getRadiusForEnablingArrived(false);

        if (isDestinationRadiusReached(stopLocation, destinationArrivalRadius)) {
            arrivalBlocked = false;
            if (getMapStateMachine() != null) {
                getMapStateMachine().clearRoute();
            }
            rideService.onArrivedAtStop(position, stop.getId());
            return true;
        }
        showNotYetArrivedDialog(destinationArrivalRadius);
        return false;
    }

    /**
     * Uses the same radius test as onStopPointReached, but completes the stop directly; it leaves
     * arrivalBlocked and the drawn route as they are.
     */
    @Override
    public boolean canCompleteStopPoint(int position, TripStop stop) {
        final Location stopLocation = new Location("");
        stopLocation.setLongitude(stop.getLng());
        stopLocation.setLatitude(stop.getLat());
        final float destinationArrivalRadius = DataManager.getInstance().getSystemSetting().
                getRadiusForEnablingArrived(false);

        if (isDestinationRadiusReached(stopLocation, destinationArrivalRadius)) {
            rideService.completeStop(position);
            return true;
        }
        showNotYetArrivedDialog(destinationArrivalRadius);
        return false;
    }

    /**
     * The ride controls fragment is removed and every handler message and the no-location timeout
     * are dropped. The debug receiver registered in onStart is unregistered.
     */
    @Override
    public void onStop() {
        super.onStop();
        hideRideControls();
        activityHandler.stopAll();
        cancelNoLocationCallback();
        unregisterDebugReceiver();
    }

    /**
     * Removes the timeout posted by waitForLocation; nothing happens when none is pending.
     */
    public final void cancelNoLocationCallback() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(noLocationRunnable);
        }
    }

    /**
     * Uses the header container that the trip status cards also use, so the break card and a
     * status card replace each other.
     */
    public final void showOnBreakFragment() {
        AppLogger.info("showOnBreakFragment");
        final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
        actionTransaction.replace(R.id.fl_rml_gett_together_container, OnBreakFragment.newInstance(), OnBreakFragment.TAG);
        commitDialogTransaction(actionTransaction);
    }

    /**
     * The map is cleared and the trip title is shown in the pause colour over the break card.
     */
    @Override
    public void showBreak(Trip trip) {
        AppLogger.info("showOnBreak");
        if (getMapStateMachine() != null) {
            getMapStateMachine().clearMap();
        }

        hideRideControls();
        hideFreeBusySwitch();
        updatePanelMenuItem();
        updateTripDetails(trip);
        setColoredCounterTitle(R.string.trip_pause, R.color.warm_grey_two);
        showOnBreakFragment();
    }

    /**
     * The controls are looked up under the RideControlFragment tag and used as
     * BaseTripControlsFragment.
     */
    @Override
    public void enableArrivingButton() {
        AppLogger.info("enableArriving");
        final BaseTripControlsFragment controlsFragment = (BaseTripControlsFragment) getActivityFragmentManager()
                .findFragmentByTag(RideControlFragment.Factory.tag());
        if (controlsFragment != null) {
            controlsFragment.enableArrivedButton();
        }
    }

    /**
     * A tap on the map closes an open destination search.
     */
    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        AppLogger.info("onMapClick");
        if (isAddingDestination()) {
            hideDestinationSearch();
        }
    }

    /**
     * In debug builds the theme overlay is set before super, so the views the base class inflates
     * use it. The urgent future order observer and the message timer start once per creation.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        if (BuildVariant.isDebug()) {
            setTheme(ThemeOverlays.getThemeOverlay(this));
            ThemeSwitcher.applyThemeType(this, ThemeType.Light);
        }
        super.onCreateActivity(savedInstanceState);
        observeUiData();
        setupUrgentFutureOrderUpdates();
        messageTimer.start();
        regionId = DataManager.getInstance().getSystemSetting().getRegionID();
    }


    /**
     * The GPS disruption label is bound to the view model again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        getIntercomSupport().updateUnreadCount();
        getViewModel().observeGpsDisruption(this, this::onGpsDisruptionState);
    }

    public final void observeUiData() {
        getUiMode().observeDestinationSearch(this, this::onDestinationSearchRequested);
        getUiMode().observeOnBoard(this, this::onBoardClickedCallback);
    }

    /**
     * The on-board command from the UI mode takes the same path as a press of the ride button.
     */
    public final void onBoardClickedCallback(Unit consumableCommand) {
        onRideButtonPressed();
    }

    /**
     * Only a true value opens the search; false leaves it as it is.
     */
    public final void onDestinationSearchRequested(Boolean extend) {
        if (extend) {
            showDestinationSearch();
        }
    }

    /**
     * Returns true when a bound service was asked for status. Without a service, it starts binding
     * and returns false; the request is not queued.
     */
    @Override
    public boolean requestRideStatus(boolean forceUpdate, boolean onStartCommand) {
        if (rideService != null) {
            // A forced update also fetches the active order; otherwise the service replays its
            // last ride event.
            if (forceUpdate) {
                rideService.refreshService();
            } else {
                rideService.resendUiEvent(false);
            }
            return true;
        }
        bindRideService();
        return false;
    }

    /**
     * The next-job toast is shown, the last upcoming ride status is replayed, and the order the
     * cancellation reasons screen returned is handled. An upcoming order goes to
     * onUpcomingOrderCancelled after cancelHandled is cleared, so its dialog shows. A current
     * order is handled only when the service is bound. pendingOrder is cleared in every case.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        showNextJobToast();
        onUpcomingRideStatusEvent(rideStatusHolder.getUpcomingRideStatus());
        final Order order = pendingOrder;
        if (order != null) {
            if (cancelHandled) {
                cancelHandled = false;
                onUpcomingOrderCancelled(order);
            } else if (rideService != null) {
                onOrderCancelled(order);
            }
            pendingOrder = null;
        }
    }

    /**
     * The debug receiver registered here is unregistered in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        getViewModel().onStart();
        registerDebugReceiver();
    }

    /**
     * The switch and timer layouts are inflated without a parent and stay detached until
     * setFreeState or startActionBarTimer puts them in the action bar. The time and ETA containers
     * send their clicks to onClick.
     */
    @Override
    public void findViews() {
        super.findViews();
        freeBusyView = this.getLayoutInflater().inflate(R.layout.free_busy_layout, null);
        freeBusySwitch = freeBusyView.findViewById(R.id.free_busy_switch);
        freeBusySwitch.setOnCheckedChangeListener(this);

        timeCounterLayout = (ViewGroup) this.getLayoutInflater().inflate(
                R.layout.time_counter_layout, null);
        timeCounterLayout.findViewById(R.id.rl_tcl_eta_container).setOnClickListener(this);
        timeCounterLayout.findViewById(R.id.ll_tcl_time_container).setOnClickListener(this);
        timeCounterText = timeCounterLayout.findViewById(R.id.tv_tcl_time_counter);
        counterTitleText = timeCounterLayout.findViewById(R.id.tv_tcl_counter_title);
        arrowPlaceHolder = timeCounterLayout.findViewById(R.id.iv_tcl_panel_arrow_place_holder);
        arrowLeftPlaceHolder = timeCounterLayout.findViewById(R.id.iv_tcl_panel_arrow_left_place_holder);
        etaHourText = timeCounterLayout.findViewById(R.id.tv_tcl_eta_hour);

        busyLabel = findViewById(R.id.busyLabel);
        noConnectionLayout = findViewById(R.id.layout_no_connection);

        // Initialize wait time counter
        waitTimeCounter = new WaitTimeCounter();
    }

    /**
     * After the base class handles it, the busy label or overlay is removed and the promotions
     * margin is set for the free state.
     */
    @Override
    public void onDriverFree() {
        super.onDriverFree();
        showFreeLayout();
    }

    /**
     * Returns early while an active order runs with a non-Free driver, or while the driver is
     * Busy. For example, a Driving order with an InOrder driver stops here. Otherwise the ride UI
     * is torn down: timer, pickup and destination buttons, panels, status header, ride preferences
     * and the charging loader.
     */
    @Override
    public void switchToFreeMode() {
        AppLogger.info("switchToFreeMode");
        super.switchToFreeMode();

        setPaidWaitingFlag(false);
        final Order order = getRideStatus().getOrder();
        if (order != null && Order.OrderStatus.isOrderActive(order.getStatus()) &&
                getRideStatus().getDriverStatus() != Driver.DriverStatus.Free ||
                getRideStatus().getDriverStatus() == Driver.DriverStatus.Busy) {
            if (order != null) {
                AppLogger.infoFormat("switchToFreeMode, order status {}", order.getStatus());
            }
            AppLogger.infoFormat("switchToFreeMode, driver status {}", getRideStatus().getDriverStatus());
            return;
        }
        AppLogger.debug("Ui", "switchToFreeMode order not null");
        // freeModeSwitched is set before the free state is applied, so a Free status update
        // arriving next does not finish the ride again.
        setTitle("");
        freeModeSwitched = true;
        stopActionBarTimer();
        setFreeState(true);
        //hide map stuff
        setPickupButtonVisible(false);
        hideZoomDestinationButton();
        hideFragmentByTag(AddDestinationFragment.TAG);
        hideOnBreakFragment();
        hidePanelMenuItem();
        hideOnBreakFragment();
        hideOrderDetailsPanel();
        hideTripDetails();
        hideDriveToStatusFragment();
        clearDebugRouteView();
        showLoyaltyGoals(DataManager.getInstance().getSystemSetting());
        // Drops any running charging calculation of the finished ride.
        getSupportLoaderManager().destroyLoader(PAYMENT_LOADER_ID);
        hideRidePreferences();
        updateFreeState();
        // With busy-in-ride enabled and no upcoming order, the driver is put back to busy and must
        // confirm going free. The dialog cannot be cancelled; its Yes button
        // (DIALOG_STOP_RECEIVING_JOBS_BUSY_2_FREE) switches to free in onDialogPositiveClicked.
        if (driverSharedPrefs.getBusyInRide() && !hasUpcomingOrder()) {
            AppLogger.info("Currently isBusyInRide = true, showing popup");
            setFreeBusyState(false);
            setFreeState(false);
            requestRideStatus(false, false);
            showDialog(new DBXDialogItem.Builder().setTitle(textProvider.getText(MediaTexts.StopReceivingJobBusy2FreePopup))
                    .setPositiveButton(textProvider.getText(MediaTexts.StopReceivingJobBusy2FreePopupYes))
                    .setNegativeButton(textProvider.getText(MediaTexts.StopReceivingJobBusy2FreePopupNo))
                    .setRequestCode(DIALOG_STOP_RECEIVING_JOBS_BUSY_2_FREE)
                    .setCancelable(false)
                    .build());
            trackEvent("dbx|busy_screen|stop_receiving_jobs_feature|pop_up_appeared");
        }
    }

    /**
     * True for an upcoming order in any status, unlike hasConfirmedUpcomingOrder, which requires
     * Confirmed.
     */
    public final boolean hasUpcomingOrder() {
        final RideStatus ridePrg = rideStatusHolder.getUpcomingRideStatus();
        return ridePrg != null && ridePrg.getOrder() != null;
    }


    /**
     * Pickup from depot and the end of a break use their own tag. The dialog is shown only when no
     * fragment with that tag exists, so repeated events do not stack dialogs.
     * RecalculateLauncher.prepare runs before show.
     */
    @Override
    public void showRecalculate(RecalculateType type, int ridersCount, boolean cancelledFlag) {
        arrivalBlocked = false;
        hideTripDetails();
        String recalculateFragmentTag = RecalculateFragment.TAG;
        if (type == RecalculateType.PICKUP_FROM_DEPOT || type == RecalculateType.BREAK_IS_OVER) {
            recalculateFragmentTag = RecalculateFragment.TAG_AFTER_BREAK;
        }
        if (getActivityFragmentManager().findFragmentByTag(recalculateFragmentTag) == null) {
            DialogFragment recalculateFragment = RecalculateFragment.newInstance();
            RecalculateLauncher.prepare(this, type, cancelledFlag);
            recalculateFragment.show(getActivityFragmentManager(), recalculateFragmentTag);
        }
    }

    /**
     * The GPS indicator is refreshed on every location event. On a location update, a click that
     * waited for a fix (arrived or end ride) is resumed.
     */
    @Override
    public void onLocationEvent(@NotNull ILocationTracker.EventType eventType) {
        super.onLocationEvent(eventType);
        updateGpsIndicator(getLocationTracker());
        if (eventType == ILocationTracker.EventType.LocationUpdate) {
            switch (pendingNoLocationClick) {
                case OnArrived:
                    onArrivedWithLocation();
                    break;
                case EndRide:
                    onEndRideWithLocation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The pending click is cleared first, so onArrivedClicked, which now finds a location, does
     * not start waiting again.
     */
    public final void onArrivedWithLocation() {
        AppLogger.info("onArrivedWithLocation");
        resetNoLocationClick();
        onArrivedClicked();
    }

    public final void onEndRideWithLocation() {
        AppLogger.info("onEndRideWithLocation");
        resetNoLocationClick();
        onEndRideConfirmed();
    }


    /**
     * isActionBarLocked is set so setFreeState will not put the switch back over the timer. The
     * counter tick is scheduled; nothing is added when one is already pending.
     */
    @Override
    public void startActionBarTimer() {
        final ActionBar actionBar = getSupportActionBar();
        hideFreeBusySwitch();
        if (actionBar != null) {
            final ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(timeCounterLayout, params);
            actionBar.setDisplayShowCustomEnabled(true);
            isActionBarLocked = true;
        }
        this.activityHandler.scheduleTimerUpdate();
    }


    /**
     * The custom view is removed only when it is the timer layout, compared by view id, so the
     * switch is left in place. The meter text is reset to "0" and hidden. The handler's counter
     * and meter ticks stop in either case.
     */
    @Override
    public void stopActionBarTimer() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            View customView = actionBar.getCustomView();
            if (customView != null && customView.getId() == timeCounterLayout.getId()) {
                actionBar.setCustomView(null);
                actionBar.setDisplayShowCustomEnabled(false);
                isActionBarLocked = false;
                if (meterCounterLayout != null) {
                    meterCounterText.setText("0");
                    meterCounterLayout.setVisibility(View.GONE);
                    meterSeparator.setVisibility(View.GONE);
                }
            }
        }
        this.activityHandler.stopWaitTimer();
        this.activityHandler.cancelMeterUpdates();
    }

    /**
     * Does nothing until the options menu exists. The panel item shows while there is an upcoming
     * order or an active trip, with the close or open icon chosen by orderDetailsShown. Otherwise
     * the item is hidden and the order panel is closed.
     */
    public final void updatePanelMenuItem() {
        final boolean upcomingOrderSet = hasUpcomingOrder();
        if (getOptionsMenu() != null) {
            if (upcomingOrderSet || isActiveTrip()) {
                final MenuItem item = getOptionsMenu().findItem(R.id.btn_menu_item_panel);
                if (item == null) {
                    return;
                }
                item.setVisible(true);
                if (orderDetailsShown) {
                    setPanelCloseIcon(item);
                } else {
                    setPanelOpenIcon(item);
                }
                arrowPlaceHolder.setVisibility(View.GONE);
            } else {
                hidePanelMenuItem();
                hideOrderDetailsPanel();
            }
        }
    }

    /**
     * The service hears of boarding before the order is checked. Analytics receive the last fix,
     * the arrival time and the straight-line meters to the pickup when both points are known. The
     * order is then set to Driving locally and the ride starts in the on-board state.
     */
    @Override
    public void onRideButtonPressed() {
        final Order order = getRideStatus().getOrder();
        rideService.notifyOnBoard();
        if (order != null) {
            final ILocationTracker tracker = getLocationTracker();
            TitledLocation pickupLoc = order.getPickupLocation();
            Location location = tracker.getLastKnownLocation();
            // The arrival time is held in seconds. It is turned into a Date in milliseconds and
            // back, so 1000 becomes 1000000 ms and then 1000 again.
            long pickupDateSec = DateUtils.toSeconds(new Date(getRideStatus().getArrivalTime() * 1000L));
            Double distanceToPickupMeters = null;
            if (pickupLoc != null && location != null) {
                distanceToPickupMeters = DistanceCalculator.distanceMeters(location.getLatitude(), location.getLongitude(),
                        order.getPickupLocation().getLatitude(), order.getPickupLocation().getLongitude());
            }
            String serviceCategory = order.isDelivery() ? "delivery" : "transportation";
            analytics.trackBoardingState(
                    location == null ? null : location.getLatitude(),
                    location == null ? null : location.getLongitude(),
                    pickupDateSec,
                    distanceToPickupMeters,
                    false,
                    order.hasStopPoints(),
                    order.isMultipleRides(),
                    serviceCategory,
                    order.isHasFakePassenger());
            order.setStatus(Order.OrderStatus.Driving);
            onRideStarted(order, getRideStatus().getEta(), true);
            if (featureFlags.isNewRideDetailsEnabled()) {
                hideOrderDetailsPanel();
            }
        } else {
            AppLogger.warn("onBoardClicked but getCurrentRideStatus().getOrder() is null");
        }
    }

    @Override
    public void onRideControlsReady() {
    }


    /**
     * Needs an order in the ride status. It is true when the ride has not yet ended as auto-pay,
     * the meter has reached the threshold and card payment is accepted. With a threshold of 50, a
     * meter of 49.9 returns false and 50 returns true.
     */
    public final boolean canAutoPayByCard(double meter, int maxAmountToAllowAutoPay) {
        return !getRideStatus().isRideEndedAsAutoPay() &&
                meter >= maxAmountToAllowAutoPay &&
                getRideStatus().getOrder().getAcceptedPayments().contains(Order.AcceptedPayment.CreditCard);
    }


    /**
     * The meter tick calls this every second with the waiting plus driving cost. The order must
     * also allow auto-pay before the service is asked to charge the card.
     */
    public final void tryAutoPayment(Order order, double meter) {
        if (canAutoPayByCard(meter, order.getMaxAmountToAllowAutopay()) && order.isAutoPay()) {
            rideService.payByCreditCard(meter);
        }
    }

    /**
     * With pickupRouteDistance 120 and a range of 150 this is true. With -1, meaning no distance
     * reported yet, it is false whatever the range.
     */
    public final boolean isArrivalWithinRange(int allowedRange) {
        return pickupRouteDistance > 0 && pickupRouteDistance <= allowedRange;
    }

    /**
     * A zero value turns that check off. Both zero means arrival is allowed. With only one set,
     * only that check counts. With both set, either is enough: a radius of 200 and a distance of 0
     * use the radius check alone.
     */
    public final boolean isArrivalAllowed(Location currentLocation, float locationRange, int distanceRange) {
        if (locationRange == 0 && distanceRange == 0) {
            return true;
        } else if (locationRange > 0 && distanceRange == 0) {
            return isDestinationRadiusReached(currentLocation, locationRange);
        } else if (locationRange == 0 && distanceRange > 0) {
            return isArrivalWithinRange(distanceRange);
        } else {
            return isDestinationRadiusReached(currentLocation, locationRange) ||
                    isArrivalWithinRange(distanceRange);
        }
    }


    /**
     * Kept for isArrivalWithinRange.
     */
    @Override
    public void onDistanceChanged(int routeDistance) {
        AppLogger.info("Route distance to pickup changed: " + routeDistance);
        pickupRouteDistance = routeDistance;
    }

    /**
     * The new address is carried in the dialog's payload, and the dialog cannot be cancelled.
     */
    @Override
    public void onDestinationChanged(String newDestination) {
        final String message = String.format(getResources().getString(R.string.destination_changed_by_user), newDestination);
        showDialogItem(new DBXDialogItem.Builder().setMessage(message)
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(false)
                .setRequestCode(DIALOG_DESTINATION_CHANGED_BY_USER)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .setPayload(newDestination)
                .build(), false);
    }

    public final void showWaitingMessage(Order order) {
        final String orderText = OrderTextFormatter.getArrivedMessage(order, this);
        showDialog(new DBXDialogItem.Builder().setMessage(orderText)
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }

    /**
     * Records which click waits, shows the button spinner and posts the timeout. A location update
     * (onLocationEvent) or the timeout (onNoLocationTimeout) resumes the click.
     */
    public final void waitForLocation(RideControlClickNoLocation noLocationClick) {
        pendingNoLocationClick = noLocationClick;
        getRideControls().showButtonProgress();
        mainHandler.postDelayed(noLocationRunnable, NO_LOCATION_CALLBACK_TIMEOUT);
    }


    /**
     * Without a fix, the click waits for one. A missing order is reported and sends the driver to
     * free. When the GPS disruption feature is not OFF, the pickup point is passed to
     * updateLocation, and a disruption reported by the view model accepts the arrival without a
     * distance check. Otherwise the delivery-specific radius and route distance from the settings
     * decide.
     */
    @Override
    public void onArrivedClicked() {
        AppLogger.info("onArrivedClicked, order");
        if (getLocationTracker().getLastKnownLocation() == null) {
            AppLogger.info("onArrivedClicked, lastKnowLocation == null");
            waitForLocation(RideControlClickNoLocation.OnArrived);
            return;
        }
        final Order order = getRideStatus().getOrder();
        if (order == null) {
            AppLogger.warn("onArrivedClicked when order in ride status is null, switch to free");
            AppLogger.report(new IllegalStateException("Arrived button clicked when order was null"));
            onSwitchToFreeRequested();
            return;
        }
        analytics.trackArrived(order.isAutoPay(), order.getId(), order.getPaymentType().getIntValue());
        final Location pickupLocation = new Location("");
        final TitledLocation orderLocation = order.getPickupLocation();
        pickupLocation.setLongitude(orderLocation.getLongitude());
        pickupLocation.setLatitude(orderLocation.getLatitude());
        if (featureFlags.getGpsDisruptionState().getValue() != GPSDisruptionFeatureState.OFF.getValue()) {
            updateLocation(pickupLocation);
            if ((Boolean) mainViewModel.getGpsDisruption().getValue()) {
                onArrivedConfirmed(order);
                return;
            }
        }
        final float locationRange = DataManager.getInstance().getSystemSetting()
                .getRadiusForEnablingArrived(order.isDeliveryOrder());
        if (isArrivalAllowed(pickupLocation, locationRange,
                DataManager.getInstance().getSystemSetting().getRouteDistanceForEnablingArrived(order.isDeliveryOrder()))) {
            onArrivedConfirmed(order);
        } else {
            showNotYetArrivedDialog(locationRange);
        }
    }

    /**
     * The radius in meters is cut to an int for the text, so 150.7 becomes 150.
     */
    public final void showNotYetArrivedDialog(float radius) {
        final String errorMessage = getLocalizer().getFormattedText(MediaTexts.NotYetArrivedMessage, (int) radius);
        showDialog(
                new DBXDialogItem.Builder().setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.global_ok))
                        .setCancelable(true)
                        .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                        .build());
    }


    /**
     * Runs in two stages: first a switch on the driver status, which may return, then a switch on
     * the order status. The order-status switch compares against the status saved from the
     * previous update, so one-time actions run once per change.
     */
    @Override
    public void onRideStatusChangedWithOrder(final @NotNull Order order, final @NonNull RideStatus ridePrg) {
        final Order.OrderStatus currentOrderStatus = order.getStatus();
        EstimatedTimeArrival eta = ridePrg.getEta();

        // A failed ETA is treated like no ETA, so the route is cleared and no ETA time is shown.
        if (eta != null && !eta.isSuccess()) {
            eta = null;
        }
        if (getMapStateMachine() != null) {
            updateMapPadding();
            if (eta == null) {
                getMapStateMachine().clearRoute();
            }
        }
        // Read before it is overwritten. Two Waiting updates in a row therefore run
        // onWaitingStarted first and updateWaitingState second.
        final Order.OrderStatus previousOrderStatus = getOrderStatus();
        setOrderStatus(currentOrderStatus);
        AppLogger.infoFormat("onRideStatusChanged, order id {}, order status {}, prev status {}, driver status {}",
                order.getId(), getOrderStatus(), previousOrderStatus, ridePrg.getDriverStatus());
        switch (ridePrg.getDriverStatus()) {
            case Free:
                // Clearing the saved status means the next order update for a new ride counts as a
                // transition from nothing.
                setOrderStatus(null);
                clearDebugRouteView();
                // When switchToFreeMode already ran, nothing more happens. A non-zero payment type
                // means the ride was paid and is finished here. Otherwise control falls through to
                // the order-status switch.
                if (freeModeSwitched) {
                    return;
                } else if (ridePrg.getRideEndedWithPaymentType() != 0) {
                    // Paid: the order state machine went free before this update was read.
                    finishRide();
                    return;
                }
                break;
            // A Busy driver skips the order-status switch entirely.
            case Busy:
                freeModeSwitched = false;
                clearDebugRouteView();
                return;
            case InOrder:
                // Ignored while the busy UI is shown. Otherwise the free/busy tooltips are removed
                // and the order is brought onto the screen.
                if (!busyMode) {
                    ToolTipManager tm = getToolTipManager();
                    if (tm != null) {
                        tm.removeToolTip(ToolTipManager.SWITCHED_TO_FREE_KEY);
                        tm.removeToolTip(ToolTipManager.SWITCHED_TO_BUSY_KEY);
                        tm.removeToolTip(ToolTipManager.FIHGT_ALERT_PRIORITY_ICON_KEY);
                        tm.removeToolTip(ToolTipManager.MODE_CONTROLLER_AIRPORT_PRIORITY_KEY);
                    }
                    freeModeSwitched = false;
                    removeFragment();
                    // An order reassigned to another driver is torn down as taken.
                    if (ridePrg.isAssignToAnotherDriver()) {
                        onOrderTaken();
                        return;
                    } else if (ridePrg.getRideEndedWithPaymentType() != 0) {
                        finishRide();
                        return;
                    }
                    // Was the payment changed?
                    if (ridePrg.isDriverReady()) {
                        showPriceChangeOrderDialog();
                        alertPlayer.playWarning();
                    }
                    // Was there a price change or a destination change?
                    if (ridePrg.isPassengerOnBoard()) {
                        showPriceChangeDialog(order);
                        getRideControls().updateRideControlsForStatus();
                    } else if (ridePrg.isPickupConfirmed()) {
                        if (order.getDestinationLocation() != null &&
                                !OrderUtils.isMultipleRide(order)) {
                            onDestinationChanged(order.getDestinationLocation().getAddress());
                        }
                        getRideControls().updateRideControlsForStatus();
                    }
                    // Starts the ride timer, binds the controls and refreshes the order panel and
                    // the meter while the order is active.
                    updateActiveOrder(order);
                    // Display ETA only if its data is valid
                    if (eta != null &&
                            eta.getFailureReason() != EstimatedTimeArrival.FailureReason.NoDestination) {
                        showEtaTime(eta);
                    } else if (getMapStateMachine() != null) {
                        getMapStateMachine().clearRoute();
                    }
                    updateDestinationMarker(order);
                    updateStopPoints(order);
                    setupDebugRouteView();
                    // Starts the charging calculation for a VIP order after the ride was ended.
                    // The loader is restarted when it is missing or not started, with this
                    // activity as its callbacks, so onCreateLoader builds it.
                    if (ridePrg.isVipOrder() && shouldAllowPayment) {
                        Loader loader = getSupportLoaderManager().getLoader(PAYMENT_LOADER_ID);
                        // If charging data loader doesn't work, start it
                        if (loader == null || !loader.isStarted()) {
                            AppLogger.info("call restart charging loader");
                            getSupportLoaderManager().restartLoader(PAYMENT_LOADER_ID, null, this);
                        }
                    }
                }
                break;
            default:
                break;
        }

        switch (currentOrderStatus) {
            // onOfferConfirmed runs on the first Confirmed update only; the promised arrival time,
            // title, map state, ETA and pickup button are refreshed on every one.
            case Confirmed:
                if (previousOrderStatus != Order.OrderStatus.Confirmed) {
                    onOfferConfirmed(eta, order);
                }
                waitTimeCounter.setWillArriveAt(order.getWillArriveAt());
                setActionBarTitle(R.string.promised_arrival, R.color.c4);
                if (getMapStateMachine() != null) {
                    getMapStateMachine().showConfirmedState();
                }
                showOrderEta(eta, order);

                setPickupButtonVisible(true);
                break;

            case Taken:
                if (previousOrderStatus != Order.OrderStatus.Taken) {
                    onOrderTaken();
                }
                break;

            // The first Waiting update runs onWaitingStarted, which binds the order and redraws
            // the waiting state as on arrival. Later updates only refresh the waiting state. The
            // passenger-coming, waiting-updated and fee-started flags each add their own reaction.
            case Waiting:
                updatePanelMenuItem();
                if (previousOrderStatus != Order.OrderStatus.Waiting) {
                    onWaitingStarted(order, eta, false);
                } else {
                    updateWaitingState(order, eta, false);
                }
                if (ridePrg.isPassengerComing()) {
                    showWaitingMessage(order);
                }

                if (ridePrg.isWaitingUpdated()) {
                    refreshWaitingState();
                }

                if (ridePrg.isWaitingFeeStarted()) {
                    onWaitingFeeStarted();
                }
                break;

            case Completed:
                if (previousOrderStatus != Order.OrderStatus.Completed) {
                    finishRide();
                }
                break;

            // The first Driving update clears the markers and the saved route inputs and starts
            // the ride. Later updates seed the counter's start time when it is still 0, from the
            // controls' duration or else the pickup time, and redraw the route when the
            // destination or stops changed.
            case Driving:
                updatePanelMenuItem();
                if (previousOrderStatus != Order.OrderStatus.Driving) {
                    //update map marker
                    if (getMapStateMachine() != null) {
                        getMapStateMachine().clearMarkers();
                    }
                    resetRouteState();
                    onRideStarted(order, eta, false);
                } else {
                    boolean etaOrStopPointsHaveChanged = updateStopPointsAndEta(order, eta);
                    if (waitTimeCounter != null && waitTimeCounter.getStartTime() == 0L) {
                        long timer = getTripDuration();
                        if (timer > 0L) {
                            waitTimeCounter.setStartTime(timer);
                        } else {
                            waitTimeCounter.setStartTime(getRideStatus().getPickupTime());
                        }
                    }
                    if (etaOrStopPointsHaveChanged) {
                        updateRoute(order, eta);
                    }
                }
                // A positive ETA update time is passed to the controls as the time the geofence
                // around a stop was left.
                if (ridePrg.getEtaUpdateTime() > 0L) {
                    AppLogger.info("Timestamp bug rideStatus.getExitStopGeoFenceTimeMs() > 0");
                    updateExitStopGeoFenceTime(ridePrg.getEtaUpdateTime());
                }
                break;

            // Cancelled and CustomerCare both run onOrderCancelled once per change.
            case Cancelled:
                if (previousOrderStatus != Order.OrderStatus.Cancelled) {
                    onOrderCancelled(order);
                }
                break;

            case CustomerCare:
                if (previousOrderStatus != Order.OrderStatus.CustomerCare) {
                    onOrderCancelled(order);
                }
                break;

            // Any other order status puts the screen back to free.
            default:
                switchToFreeMode();
                break;
        }
    }


    /**
     * Returns true when the destination moved (a missing previous destination counts as moved) or
     * the stop points differ in count or in the address at some index. With saved stops [A, B] and
     * new stops [A, C], the address differs at index 1 and the result is true. The order's stops
     * are saved for the next call in every case.
     */
    public final boolean updateStopPointsAndEta(Order order, EstimatedTimeArrival eta) {
        boolean locationUpdated = isLocationChanged(order.getDestinationLocation(), lastDestination);
        boolean result = locationUpdated;
        lastDestination = order.getDestinationLocation();
        if (eta != null && eta.getDurationInSeconds() > 0) {
            lastArrivalTime = eta.getDurationInSeconds();
            result = locationUpdated || (lastArrivalTime != eta.getDurationInSeconds());
        }

        if (order.getStopPoints() != null && !order.getStopPoints().isEmpty()) {
            for (int i = 0; i < order.getStopPoints().size(); i++) {
                if (lastStopPoints == null || lastStopPoints.isEmpty() ||
                        lastStopPoints.size() != order.getStopPoints().size() ||
                        lastStopPoints.get(i) != null &&
                                !lastStopPoints.get(i).getAddress()
                                        .equals(((TitledLocation) order.getStopPoints().get(i)).getAddress())) {
                    lastStopPoints = order.getStopPoints();
                    return true;
                }
            }
        }
        lastStopPoints = order.getStopPoints();
        return result;
    }

    /**
     * A missing previous location counts as changed. A missing order location with a known
     * previous one counts as unchanged. Coordinates are compared exactly, so (1.0, 2.0) against
     * (1.0, 2.0) is false.
     */
    public final boolean isLocationChanged(TitledLocation orderLocation, TitledLocation curLocation) {
        return curLocation == null || orderLocation != null &&
                (orderLocation.getLatitude() != curLocation.getLatitude() ||
                        orderLocation.getLongitude() != curLocation.getLongitude());
    }

    /**
     * A null button text selects the one-message bonus dialog; otherwise the two-message dialog
     * carries the button, the amount and the threshold.
     */
    @Override
    public void showBonus(String title, String body, String buttonText, String error, int bonusAmount, int threshold, boolean forDialog) {
        showBonusDialog = forDialog;
        final DialogFragment bonusFragment;
        if (buttonText == null) {
            bonusFragment = DialogBonusFragment.newOneMessageInstance(title, body, error, false);
        } else {
            bonusFragment = DialogBonusFragment.newTwoMessagesInstance(title, body, error,
                    buttonText, bonusAmount, threshold);
        }
        bonusFragment.show(getActivityFragmentManager(), DialogBonusFragment.CLASS_NAME);
    }


    /**
     * Makes the next updateStopPointsAndEta report a change, because a null saved destination
     * counts as moved.
     */
    public final void resetRouteState() {
        lastDestination = null;
        lastArrivalTime = 0L;
        lastStopPoints = null;
    }

    @Override
    public void onUpcomingRideStatusUpdate(@NotNull RideStatus ridePrg) {
        super.onUpcomingRideStatusUpdate(ridePrg);
        showNextJobToast();
    }


    /**
     * The controls are marked dirty and rebuilt at once by getRideControls, whose result is not
     * needed here.
     */
    @Override
    public void onOrderStructureChanged(boolean isRefresh) {
        super.onOrderStructureChanged(isRefresh);
        AppLogger.info("onOrderStructureChanged");
        controlsDirty = true;
        getRideControls();
    }

    /**
     * The map markers are cleared even when there is no confirmed upcoming order, and only a
     * Confirmed upcoming order gets its pickup marker back.
     */
    public final void showUpcomingPickupOnMap() {
        if (getMapStateMachine() != null) {
            getMapStateMachine().clearMarkers();
        }
        final Order upcomingOrder = getUpcomingOrder();
        if (upcomingOrder != null) {
            if (upcomingOrder.getPickupLocation() != null) {
                if (getMapStateMachine() != null) {
                    getMapStateMachine().showPickupMarker(upcomingOrder.getPickupLocation().getLatitude(),
                            upcomingOrder.getPickupLocation().getLongitude(),
                            R.drawable.ic_map_pickup);
                }
            } else {
                AppLogger.info("upcomingOrder.getPickupLocation() == null");
            }
        }
    }

    /**
     * Draws stop points from the order only in Waiting or Driving and only for orders that do not
     * use the new order structure.
     */
    public final void updateStopPoints(Order order) {
        if (getMapStateMachine() != null
                && (getOrderStatus() == Order.OrderStatus.Waiting || getOrderStatus() == Order.OrderStatus.Driving)
                && order != null && !order.isNewOrderStructure() && order.getStopPoints() != null) {
            getMapStateMachine().showStopPoints(order.getStopPoints());
        }
    }

    /**
     * Debug builds send a non-empty polyline to the mock route helper.
     */
    public final void updateDebugRoute(String route) {
        if (BuildVariant.isDebug() && !route.isEmpty()) {
            MockRouteServiceUiHelper.INSTANCE.sendPolyline(route, 120);
        }
    }

    /**
     * Fits the map, draws the pickup and route, clears paid waiting, binds the controls and tells
     * both view models the offer was confirmed.
     */
    public final void onOfferConfirmed(EstimatedTimeArrival eta, Order order) {
        AppLogger.debug("Ui", "Offer Confirmed");
        if (getMapStateMachine() != null) {
            getMapStateMachine().fitToMarkers();
        }
        showOrderEta(eta, order);

        if (hasUpcomingOrder()) {
            updatePanelMenuItem();
        }
        setPaidWaitingFlag(false);
        onOrderConfirmed(order);
        setPickupButtonVisible(true);
        getUiMode().onOrderConfirmed();
        getViewModel().onOrderConfirmed();
    }

    /**
     * On a landscape tablet the order details panel opens at once.
     */
    public void onOrderConfirmed(Order order) {
        getRideControls().bindOrder(order);
        if (isTablet && isLandscape) {
            updatePanelMenuItem();
            onShowOrderDetails();
        }

    }

    /**
     * The server's cancellation text is preferred; without one, the text is built from who
     * cancelled and the order category. The screen then goes back to idle.
     */
    public final void onOrderCancelled(Order order) {
        AppLogger.info("onOrderCancelled");
        resetOrderState(order);
        setPaidWaitingFlag(false);
        final String cancellationMessage = order.getCancellationMessage();
        final String text = StringUtils.isEmpty(cancellationMessage) ?
                OrderTextFormatter.getCancelMessage(getApplicationContext(), order.getCancelledBy(), order.getCategory()) :
                cancellationMessage;
        showCancellationDialog(buildCancelledTitle(order.getCategory()), text);
        onRideFinished();
    }

    public final void finishRide() {
        onRideFinished();
    }

    /** The ride is over (paid, completed or cancelled): the main screen goes back to its idle, free state. */
    public void onRideFinished() {
        showIdleState();
    }

    /**
     * The dialog shows when cancelHandled is false; onPostResume clears the flag before calling
     * this.
     */
    public final void onUpcomingOrderCancelled(Order order) {
        resetOrderState(order);
        if (!cancelHandled) {
            showCancellationDialog(OrderTextFormatter.getCancelReasonText(getApplicationContext(), order.getCancelledBy()));
            cancelHandled = false;
        }
    }

    public final void onUpcomingOrderTaken(Order order) {
        resetOrderState(order);
        if (!cancelHandled) {
            showCustomerCareCancelDialog();
            cancelHandled = false;
        }
    }

    /**
     * Closes any open dialog. An order in CustomerCare status is marked as cancelled by customer
     * care, so the cancellation texts name that source.
     */
    public final void resetOrderState(Order order) {
        hideDialog();
        if (order.getStatus() == Order.OrderStatus.CustomerCare) {
            order.setCancelledBy(Order.OrderCancelledBy.CustomerCare);
        }
    }

    /**
     * Does nothing while the ride timer holds the action bar. CompoundButton calls its listener
     * when setChecked changes the state, so a change here runs onCheckedChanged and then
     * setFreeBusyState. The status to restore is saved, and the ride controls are removed.
     */
    public final void setFreeState(boolean free) {
        if (!isActionBarLocked) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                final ActionBar.LayoutParams customParams = new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                actionBar.setCustomView(freeBusyView, customParams);
                actionBar.setDisplayShowCustomEnabled(true);
                freeBusySwitch.setChecked(free);
                updateToolTips(free);
                ToolTipManager tipManager = getToolTipManager();
                if (tipManager != null) {
                    tipManager.startToolTips();
                }
                PrefsHelper.saveDriverStatusToRestore(this, free ? Driver.DriverStatus.Free : Driver.DriverStatus.Busy);
            }
            if (findRideControls() != null) {
                commitDialogTransaction(getActivityFragmentManager().beginTransaction().remove(findRideControls()));
            }
        }
    }

    /**
     * The slide-in animation plays only when no overlay is visible yet, so a repeated show
     * replaces the overlay without it.
     */
    public final void showBusyOverlay() {
        FragmentManager manager = getActivityFragmentManager();
        Fragment oldFragment = manager.findFragmentByTag(BusyContainerFragment.TAG);
        boolean isFirstTime = oldFragment == null || !oldFragment.isVisible();
        BusyContainerFragment busyContainerFragment = BusyContainerFragment.newInstance();
        FragmentTransaction transaction = manager.beginTransaction();
        if (isFirstTime) {
            transaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top);
        }
        transaction.replace(R.id.fl_rml_overlay_container, busyContainerFragment, BusyContainerFragment.TAG);
        commitDialogTransaction(transaction);
    }

    /**
     * A ride button press (onBoard true) puts the controls in the on-board state; a status update
     * binds the order to them instead.
     */
    public final void onRideStarted(Order order, EstimatedTimeArrival eta, boolean onBoard) {
        if (order != null) {
            RideControlFragment controls = getRideControls();
            if (onBoard) {
                controls.showOnBoardState();
            } else {
                controls.bindOrder(order);
            }
            setPaidWaitingFlag(false);
            updateRoute(order, eta);
            hideRidePreferences();
            getUiMode().onRideStarted();
            getViewModel().onRideStarted();
        }
    }

    /**
     * On arrival (onBoard true) the controls show the arrival prompt; a status update binds the
     * order. The waiting state is drawn as on arrival either way.
     */
    public final void onWaitingStarted(Order order, EstimatedTimeArrival eta, boolean onBoard) {
        RideControlFragment controls = getRideControls();
        if (onBoard) {
            controls.showArrivalPrompt();
        } else {
            controls.bindOrder(order);
        }
        updateWaitingState(order, eta, true);
    }

    /**
     * Starts the wait counter from the future-ride flag, scheduled time, arrival time and last
     * position time. Ride preferences show on a phone, on a landscape tablet, or when the controls
     * are collapsed. With a destination, markers are cleared and, on arrival, the destination and
     * route are drawn if the order has stop points. Without one, the pickup marker and route are
     * drawn.
     */
    public final void updateWaitingState(Order order, EstimatedTimeArrival eta, boolean onBoard) {
        waitTimeCounter.startWaiting(order.isFutureRide(), order.getScheduledAt(),
                getRideStatus().getArrivalTime(), getRideStatus().getLastPositionTime());
        updateWaitingTitle();

        if (order.getRidePreferences() != null && isRidePreferencesEnabled()
                && (!isTablet || isLandscape || !findRideControls().isExpanded())) {
            showRidePreferences(order.getRidePreferences(), order.getPassenger(), false);
        }
        if (order.getDestinationLocation() != null) {
            if (getMapStateMachine() != null) {
                getMapStateMachine().clearMarkers();
            }
            if (onBoard) {
                final StopPointsInfo stopPointsInfo = order.getStopPointsInfo();
                if (stopPointsInfo != null && stopPointsInfo.getCount() > 0) {
                    displayDestinationAndRouteOnMap(order, eta);
                }
            }
        } else {
            showPickupOnMap(order);
            displayDestinationAndRouteOnMap(order, eta);
        }
    }

    /**
     * The timer restarts from the controls' duration or the pickup time, and the upcoming pickup,
     * destination and route are redrawn.
     */
    public final void updateRoute(Order order, EstimatedTimeArrival eta) {
        startRideTimer(null);
        showUpcomingPickupOnMap();
        displayDestinationAndRouteOnMap(order, eta);
    }

    @Override
    public void onRideSelected(int position) {
        rideService.handleRideAction(position);
    }

    /**
     * The controls hear of the closed search only while they are resumed.
     */
    @Override
    public void onSearchCancelled() {
        RideControlFragment rideControlsFragment = findRideControls();
        if (rideControlsFragment != null && rideControlsFragment.isResumed()) {
            rideControlsFragment.onDestinationSearchClosed();
        }
        hideDestinationSearch();
    }

    /**
     * Queues the tooltip for the new free or busy state.
     */
    public final void updateToolTips(boolean free) {
        ToolTipManager toolTipManager = getToolTipManager();
        if (toolTipManager != null) {
            if (free) {
                toolTipManager.addToolTip(ToolTipManager.SWITCHED_TO_FREE_KEY);
                toolTipManager.addToolTip(ToolTipManager.SWITCHED_TO_FREE_KEY);
            } else {
                toolTipManager.addToolTip(ToolTipManager.SWITCHED_TO_BUSY_KEY);
            }
        }
    }

    /**
     * The null check keeps repeated calls from registering the trip route receiver twice.
     */
    @Override
    public void registerReceivers() {
        super.registerReceivers();
        if (getBroadcastReceiver() == null) {
            setBroadcastReceiver(new TripRouteReceiver());
            final IntentFilter filter = new IntentFilter(INTENT_ACTION_UPDATE);
            ContextCompat.registerReceiver(this, getBroadcastReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Removes the fragment with the tag, with an animation, then marks the panel closed and
     * refreshes the panel menu item. Nothing happens when no fragment has that tag.
     */
    public final void hideFragmentByTag(String dialogTag) {
        AppLogger.info("hideGoogleAutocompleteFragment");
        final FragmentManager fragmentManager = getActivityFragmentManager();
        Fragment destinationSearch = fragmentManager.findFragmentByTag(dialogTag);
        if (destinationSearch != null) {
            final FragmentTransaction actionTransaction = fragmentManager.beginTransaction();
            actionTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            actionTransaction.remove(destinationSearch);
            commitDialogTransaction(actionTransaction);
            onPanelHidden();
            updatePanelMenuItem();
        }
    }

    /**
     * Pickup zoom taps are tracked with the order id when there is an order.
     */
    public void onPickupZoom(View view) {
        final Order order = getRideStatus().getOrder();
        if (order != null) {
            analytics.trackPickupZoom(order.getId());
        }
        if (getMapStateMachine() != null) {
            getMapStateMachine().zoomToPickup(false);
        }
    }

    public void onDestinationZoom(View view) {
        final Order order = getRideStatus().getOrder();
        if (order != null) {
            analytics.trackDestinationZoom(order.getId());
            if (order.getDestinationLocation() != null && getMapStateMachine() != null) {
                getMapStateMachine().showDestination(order.getDestinationLocation().getLatitude(),
                        order.getDestinationLocation().getLongitude());
            }
        } else {
            AppLogger.info("onDestinationZoom clicked but order is null");
        }
    }

    @Override
    public void onCloseDestinationSearch() {
        hideDestinationSearch();
    }

    public void onLocateDriver(View view) {
        if (getRideStatus().getOrder() != null) {
            analytics.trackLocateDriver(getRideStatus().getOrder().getId());
        }
        if (getMapStateMachine() != null) {
            getMapStateMachine().locateDriver();
        }
    }

    @Override
    public void onStopAction(int position) {
        rideService.completeStop(position);
    }

    /**
     * Swaps the elapsed time for the arrival clock only for a Waiting or Driving order with a
     * successful, positive ETA. A tap on the clock swaps back. Other views go to the base class.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.ll_tcl_time_container) {
            AppLogger.info("onClick, ll_tcl_time_container");
            final Order order = getCurrentOrder();
            if (order != null) {
                final Order.OrderStatus status = order.getStatus();
                if (status == Order.OrderStatus.Waiting || status == Order.OrderStatus.Driving) {
                    final EstimatedTimeArrival eta = getRideStatus().getEta();
                    if (eta != null && eta.isSuccess() && eta.getDurationInSeconds() > 0) {
                        v.setVisibility(View.GONE);
                        findViewById(R.id.rl_tcl_eta_container).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (viewId == R.id.rl_tcl_eta_container) {
            AppLogger.info("onClick, rl_tcl_eta_container");
            v.setVisibility(View.GONE);
            findViewById(R.id.ll_tcl_time_container).setVisibility(View.VISIBLE);
        } else {
            super.onClick(v);
        }
    }

    /**
     * The bar shown under the free/busy switch (the driver loyalty bar), or null when none is shown.
     */
    private DriverLoyaltyBarFragment getPassengerBarOrNull() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(DriverLoyaltyBarFragment.TAG);
        return fragment instanceof DriverLoyaltyBarFragment ? (DriverLoyaltyBarFragment) fragment : null;
    }

    private SystemSettings getLocationSettings() {
        return getSystemSettings();
    }

    /**
     * Runs for taps and for programmatic setChecked changes alike. Turning to busy with the mock
     * location check on tells the loyalty bar, and isPressed tells a finger press apart from a
     * code change.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == freeBusySwitch.getId()) {
            if (!isChecked && featureFlags.isMockLocationCheckEnabled() && getPassengerBarOrNull() != null) {
                getPassengerBarOrNull().onSwitchedToBusy(getLocationSettings().isMockLocationsAllowed(), buttonView.isPressed());
            }
            setFreeBusyState(isChecked);
        }
    }

    /**
     * Each request code is handled on its own; unknown codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.infoFormat("onActivityResult request code {}, result code {}", requestCode, resultCode);
        switch (requestCode) {
            // A trip flow that is not OK, or that returns no data, closes this screen. The extras
            // are checked in order: recalculate, then switch to free, then summary.
            case REQUEST_CODE_TRIP_FLOW:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("SHOW_RECALCULATE_FRAGMENT", false)) {
                        showRecalculate((RecalculateType) data.getSerializableExtra("RECALCULATE_TYPE"),
                                data.getIntExtra("RIDERS_COUNT", 0), data.getBooleanExtra("SHOW_CANCELLED_FLAG", false));
                    } else if (data.getBooleanExtra("SWITCH_TO_FREE", false)) {
                        switchToFreeMode();
                    } else if (data.getBooleanExtra("SHOW_SUMMARY_SCREEN", false)) {
                        TripSummary tripSummary = (TripSummary) data.getParcelableExtra("TRIP_SUMMARY");
                        if (tripSummary != null) {
                            showSummary(tripSummary);
                        }
                    }
                } else {
                    finish();
                }
                break;
            case REQUEST_CODE_SCREEN_UNLOCK:
                if (resultCode == RESULT_OK) {
                    setFreeBusyState(true);
                }
                break;
            // A result carrying the toast key shows a toast; otherwise the cancelled order is kept
            // for onPostResume. cancelHandled records whether that order was the upcoming one.
            case REQUEST_CODE_CANCELLATION_REASONS:
                if (resultCode == RESULT_OK) {
                    final CancellationReasonsActivity.Companion reasons = CancellationReasonsActivity.Companion;
                    if (data.hasExtra(reasons.getShouldShowToastKey())) {
                        ToastUtils.showCustomToast(findViewById(android.R.id.content), R.layout.custom_toast_clean,
                                R.id.custom_toast_container,
                                getBaseContext().getString(R.string.customer_care_cancel_order), false, 0);
                    } else {
                        pendingOrder = (Order) data.getParcelableExtra(reasons.getCurrentOrderKey());
                    }
                    cancelHandled = data.getBooleanExtra(reasons.getIsUpcomingOrderKey(), false);
                }
                break;
            // A cancelled proof of delivery resumes the trip through the service, or switches to
            // busy without one; any other result finishes the ride.
            case REQ_PROOF_OF_DELIVERY_SIGNATURE:
                if (resultCode == RESULT_CANCELED) {
                    if (rideService != null) {
                        rideService.onTripCanceled();
                    } else {
                        setFreeBusyState(false);
                    }
                } else {
                    finishRide();
                }
                break;
            // Only a cancel is handled here; the same fallback applies when there is no service.
            case PAYMENT_WITH_KEYPAD_REQUEST_CODE:
            case PAYMENT_WITH_TABLET_REQUEST_CODE:
            case PAYMENT_WITH_IPP_REQUEST_CODE:
                if (resultCode == RESULT_CANCELED) {
                    if (rideService != null) {
                        rideService.onTripCanceled();
                    } else {
                        setFreeBusyState(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public QueueActionHandler getRideService() {
        return rideService;
    }

    /**
     * Closes the search, tells the controls and marks the panel open before the order is checked.
     * Without a current order, it closes the panel and item again and returns. Otherwise it adds
     * the tabs fragment or refreshes the one there, fits the map for non-pending orders and closes
     * the panel after two minutes.
     */
    @Override
    public void onShowOrderDetails() {
        AppLogger.info("showOrderDetailsPanel");
        hideDestinationSearch();
        final RideControlFragment rideControlsFragment = findRideControls();
        if (rideControlsFragment != null) {
            rideControlsFragment.onOrderDetailsOpened();
        }
        if (getOptionsMenu() != null) {
            final MenuItem item = getOptionsMenu().findItem(R.id.btn_menu_item_panel);
            if (item != null) {
                setPanelCloseIcon(item);
            }
        }
        onPanelShown();
        final Order upcomingOrder = getUpcomingOrder();
        final FragmentManager fragmentManager = getActivityFragmentManager();
        OrdersTabsDetailsFragment ordersTabsDetailsFragment =
                (OrdersTabsDetailsFragment) fragmentManager.findFragmentByTag(OrdersTabsDetailsFragment.TAG);
        AppLogger.infoFormat("showOrderDetailsPanel isUpcomingOrderConfirmed {}", upcomingOrder != null);
        final Order currentOrder = getCurrentOrder();
        if (currentOrder == null) {
            AppLogger.warn("Call showOrderDetailsPanel with empty order");
            hideOrderDetailsPanel();
            hidePanelMenuItem();
            return;
        }
        if (ordersTabsDetailsFragment == null) {
            showTopFragment(fragmentManager, OrdersTabsDetailsFragment.newInstance(upcomingOrder != null),
                    OrdersTabsDetailsFragment.TAG);
            AppLogger.info("showOrderDetailsPanel, replace ordersTabsDetailsFragment on fragment manager");
        } else {
            AppLogger.info("showOrderDetailsPanel, show ordersTabsDetailsFragment details");
            ordersTabsDetailsFragment.showDetails(currentOrder, upcomingOrder);
        }
        if (currentOrder.getStatus() != Order.OrderStatus.Pending && getMapStateMachine() != null) {
            getMapStateMachine().fitToMarkers();
        }
        activityHandler.scheduleAutoHide();
        hideRidePreferences();
    }

    /**
     * Upcoming returns the upcoming order in any status, or null; every other type returns the
     * current order.
     */
    @Override
    public Order getOrder(OrderDetailsType type) {
        if (type == OrderDetailsType.Upcoming) {
            final RideStatus upcomingRide = rideStatusHolder.getUpcomingRideStatus();
            return upcomingRide != null ? upcomingRide.getOrder() : null;
        }
        return getCurrentOrder();
    }


    public final void showPriceChangeOrderDialog() {
        String dialogTitle = textProvider.getText(MediaTexts.PaymentChangedNotificationDialogTitle);
        String message = textProvider.getText(MediaTexts.PaymentChangedNotificationDialogMessage);
        String dialogOkButon = getString(R.string.global_ok);
        showDialog(new DBXDialogItem.Builder()
                .setTitle(dialogTitle)
                .setMessage(message)
                .setPositiveButton(dialogOkButon)
                .setCancelable(false).setRequestCode(DIALOG_PRICE_CHANGE_ORDER)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog).build());
    }

    /**
     * A positive fixed price gives the fixed-price text with the address and formatted price.
     * Otherwise a known address gives the regular text, and no destination gives the
     * no-destination text. A fixed price of 0 with an address uses the regular text.
     */
    public final void showPriceChangeDialog(Order order) {
        String address = null;
        if (order.getDestinationLocation() != null) {
            address = order.getDestinationLocation().getAddress();
        }
        final SystemSettings setting = DataManager.getInstance().getSystemSetting();
        final String message;
        if (order.getFixedChargePrice() > 0) {
            final Object[] args = new Object[2];
            args[0] = address;
            args[1] = OrderTextFormatter.formatSizedPrice(setting.getCurrencySymbol(), order.getFixedChargePrice(), setting.getRegionID(), 1f);
            message = getResources().getString(R.string.fix_price_change_message, args);
        } else if (address != null) {
            message = getResources().getString(R.string.regular_price_change_message, address);
        } else {
            message = getResources().getString(R.string.regular_price_no_destination_message);
        }
        showDialog(new DBXDialogItem.Builder().setMessage(message)
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(false).setRequestCode(DIALOG_PRICE_CHANGE)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }

    /**
     * Plays the warning sound before showing the dialog, which cannot be cancelled.
     */
    public final void showCustomerCareCancelDialog() {
        alertPlayer.playWarning();
        showDialog(new DBXDialogItem.Builder().setMessage(getString(R.string.customer_care_cancel_order))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(false).setDialogType(7).setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }


    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.offer_details_menu, menu);
        return true;
    }

    /**
     * The arrow placeholders are reset to invisible before updatePanelMenuItem may hide the right
     * one. Ride preferences show for a Waiting order while the panel is closed, and are hidden
     * when the drawer is open or there is no order or trip.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppLogger.info("onPrepareOptionsMenu enter");
        if (isFinishing()) {
            AppLogger.info("onPrepareOptionsMenu, finishing");
            return false;
        }
        final boolean drawerOpen = isDrawerOpen();
        final boolean upcomingOrderSet = hasUpcomingOrder();
        arrowPlaceHolder.setVisibility(View.INVISIBLE);
        arrowLeftPlaceHolder.setVisibility(View.INVISIBLE);
        if (getOptionsMenu() != null && !drawerOpen && (upcomingOrderSet || isActiveTrip())) {
            final Order order = getCurrentOrder();
            updatePanelMenuItem();
            if (order != null && order.getStatus() == Order.OrderStatus.Waiting && order.getRidePreferences() != null
                    && !orderDetailsShown) {
                showRidePreferences(order.getRidePreferences(), order.getPassenger(), true);
            }
        } else {
            hideRidePreferences();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Every item click is tracked before the id check. The panel item toggles the trip details
     * during a trip and the order details otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLogger.info("onOptionsItemSelected");
        trackPanelButtonClicked();
        if (item.getItemId() == R.id.btn_menu_item_panel) {
            if (isActiveTrip()) {
                if (orderDetailsShown) {
                    hideTripDetails();
                } else {
                    showTripDetails();
                }
            } else {
                if (orderDetailsShown) {
                    hideOrderDetailsPanel();
                } else {
                    onShowOrderDetails();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * True while the fragment is in the manager, visible or not.
     */
    public boolean isAddingDestination() {
        return getActivityFragmentManager().findFragmentByTag(AddDestinationFragment.TAG) != null;
    }

    /**
     * A short message in the dialog style: icon, title and subtitle, closed by itself after
     * durationMs (at least a second). An empty button text shows no button. The app dialogs have
     * no accent colour of their own, so colorRes is not drawn.
     */
    public final void showToastMessage(int dialogId, int colorRes, String title, String subtitle, int iconRes,
                                       String buttonText, long durationMs, boolean cancelable) {
        // The duration is turned into whole seconds with a floor of 1: 3000 ms gives 3, and 500 ms
        // gives 0, raised to 1.
        showDialog(new DBXDialogItem.Builder()
                .setDialogId(dialogId)
                .setTitle(title)
                .setMessage(subtitle)
                .setIcon(iconRes)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? null : buttonText)
                .setTimeout((int) Math.max(1L, durationMs / 1000L))
                .setCancelable(cancelable)
                .build());
    }

    /**
     * Coming next job toast, shown once when the next job is pending.
     */
    public final void showNextJobToast() {
        // The pending flag is cleared before the message shows, so the message appears once.
        if (!isInBackground && DriverPreferences.hasNextJobPending(this)) {
            DriverPreferences.clearNextJobPending(this);
            showToastMessage(DIALOG_CALCULATING_NEXT_JOB,
                    R.color.leafy_green,
                    getString(R.string.your_next_job_start),
                    getString(R.string.calculating_route),
                    R.drawable.ic_v,
                    "",
                    3000L,
                    true);
        }
    }

    /**
     * Releases the support chat helper, and in debug builds stops the mock route and clears its
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getIntercomSupport().release();
        if (BuildVariant.isDebug()) {
            clearDebugRouteView();
            MockRouteServiceUiHelper.INSTANCE.stopMockRoute();
        }
    }

    /**
     * A null code is ignored. Yes on the end ride popup ends the ride. OK on a failed calculation
     * turns payment off and resumes the trip. Yes on either stop-receiving-jobs popup switches to
     * free.
     */
    @Override
    public void onDialogPositiveClicked(Integer resultCode) {
        if (resultCode == null) {
            return;
        }
        switch (resultCode) {
            case DIALOG_END_RIDE_REQUEST:
                endRide();
                break;
            case DIALOG_CALCULATION_FAILED:
                shouldAllowPayment = false;
                rideService.onTripCanceled();
                break;
            case DIALOG_STOP_RECEIVING_JOBS_BUSY_2_FREE:
            case DIALOG_STOP_RECEIVING_JOBS_FREE_2_BUSY:
                setFreeState(true);
                setFreeBusyState(true);
                trackEvent("dbx|busy_screen|stop_receiving_jobs_feature|pop_up|yes_button_clicked");
                break;
            default:
                super.onDialogPositiveClicked(resultCode);
                break;
        }
    }

    /**
     * Declining the end ride popup turns payment off again.
     */
    @Override
    public void onDialogNegativeClicked(Integer resultCode) {
        if (resultCode == null) {
            return;
        }
        if (resultCode == DIALOG_END_RIDE_REQUEST) {
            shouldAllowPayment = false;
        } else {
            super.onDialogNegativeClicked(resultCode);
        }
    }

    /**
     * The order panel closes first, then the destination search; false leaves the back press to
     * the caller.
     */
    @Override
    public boolean handleBackPressed() {
        if (getActivityFragmentManager().findFragmentByTag(OrdersTabsDetailsFragment.TAG) != null) {
            hideOrderDetailsPanel();
            return true;
        }
        if (isAddingDestination()) {
            hideDestinationSearch();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldShowOfferOverlay() {
        return false;
    }

    /**
     * The loader gets the charging engine and a snapshot of the ride status times, drop-off
     * location, speed and stops as they are now.
     */
    @Override
    @NonNull
    public ChargingLoader onCreateLoader(int id, Bundle args) {
        AppLogger.info("Loader for charging engine calc was created");
        RideStatus rideState = getRideStatus();
        return new ChargingLoader(
                this,
                rideService.getChargingEngine(),
                rideState.getPickupTime(),
                rideState.getDropOffTime(),
                rideState.getArrivalTime(),
                rideState.getLastPositionTime(),
                rideState.getDropOffLocation(),
                rideState.getDriverSpeed(),
                rideState.getStops());
    }

    /**
     * Payment is turned off so later status updates do not restart the loader. The result is
     * handled through the handler after this callback returns, and the loader is destroyed.
     */
    @Override
    public void onLoadFinished(Loader loader, Object charging) {
        AppLogger.debug("onLoadFinished enter, id = {}", loader.toString());
        shouldAllowPayment = false;
        activityHandler.post(this::handleChargingResult);
        getSupportLoaderManager().destroyLoader(PAYMENT_LOADER_ID);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        AppLogger.warn("On loader reset. id = " + loader.getId());
    }

    /**
     * Zero when there is no ride status.
     */
    @Override
    public long getExitStopGeoFenceTime() {
        final RideStatus rideState = getRideStatus();
        return rideState != null ? rideState.getEtaUpdateTime() : 0L;
    }

    /**
     * Without a fix, the click waits for one. Otherwise the settings decide between asking for
     * confirmation, whose Yes calls endRide, and ending at once.
     */
    @Override
    public void onEndRideConfirmed() {
        AppLogger.info("onEndRideClicked");
        if (getLocationTracker().getLastKnownLocation() == null) {
            AppLogger.info("onEndRideClicked, lastKnowLocation == null");
            waitForLocation(RideControlClickNoLocation.EndRide);
            return;
        }
        //check if to show end ride pop up
        if (DataManager.getInstance().getSystemSetting().showRideEndPopUp()) {
            AppLogger.info("onEndRideClicked, showDialogTwoButtons");
            showDialog(new DBXDialogItem.Builder().setMessage(getString(R.string.dma_dialog_end_ride_popup_text))
                    .setPositiveButton(getString(R.string.global_yes))
                    .setNegativeButton(getString(R.string.global_no))
                    .setCancelable(true).setRequestCode(DIALOG_END_RIDE_REQUEST).setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build());
        } else {
            endRide();
        }
    }

    /**
     * The destination is passed to updateLocation before the ride ends. The progress dialog shown
     * here stays until handleChargingResult hides it.
     */
    public final void endRide() {
        updateLocationForEndRide();
        if (isProofOfDeliveryRequired()) {
            AppLogger.info("onEndRideClicked, start ProofOfDeliveryActivity");
            // The ride ends at payment, whose screens the proof screen opens; shouldAllowPayment
            // stays false, so no second payment screen opens here. A cancelled proof resumes it.
            if (rideService != null) {
                rideService.onRideEnded();
            }
            startActivityForResult(ProofOfDeliveryActivity.createIntent(this), REQ_PROOF_OF_DELIVERY_SIGNATURE);
        } else {
            AppLogger.info("onEndRideClicked, notify ridesService");
            if (rideService != null) {
                shouldAllowPayment = true;
                rideService.onRideEnded();
                trackEndRide();
                showProgress(getString(R.string.calculating), 0);
            } else {
                AppLogger.info("DIALOG_END_RIDE_REQUEST_CODE, notify ridesService fail, no ride service");
            }
        }
    }

    /**
     * Without a calculation result, the driver sees a failure dialog whose OK resumes the trip;
     * otherwise the ride is submitted for payment.
     */
    public final void handleChargingResult() {
        hideProgressDialog();
        if (!getChargingEngine().hasCalculationResult()) {
            analytics.trackCalculationFailure(getString(R.string.failed_to_calculate));
            showDialog(new DBXDialogItem.Builder().setMessage(getString(R.string.failed_to_calculate))
                    .setPositiveButton(getString(R.string.global_ok))
                    .setCancelable(true).setRequestCode(DIALOG_CALCULATION_FAILED)
                    .setStyle(DBXDialogItem.DialogStyle.InfoDialog).build());
        } else {
            onEndRideSubmit();
        }
    }

    public final boolean isProofOfDeliveryRequired() {
        final Order order = getCurrentOrder();
        return order != null && order.getProofOfDeliveryRequired();
    }

    /**
     * A server-priced order without charging data finishes without a payment screen; other orders
     * go to takePayment. The ride status must still hold the order.
     */
    public final void onEndRideSubmit() {
        final Order order = getRideStatus().getOrder();
        if (order.getPriceOrigin() == Order.PriceOrigin.Server && order.getChargingData() == null) {
            onOrderFinished(order);
            showPaymentSuccess();
        } else {
            takePayment(order);
        }
    }


    /**
     * If the switch was unchecked, setFreeState's setChecked(true) also runs setFreeBusyState
     * through the switch listener.
     */
    @Override
    public void onSwitchToFreeRequested() {
        updateFreeState();
        setFreeState(true);
    }

    /**
     * The switch is unchecked and the toolbar reset before the base class handles busy.
     */
    @Override
    public void onBusySelected() {
        setFreeState(false);
        resetToolbar();
        super.onBusySelected();
    }

    /**
     * offerIgnored is set before setFreeState(false). The switch listener that follows then skips
     * its status report, because a forced busy status was already sent.
     */
    @Override
    public void onOfferIgnored() {
        super.onOfferIgnored();
        offerIgnored = true;
        setDriverStatus(false, true);
        hideDialog();
        setFreeState(false);
        showDialog(new DBXDialogItem.Builder().setMessage(textProvider.getText(MediaTexts.OfferIgnoreToBusy))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true).setRequestCode(DIALOG_OFFER_IGNORED)
                .setStyle(DBXDialogItem.DialogStyle.AlertDialog).build());
    }

    /**
     * Puts the switch back to unchecked, which runs the listener if it was checked.
     */
    @Override
    public void onBusyRequestFailed() {
        super.onBusyRequestFailed();
        freeBusySwitch.setChecked(false);
    }

    @Override
    public boolean isFreeSwitchChecked() {
        return freeBusySwitch.isChecked();
    }

    @Override
    public boolean isDestinationSearchVisible() {
        // Looks the search up by this fixed tag and counts it only while visible.
        Fragment fragment = getActivityFragmentManager().findFragmentByTag("BaseGoogleAutocompleteF");
        return fragment != null && fragment.isVisible();
    }

    @Override
    public boolean isOrderDetailsShown() {
        return orderDetailsShown;
    }

    /**
     * Tells the service, hides the pickup zoom and shows the arrival prompt. For a multiple ride
     * with the new ride details, the tracker is told and the details panel opens.
     */
    public final void onArrivedConfirmed(Order order) {
        rideService.onArrivedAtPickup();
        setPickupButtonVisible(false);
        onWaitingStarted(order, getRideStatus().getEta(), true);

        if (OrderUtils.isMultipleRide(order) && featureFlags.isNewRideDetailsEnabled()) {
            orderDetailsTracker.onArrived();
            onShowOrderDetails();
        }
    }

    /**
     * Sets the ride price from the engine's total, then picks the screen: keypad, meter, or
     * payment selection unless skipped. Without a screen, the ride finishes here and opens the
     * rating screen when the order allows it. Each screen's request code lets onActivityResult
     * handle a cancel.
     */
    public final void takePayment(Order order) {
        String currencySymbol = DataManager.getInstance().getSystemSetting().getCurrencySymbol();
        // The charging engine's fare is the order's price, which the payment screens charge.
        if (getChargingEngine() != null) {
            rideService.setOrderPrice(getChargingEngine().getTotalCostForCharge());
        }
        if (getChargingEngine() != null && getChargingEngine().isShowKeypad()) {
            final Intent intent = PaymentWithKeypadActivity.createIntent(this);
            startActivityForResult(intent, PAYMENT_WITH_KEYPAD_REQUEST_CODE);
        } else if (getChargingEngine() != null && getChargingEngine().isShowCounter()) {
            final Intent intent = PaymentWithMeterActivity.createIntent(
                    this,
                    currencySymbol,
                    regionId);
            startActivityForResult(intent, PAYMENT_WITH_TABLET_REQUEST_CODE);
        } else if (getChargingEngine() != null && !getChargingEngine().isPaymentSelectionSkipped()) {
            final Intent intent = PaymentSelectionActivity.createIntent(this);
            startActivityForResult(intent, PAYMENT_WITH_IPP_REQUEST_CODE);
        } else {
            AppLogger.info("takePayment, Finish ride in main activity");
            onOrderFinished(order);
            showPaymentSuccess();
            if (order.rateRideEnabled()) {
                startActivity(RateRiderActivity.createIntent(this, order.getId(), order.isMultipleRides()));
            } else {
                onOrderFinished();
            }
        }
    }

    /**
     * Plays the accepted sound, shows the success toast and returns the screen to idle.
     */
    public void showPaymentSuccess() {
        alertPlayer.playPaymentAccepted();
        ToastUtils.showCustomToast(findViewById(android.R.id.content), R.layout.custom_toast_positive,
                R.id.custom_toast_container,
                getString(R.string.payment_charge_successfully), true, 0);
        finishRide();
    }

    /**
     * The ride status the ride controls read the arrival and last position times from.
     */
    @Override
    public RideStatus getActiveRideStatus() {
        return getRideStatus();
    }

    @Override
    public QueueActionHandler getQueueActionHandler() {
        return getRideService();
    }

    @Override
    public boolean isExternalNavEnabled() {
        return DataManager.getInstance().getSystemSetting().isNavigationExternalAppEnabled();
    }

    /**
     * Before boarding, the ride controls' first press is the arrival at the pickup.
     */
    @Override
    public void onRideDetailsRequested() {
        onArrivedClicked();
    }

    /**
     * The stop points are done, so the ride goes on as after a ride button press.
     */
    @Override
    public void onStopPointsCleared() {
        onRideButtonPressed();
    }

    @Override
    public void onTripDetailsRequested() {
        showTripDetails();
    }

    /**
     * The ride controls leave the screen.
     */
    @Override
    public void onRideStopped() {
        hideRideControls();
    }

    /**
     * A stop point is done: the map's stop points follow the order's remaining stops.
     */
    @Override
    public void onStopPointDone() {
        arrivalBlocked = false;
        final Order order = getCurrentOrder();
        if (order != null) {
            updateStopPoints(order);
        }
    }

    /**
     * A stop was added at the given location: the map's stop points are redrawn from the order.
     */
    @Override
    public void onNextStopAdded(@NonNull Location location) {
        AppLogger.info("onNextStopAdded " + location.getLatitude() + "," + location.getLongitude());
        final Order order = getCurrentOrder();
        if (order != null) {
            updateStopPoints(order);
        }
    }

    /**
     * The trip details asked for a break of durationSeconds; the service requests it now, on the
     * trip (its first argument reaches the request's trip id, its second the duration).
     */
    @Override
    public void onBreakStarted(int tripId, int durationSeconds) {
        if (rideService != null) {
            rideService.requestBreak(tripId, durationSeconds);
        }
    }

    /**
     * The trip's break is cancelled; the service knows the break by its trip.
     */
    @Override
    public void onBreakCancelled(int tripId) {
        if (rideService != null) {
            rideService.cancelBreak(tripId);
        }
    }

    /**
     * The trip details are on screen while enabled; the service keeps the trip shown as active.
     */
    @Override
    public void setPollingEnabled(boolean enabled) {
        if (rideService != null) {
            rideService.setActiveTrip(enabled);
        }
    }

    /**
     * A details panel (trip details, order details or the destination search) came over the map.
     */
    public final void onPanelShown() {
        onPanelStateChanged(true);
    }

    /**
     * The details panel left the map.
     */
    public final void onPanelHidden() {
        onPanelStateChanged(false);
    }

    /**
     * Has no effect before the action bar exists.
     */
    public final void setToolbarSubtitle(String subtitle) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    /**
     * Back to the plain toolbar: the title without any subtitle; the custom view (the free/busy
     * switch) stays, hideFreeBusySwitch and stopActionBarTimer take theirs off.
     */
    public final void resetToolbar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setSubtitle(null);
        }
    }

    /**
     * Binds to the rides service; onServiceConnected sets rideService once it is up.
     */
    public final void bindRideService() {
        getServiceConnector().bind(this, this);
    }

    /**
     * After the trip's stops and routes are redrawn, the camera fits them all.
     */
    public final void refreshTripMap() {
        if (getMapStateMachine() != null) {
            getMapStateMachine().fitToMarkers();
        }
    }

    /**
     * The order details panel's view, or null while the panel is not added.
     */
    public final View getOrderPanelView() {
        final Fragment fragment = getActivityFragmentManager().findFragmentByTag(OrdersTabsDetailsFragment.TAG);
        return fragment != null ? fragment.getView() : null;
    }

    /**
     * Finds the current controls without building new ones, unlike getRideControls; may return
     * null.
     */
    public final RideControlFragment findRideControls() {
        return (RideControlFragment) getActivityFragmentManager().findFragmentByTag(RideControlFragment.Factory.tag());
    }

    /**
     * This can build and commit a new controls fragment, and it clears controlsDirty once it has.
     * The trip screens cast the result to TripControlsFragment, so it must be built with
     * isActiveTrip() true while a trip runs.
     */
    public final RideControlFragment getRideControls() {
        final FragmentManager fragmentManager = getActivityFragmentManager();
        final RideControlFragment.Factory companion = RideControlFragment.Factory;
        RideControlFragment controls = (RideControlFragment) fragmentManager.findFragmentByTag(companion.tag());
        // Dirty controls are removed before the replacement check.
        if (controlsDirty) {
            hideRideControls();
        }
        if (shouldReplaceRideControls(controls)) {
            hideFreeBusySwitch();
            final SystemSettings systemSetting = DataManager.getInstance().getSystemSetting();
            // Built for a trip or an order and for a single or multiple ride, with the external
            // navigation settings. The switch is hidden first because the controls take over the
            // screen.
            controls = companion.create(isActiveTrip(), OrderUtils.isMultipleRide(getCurrentOrder()),
                    systemSetting.isNavigationExternalAppEnabled(),
                    systemSetting.isNavigationExternalAppEnabledToPickup(),
                    systemSetting.isNavigationExternalAppEnabledToDestination());
            commitDialogTransaction(fragmentManager.beginTransaction().replace(R.id.fl_rml_controls_container, controls, companion.tag()));
            controlsDirty = false;
        }
        return controls;
    }

    /**
     * Sets the promotions margin for the free state and removes whichever busy UI the busy screen
     * variant shows; switchToBusyUi adds it.
     */
    public final void showFreeLayout() {
        getActivePromotionsWidget().setStackViewMargin(getResources().getDimension(
                R.dimen.cbp_widget_margin_top_on_free));
        if (featureFlags.getBusyScreenVariant() == BusyScreenVariant.MAP) {
            hideBusyLabel();
        } else {
            hideBusyOverlay();
        }
    }

    /**
     * Dismisses the busy dialog when one is open.
     */
    public void dismissBusyDialog() {
        Fragment fragment = getActivityFragmentManager().findFragmentByTag(BusyDialogFragment.TAG);
        if (fragment != null) {
            ((BusyDialogFragment) fragment).dismiss();
        }
    }

    /**
     * The slide-out animation plays only when an overlay is there to remove.
     */
    public final void hideBusyOverlay() {
        dismissBusyDialog();
        final FragmentManager fragmentManager = getActivityFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(BusyContainerFragment.TAG);
        if (fragment != null) {
            commitDialogTransaction(fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top).remove(fragment));
        }
    }

    public final void hideBusyLabel() {
        busyLabel.setVisibility(View.GONE);
    }

    public final void showBusyLabel() {
        busyLabel.setVisibility(View.VISIBLE);
        getActivePromotionsWidget().setStackViewMargin(getResources().getDimension(R.dimen.cbp_widget_margin_top_on_busy));
    }


    /**
     * Dismisses the bonus dialog, and refreshes the loyalty bar when the bonus was shown for a
     * dialog.
     */
    @Override
    public void onCloseRequested() {
        final Fragment activationFragment = getSupportFragmentManager().findFragmentByTag(DialogBonusFragment.CLASS_NAME);
        if (activationFragment != null) {
            ((DialogFragment) activationFragment).dismiss();
        }
        if (showBonusDialog) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(DriverLoyaltyBarFragment.TAG);
            if (fragment != null) {
                ((DriverLoyaltyBarFragment) fragment).refreshBar();
            }
        }
    }

    /**
     * Zero without a ride status or stops.
     */
    @Override
    public int getStopCount() {
        final RideStatus rideState = getRideStatus();
        return rideState != null && rideState.getStops() != null ? rideState.getStops().size() : 0;
    }

    /**
     * A VIP passenger gets the VIP pickup icon. The order must have a pickup location.
     */
    public final void showPickupOnMap(Order order) {
        if (getMapStateMachine() != null) {
            getMapStateMachine().showPickupMarker(order.getPickupLocation().getLatitude(),
                    order.getPickupLocation().getLongitude(),
                    order.getPassenger() != null && order.getPassenger().isVip() ? R.drawable.ic_map_pickup_vip : R.drawable.ic_map_pickup);
        }
    }

    public final void showPickupAndRoute(Order order, EstimatedTimeArrival eta, boolean showRoute) {
        showPickupOnMap(order);
        displayRoute(eta, showRoute);
    }

    /**
     * The pickup route is drawn when the route type is Always or Pickup.
     */
    public final void showOrderEta(EstimatedTimeArrival eta, Order order) {
        setPaidWaitingFlag(false);
        final SystemSettings.GoogleRouteType routeType =
                DataManager.getInstance().getSystemSetting().getGoogleRouteType();
        showPickupAndRoute(order, eta,
                routeType == SystemSettings.GoogleRouteType.Always || routeType == SystemSettings.GoogleRouteType.Pickup);
    }

    /**
     * Draws the destination and the zoom button when there is a destination. The route is drawn
     * when the route type is Always or Destination. Orders without the new order structure also
     * get their stop points.
     */
    public final void displayDestinationAndRouteOnMap(Order order, EstimatedTimeArrival eta) {
        if (order.getDestinationLocation() != null && getMapStateMachine() != null) {
            getMapStateMachine().showDestination(order.getDestinationLocation().getLatitude(),
                    order.getDestinationLocation().getLongitude());
            AppLogger.info("displayDestinationAndRouteOnMap --> showZoomDestinationButton");
            showZoomDestinationButton();
        }
        final SystemSettings.GoogleRouteType routeType =
                DataManager.getInstance().getSystemSetting().getGoogleRouteType();
        final boolean shouldDisplayRoute = routeType == SystemSettings.GoogleRouteType.Always || routeType == SystemSettings.GoogleRouteType.Destination;
        displayRoute(eta, shouldDisplayRoute);
        if (getMapStateMachine() != null && !order.isNewOrderStructure()) {
            getMapStateMachine().showStopPoints(order.getStopPoints());
        }
    }

    public final void showZoomDestinationButton() {
        findViewById(R.id.btn_zoom_destination).setVisibility(View.VISIBLE);
    }

    /**
     * Checks that the destination of the current order can be edited while driving.
     */
    public final boolean isDestinationEditableDriving(Order currentOrder) {
        return currentOrder.isDestinationEditable() && currentOrder.getStatus() == Order.OrderStatus.Driving;
    }

    /**
     * Opens the search only while the destination is editable and the order is driving; the
     * country code comes from the server region.
     */
    @Override
    public void onAddDestinationClicked() {
        final Order order = getRideStatus().getOrder();
        if (isDestinationEditableDriving(order)) {
            final String placesApi = DataManager.getInstance().getSystemSetting().getPlacesApi();
            showAddDestinationFragment(DistanceFormatter.regionCode(DataManager.getInstance().getServerRegionId()),
                    placesApi, order.getId(), order.getDestinationLocation() != null);
        }
    }

    /**
     * Closes the order panel first; without an order, the search gets order id 0 and no
     * destination.
     */
    public final void showDestinationSearch() {
        hideOrderDetailsPanel();
        final String placesApi = DataManager.getInstance().getSystemSetting().getPlacesApi();
        final String countryCode = DistanceFormatter.regionCode(DataManager.getInstance().getServerRegionId());
        final Order order = getCurrentOrder();
        final boolean hasDestination = order != null && order.getDestinationLocation() != null;
        showAddDestinationFragment(countryCode, placesApi, order != null ? order.getId() : 0, hasDestination);
    }

    /**
     * An existing fragment is reused: a visible one is refreshed in place, and a hidden one is
     * committed again. The panel menu item is hidden while the search is open.
     */
    public final void showAddDestinationFragment(String countryCode, String placesApi, int orderId, boolean hasDestination) {
        final FragmentManager fragmentManager = getActivityFragmentManager();
        final String tag = AddDestinationFragment.TAG;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = AddDestinationFragment.newInstance(countryCode, placesApi, orderId, hasDestination);
        }
        if (fragment.isVisible()) {
            ((BaseGoogleAutocompleteFragment) fragment).refresh();
        } else {
            commitDialogTransaction(fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit)
                    .replace(R.id.fl_rml_add_dest_frag_container, fragment, tag));
        }
        hidePanelMenuItem();
    }

    /**
     * Only a shown search is removed, through hideFragmentByTag.
     */
    public final void hideDestinationSearch() {
        final FragmentManager fragmentManager = getActivityFragmentManager();
        final String tag = AddDestinationFragment.TAG;
        if (BaseGoogleAutocompleteFragment.isShown(tag, fragmentManager)) {
            hideFragmentByTag(tag);
        }
    }

    /**
     * Update upcoming order details in the order details panel.
     *
     * @param order that needs to be updated.
     */
    public final void updateUpcomingOrderDetails(Order order) {
        final OrdersTabsDetailsFragment detailsFragment =
                (OrdersTabsDetailsFragment) getActivityFragmentManager().findFragmentByTag(OrdersTabsDetailsFragment.TAG);
        // Skipped while the service has no charging engine.
        if (detailsFragment != null && rideService.getChargingEngine() != null) {
            detailsFragment.updateOrder(OrderDetailsType.Upcoming, order);
        }
    }

    /**
     * Show zoom destination button.
     *
     * @param order Current active order.
     */
    public final void updateDestinationMarker(Order order) {
        // getOrderStatus is the status saved at the start of onRideStatusChangedWithOrder, so the
        // marker appears only in Waiting or Driving.
        if ((getOrderStatus() == Order.OrderStatus.Waiting ||
                getOrderStatus() == Order.OrderStatus.Driving) &&
                order.getDestinationLocation() != null &&
                getMapStateMachine() != null) {
            getMapStateMachine().setDestinationMarker(order.getDestinationLocation().getLatitude(), order.getDestinationLocation().getLongitude());
            showZoomDestinationButton();
        }
    }

    /**
     * Lets the controls redraw their waiting state.
     */
    public final void refreshWaitingState() {
        getRideControls().refreshWaitingState();
    }

    public final void hideZoomDestinationButton() {
        findViewById(R.id.btn_zoom_destination).setVisibility(View.GONE);
    }

    /**
     * Added once, while no fragment has the tag. Its top offset is the Y of the map icons, rounded
     * (340.6 gives 341), or 270 dp when those icons are gone.
     */
    public final void showRidePreferences(RidePreferences ridePreferences, Passenger passenger, boolean isLong) {
        FragmentManager fragmentManager = getActivityFragmentManager();
        final String tag = RidePreferencesFragment.TAG;
        if (fragmentManager.findFragmentByTag(tag) == null) {
            setPassengerOnRideFlag(true);
            final View mapOverlaysLayout = findViewById(R.id.ride_map_layout_id).findViewById(R.id.ll_rml_map_icons);

            int top = mapOverlaysLayout.getVisibility() == View.GONE ? DensityUtils.dpToPx(270) : Math.round(mapOverlaysLayout.getY());
            Fragment ridePreferencesFragment = RidePreferencesFragment.newInstance(ridePreferences, passenger,
                    getDriver().getName(), isLong, top);

            commitDialogTransaction(getActivityFragmentManager().beginTransaction().add(android.R.id.content, ridePreferencesFragment, tag));
        }
    }

    public final void setPassengerOnRideFlag(boolean passengerOnRide) {
        passengerOnRideFlag = passengerOnRide;
    }

    /**
     * Ride preferences show only where the feature hub enables them.
     */
    public final boolean isRidePreferencesEnabled() {
        return featureFlags.isRidePreferencesEnabled();
    }

    /**
     * A fragment that is not visible is left in place and the flag is not cleared.
     */
    public final void hideRidePreferences() {
        Fragment ridePreferencesFragment = getActivityFragmentManager()
                .findFragmentByTag(RidePreferencesFragment.TAG);
        if (ridePreferencesFragment != null && ridePreferencesFragment.isVisible()) {
            commitDialogTransaction(getActivityFragmentManager().beginTransaction().remove(ridePreferencesFragment));
            setPassengerOnRideFlag(false);
        }
    }


    /**
     * Paid waiting needs both the ride status's fee flag and the per-order paid flag stored in
     * preferences; otherwise the free waiting text shows.
     */
    public final void updateWaitingTitle() {
        Order order = getCurrentOrder();
        if (order != null && order.getStatus() == Order.OrderStatus.Waiting) {
            final String category = order.getCategory();
            if (isTripPaidWaiting() && PrefsHelper.isWaitingPaidTime(this, order.getId())) {
                String status = textProvider.getText(MediaTexts.PostArrivedPaidWaitingTimeStatusName, category);
                setColoredCounterText(status, R.color.ride_counter_color);
            } else {
                String status = textProvider.getText(MediaTexts.PostArrivedFreeWaitingTimeStatusName, category);
                setCounterText(status, R.color.black);
            }
        }
    }

    /**
     * The current ride's free waiting time is over: the waiting fee started for it.
     */
    public final boolean isTripPaidWaiting() {
        final RideStatus ridePrg = getRideStatus();
        return ridePrg != null && ridePrg.isWaitingFeeStarted();
    }

    /**
     * Writes the per-order flag only when it changes; nothing is written without a current order.
     */
    public final void setPaidWaitingFlag(boolean paidWaiting) {
        final Order order = getCurrentOrder();
        if (order != null && PrefsHelper.isWaitingPaidTime(this, order.getId()) != paidWaiting) {
            PrefsHelper.setWaitingPaidTime(this, order.getId(), paidWaiting);
        }
    }

    /**
     * Returns whether a route was drawn. With a confirmed upcoming order that has a cached
     * polyline, both routes are drawn together; otherwise only the current ETA's route.
     */
    public final boolean displayRoute(EstimatedTimeArrival eta, boolean show) {
        if (eta != null && show && eta.getEncodedPolyLine() != null && getMapStateMachine() != null) {
            if (hasConfirmedUpcomingOrder()) {
                final EstimatedTimeArrival upcomingEta = rideStatusHolder.restoreUpcomingEta();
                if (upcomingEta != null &&
                        upcomingEta.getEncodedPolyLine() != null) {
                    return getMapStateMachine().drawRoutes(eta.getEncodedPolyLine(), upcomingEta.getEncodedPolyLine(), -1, -1);
                }
                return applyEtaToMapForArrival(eta);
            }
            return applyEtaToMapForArrival(eta);
        }

        return false;
    }

    /**
     * The ETA must be non-null. A multi-leg ETA on a new-structure order draws its first leg and
     * the full route, each with its own colour; any other ETA draws a single route.
     */
    public final boolean applyEtaToMapForArrival(EstimatedTimeArrival eta) {
        if (getMapStateMachine() != null) {
            final Order order = getCurrentOrder();
            if (order != null && order.isNewOrderStructure() && eta.hasMultipleLegs()) {
                final EstimatedTimeArrival firstRoute = (EstimatedTimeArrival) eta.getLegs().get(0);
                updateDebugRoute(firstRoute.getEncodedPolyLine());
                // display all routes
                return getMapStateMachine().drawRoutes(firstRoute.getEncodedPolyLine(),
                        eta.getEncodedPolyLine(),
                        firstRoute.getRouteColor(),
                        eta.getRouteColor());
            }
            updateDebugRoute(eta.getEncodedPolyLine());
            return getMapStateMachine().drawRoute(eta.getEncodedPolyLine());
        }
        return false;
    }

    /**
     * The clock is now plus the ETA duration, so 600 seconds at 10:00 shows 10:10, formatted by
     * the device's 12 or 24 hour setting. No positive duration leaves the clock as it was.
     */
    public final void showEtaTime(EstimatedTimeArrival eta) {
        final SystemSettings.GoogleRouteType routeType =
                DataManager.getInstance().getSystemSetting().getGoogleRouteType();
        final boolean shouldDisplayRoute = routeType == SystemSettings.GoogleRouteType.Always
                || routeType == SystemSettings.GoogleRouteType.Pickup;
        showUpcomingPickupOnMap();
        displayRoute(eta, shouldDisplayRoute);
        final long durationSeconds = eta != null && eta.isSuccess() ? eta.getDurationInSeconds() : 0L;
        if (durationSeconds > 0L) {
            final long arrivalTimeMs = durationSeconds * 1000L + DateUtils.currentTimeMillis();
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(arrivalTimeMs);
            final String arrivalTime = ((SimpleDateFormat) DateFormat.getTimeFormat(this)).format(calendar.getTime());
            etaHourText.setText(arrivalTime);
        }
    }

    /**
     * The view model hears that the dialog was shown before it opens. The dialog cannot be
     * cancelled, and its buttons fall through to the base class's dialog handlers. The null return
     * serves the Kotlin Unit callback.
     */
    public final Unit showUrgentFutureOrderDialog(Unit consumableCommand) {
        getViewModel().onUrgentFutureOrderShown();
        final String title = textProvider.getTextByKey("driver.future_order.suggested_orders.urgent");
        final String message = textProvider.getTextByKey("driver.future_order.urgent_fo_popup.body_text");
        final String goTake = textProvider.getTextByKey("driver.future_order.urgent_fo_popup.positive_button");
        final String cancel = textProvider.getTextByKey("driver.future_order.urgent_fo_popup.negative_button");
        showDialog(new DBXDialogItem.Builder().
                setTitle(title).
                setMessage(message).
                setPositiveButton(goTake).
                setNegativeButton(cancel).
                setCancelable(false).
                setStyle(DBXDialogItem.DialogStyle.InfoDialog).
                setRequestCode(DIALOG_URGENT_FO).
                build());
        return null;
    }

    /**
     * The stats margin applies only while the busy UI is shown.
     */
    @Override
    public void onBusyStatsShown() {
        if (busyMode) {
            getActivePromotionsWidget().setStackViewMargin(getResources().getDimension(
                    R.dimen.cbp_widget_margin_top_on_busy_stats));
        }
    }

    public void setPickupButtonVisible(boolean show) {
        if (show) {
            findViewById(R.id.btn_zoom_pickup).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_zoom_pickup).setVisibility(View.GONE);
        }
    }

    /**
     * Debug builds attach the mock route helper to its two views.
     */
    public final void setupDebugRouteView() {
        if (!BuildVariant.isDebug()) {
            return;
        }
        MockRouteServiceUiHelper.INSTANCE.init(this,
                findViewById(R.id.internal_route_manager_expanded_view),
                findViewById(R.id.internal_route_manager_collapsed_view));
    }

    public final void clearDebugRouteView() {
        if (!BuildVariant.isDebug()) {
            return;
        }
        MockRouteServiceUiHelper.INSTANCE.resetViews();
    }

    /**
     * Nothing happens without a header. A distance of exactly 0.0 blocks the distance check, so
     * isTripStopReached accepts the next stop.
     */
    @Override
    public void updateDistance(double distance) {
        final ActionHeaderFragment headerFragment = (ActionHeaderFragment) getActivityFragmentManager().findFragmentByTag(ActionHeaderFragment.TAG);
        if (headerFragment != null) {
            RideActions.updateDistance(headerFragment, distance);
            if (distance == 0.0) {
                arrivalBlocked = true;
            }
        }
    }


    /**
     * The trip's first stop is the drop-off, so the trip needs at least one stop. The map is
     * redrawn with stops and routes, then the status card, controls, panel item and details
     * follow.
     */
    @Override
    public void showDrivingToDropOff(Trip trip, TripRoute route) {
        super.showDrivingToDropOff(trip, route);
        AppLogger.info("showDrivingToDropOff");
        showTripStopsOnMap(trip);
        if (route != null && getMapStateMachine() != null) {
            getMapStateMachine().drawRoutes(TripUtils.toPolyline(route.getNextAction()),
                    TripUtils.toPolyline(route.getFutureActions()), -1, -1);
        }
        final TripStop dropOffStop = (TripStop) trip.getStops().get(0);
        final TripRide dropOffRide = TripUtils.findRide(trip.getRides(), (TripStop) trip.getStops().get(0));
        final boolean isSingleRide = TripUtils.isSingleRide(trip);
        showDrivingToDropOffStatusCard(dropOffStop, dropOffRide, isSingleRide);
        ((BaseTripControlsFragment) getRideControls()).updateTripState(trip, dropOffStop, TripEvent.DRIVING_TO_DROP_OFF);
        updatePanelMenuItem();
        updateTripDetails(trip);
        refreshTripMap();
    }

    /**
     * Redraws the stops and routes, removes the break card and shows the pickup card; the controls
     * move to the driving-to-pickup state.
     */
    @Override
    public void showPickupRoute(Trip trip, TripStop pickupStop, TripRide pickupRide, TripRoute route) {
        AppLogger.info("showDrivingToPickup");
        showTripStopsOnMap(trip);
        if (route != null && getMapStateMachine() != null) {
            getMapStateMachine().drawRoutes(TripUtils.toPolyline(route.getNextAction()),
                    TripUtils.toPolyline(route.getFutureActions()), -1, -1);
        }
        hideOnBreakFragment();
        refreshTripMap();
        showDriveToPickupStatusCard(pickupStop, pickupRide);
        ((BaseTripControlsFragment) getRideControls()).updateTripState(trip, pickupStop, TripEvent.DRIVING_TO_PICKUP);
        updatePanelMenuItem();
        updateTripDetails(trip);
    }

    /**
     * Redraws the stops without a route and shows the at-pickup card.
     */
    @Override
    public void showAtPickup(Trip trip, TripStop pickupStop, TripRide pickupRide) {
        AppLogger.info("showAtPickup");
        showTripStopsOnMap(trip);
        showAtPickupStatusCard(pickupStop, pickupRide);
        ((BaseTripControlsFragment) getRideControls()).updateTripState(trip, pickupStop, TripEvent.AT_PICKUP);
        updatePanelMenuItem();
        updateTripDetails(trip);
    }

    /**
     * A business order restarts the timer from the given waiting time; other orders restart it
     * from the elapsed ride time.
     */
    @Override
    public void onStopAddedAt(String timeToSetTripIntoWaiting) {
        if (getCurrentOrder().isBusiness()) {
            startRideTimer(timeToSetTripIntoWaiting);
        } else {
            startRideTimer(null);
        }
    }

    /**
     * After the base class, the controls show the waiting fee.
     */
    @Override
    public void onWaitingFeeStarted() {
        super.onWaitingFeeStarted();
        getRideControls().showWaitingFee();
    }

    /**
     * Resumed controls drop the failed destination and redraw for the current status.
     */
    @Override
    public void onDestinationUpdateFailed() {
        final RideControlFragment rideControlsFragment = findRideControls();
        if (rideControlsFragment != null && rideControlsFragment.isResumed()) {
            rideControlsFragment.resetDestinationState();
            rideControlsFragment.updateRideControlsForStatus();
        }
    }

    @Override
    public void onOrderFinished() {
        super.onOrderFinished();
        hidePanelMenuItem();
    }

    /**
     * With the new ride details, the order panel closes when the timer restarts.
     */
    @Override
    public void onRideTimerReset() {
        startRideTimer(null);
        if (featureFlags.isNewRideDetailsEnabled()) {
            hideOrderDetailsPanel();
        }
    }

    /**
     * Fixes are passed on only while the GPS disruption feature is not OFF.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (featureFlags.getGpsDisruptionState().getValue() != GPSDisruptionFeatureState.OFF.getValue()) {
            updateLocation(location);
        }
    }

    /**
     * The low battery icon shows at 20 percent or less while unplugged (plugged 0 or less): level
     * 15 and plugged 0 show it, level 15 and plugged 2 hide it.
     */
    @Override
    public void onBatteryStatusChanged(int level, int plugged) {
        super.onBatteryStatusChanged(level, plugged);
        ImageView batteryIcon = findViewById(R.id.iv_rml_battery_indicator_icon);
        if (batteryIcon != null) {
            batteryIcon.setVisibility(level <= 20 && plugged <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        super.onConnectionChanged(connected);
        ImageView networkIcon = findViewById(R.id.iv_rml_3g_indicator_icon);
        if (networkIcon != null) {
            networkIcon.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Refreshes the upcoming order's details on every event. Taken and Cancelled or CustomerCare
     * are handled once per order id through currentOrderId, so a second Cancelled event for the
     * same id does nothing. Nothing happens without a service.
     */
    @Override
    public void onUpcomingRideStatusEvent(RideStatus upcomingRide) {
        if (upcomingRide != null && rideService != null) {
            final Order order = upcomingRide.getOrder();
            if (order != null) {
                AppLogger.infoFormat("onUpcomingRideStatusEvent, starting to handle upcoming order with id {}, status {}",
                        order.getId(), order.getStatus());
                updateUpcomingOrderDetails(order);
                switch (order.getStatus()) {
                    case Taken:
                        if (currentOrderId != order.getId()) {
                            currentOrderId = order.getId();
                            onUpcomingOrderTaken(order);
                        }
                        break;
                    case Cancelled:
                    case CustomerCare:
                        if (currentOrderId != order.getId()) {
                            currentOrderId = order.getId();
                            onUpcomingOrderCancelled(order);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Redraws stops and routes. A finished break puts the pause title back. The break card is
     * removed, and the flip point card and trip state follow.
     */
    @Override
    public void showFlipPoint(TripCheckPoint checkPoint, TripStop currentStop, TripRoute route, Trip trip) {
        AppLogger.info("showDrivingToFlipPoint");
        showTripStopsOnMap(trip);
        if (route != null && getMapStateMachine() != null) {
            getMapStateMachine().drawRoutes(TripUtils.toPolyline(route.getNextAction()),
                    TripUtils.toPolyline(route.getFutureActions()), -1, -1);
        }
        if (trip.getTripBreak() != null && trip.getTripBreak().getStatus() == Break.BreakStatus.OVER) {
            setActionBarTitle(R.string.trip_pause, R.color.warm_grey_two);
        }
        hideOnBreakFragment();
        showDriveToFlipPointStatusCard(currentStop);
        ((BaseTripControlsFragment) getRideControls()).updateTripState(trip, currentStop, TripEvent.DRIVING_TO_FLIP_POINT);
        updatePanelMenuItem();
        updateTripDetails(trip);
        refreshTripMap();
    }

    /**
     * Like showFlipPoint, but the subtitle is also cleared and the card and trip state are those
     * of the depot.
     */
    @Override
    public void showDepotRoute(TripCheckPoint checkPoint, TripStop currentStop, TripRoute route, Trip trip) {
        AppLogger.info("showDrivingToDepot");
        showTripStopsOnMap(trip);
        if (route != null && getMapStateMachine() != null) {
            getMapStateMachine().drawRoutes(TripUtils.toPolyline(route.getNextAction()),
                    TripUtils.toPolyline(route.getFutureActions()), -1, -1);
        }
        if (trip.getTripBreak() != null && trip.getTripBreak().getStatus() == Break.BreakStatus.OVER) {
            setActionBarTitle(R.string.trip_pause, R.color.warm_grey_two);
        }
        setToolbarSubtitle("");
        hideOnBreakFragment();
        showDriveToDepotStatusCard(currentStop);
        ((BaseTripControlsFragment) getRideControls()).updateTripState(trip, currentStop, TripEvent.DRIVING_TO_DEPOT);
        updatePanelMenuItem();
        updateTripDetails(trip);
        refreshTripMap();
    }

    /**
     * The status card builders below each bind a new header and replace the shared header
     * container under ActionHeaderFragment.TAG. That tag lets updateDistance, refreshActionHeader
     * and hideDriveToStatusFragment find the header.
     */
    public final void showDriveToPickupStatusCard(TripStop lastStop, TripRide pickupRide) {
        AppLogger.info("showDriveToPickupStatusCard");
        final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
        final ActionHeaderFragment headerFragment = ActionHeaderFragment.newInstance();
        RideActions.bindWithRide(headerFragment, this, lastStop,
                ActionHeaderBehaviourType.DriveToPickup, pickupRide);
        actionTransaction.replace(R.id.fl_rml_gett_together_container, headerFragment,
                ActionHeaderFragment.TAG);
        commitDialogTransaction(actionTransaction);
    }

    public final void showAtPickupStatusCard(TripStop lastStop, TripRide pickupRide) {
        AppLogger.info("showAtPickupStatusCard");
        final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
        final ActionHeaderFragment headerFragment = ActionHeaderFragment.newInstance();
        RideActions.bindWithRide(headerFragment, this, lastStop,
                ActionHeaderBehaviourType.AtPickup, pickupRide);
        actionTransaction.replace(R.id.fl_rml_gett_together_container, headerFragment,
                ActionHeaderFragment.TAG);
        commitDialogTransaction(actionTransaction);
    }

    /**
     * The exit flag passed to the drop-off binding is the single-ride flag from
     * showDrivingToDropOff.
     */
    public final void showDrivingToDropOffStatusCard(TripStop lastStop, TripRide dropOffRide, boolean exit) {
        AppLogger.info("showDrivingToDropOffStatusCard");
        final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
        final ActionHeaderFragment headerFragment = ActionHeaderFragment.newInstance();
        RideActions.bindDropOff(headerFragment, this, lastStop,
                ActionHeaderBehaviourType.DriveToDropOff, dropOffRide, exit);
        actionTransaction.replace(R.id.fl_rml_gett_together_container, headerFragment,
                ActionHeaderFragment.TAG);
        commitDialogTransaction(actionTransaction);
    }

    public final void showAtDepotStatusCard(TripStop lastStop) {
        final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
        final ActionHeaderFragment headerFragment = ActionHeaderFragment.newInstance();
        RideActions.bind(headerFragment, this, lastStop,
                ActionHeaderBehaviourType.AtDepot);
        actionTransaction.replace(R.id.fl_rml_gett_together_container, headerFragment,
                ActionHeaderFragment.TAG);
        commitDialogTransaction(actionTransaction);
    }

    public final void showDriveToDepotStatusCard(TripStop lastStop) {
        AppLogger.info("showDriveToDepotStatusCard");
        final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
        final ActionHeaderFragment headerFragment = ActionHeaderFragment.newInstance();
        RideActions.bind(headerFragment, this, lastStop,
                ActionHeaderBehaviourType.DriveToDepot);
        actionTransaction.replace(R.id.fl_rml_gett_together_container, headerFragment,
                ActionHeaderFragment.TAG);
        commitDialogTransaction(actionTransaction);
    }

    public final void showDriveToFlipPointStatusCard(TripStop lastStop) {
        AppLogger.info("showDriveToFlipPointStatusCard");
        final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
        final ActionHeaderFragment headerFragment = ActionHeaderFragment.newInstance();
        RideActions.bind(headerFragment, this, lastStop,
                ActionHeaderBehaviourType.DriveToFlipPoint);
        actionTransaction.replace(R.id.fl_rml_gett_together_container, headerFragment,
                ActionHeaderFragment.TAG);
        commitDialogTransaction(actionTransaction);
    }

    /**
     * Refreshes the header when one is shown, such as after a broadcast route update.
     */
    public void refreshActionHeader() {
        final ActionHeaderFragment headerFragment = (ActionHeaderFragment) getActivityFragmentManager().findFragmentByTag(ActionHeaderFragment.TAG);
        if (headerFragment != null) {
            RideActions.refresh(headerFragment);
        }
    }

    public final void hideDriveToStatusFragment() {
        AppLogger.info("hideDriveToStatusFragment");
        Fragment headerFragment = getActivityFragmentManager().findFragmentByTag(ActionHeaderFragment.TAG);
        if (headerFragment != null) {
            final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
            actionTransaction.remove(headerFragment);
            commitDialogTransaction(actionTransaction);
        }
    }

    /**
     * The whole map is cleared first, so routes must be drawn after this call.
     */
    public final void showTripStopsOnMap(Trip trip) {
        if (getMapStateMachine() != null) {
            getMapStateMachine().clearMap();
            ArrayList<Integer> stopIcons = TripUtils.getStopIcons(this, trip);
            ArrayList<LatLng> stopPositions = TripUtils.getStopPositions(trip);
            getMapStateMachine().showTripStops(stopIcons, stopPositions);
        }
    }

    /**
     * Draws only when the route has a next action; the header is refreshed to match.
     */
    public final void showRouteOnMap(TripRoute route) {
        if (route != null && route.getNextAction() != null && getMapStateMachine() != null) {
            getMapStateMachine().drawRoutes(TripUtils.toPolyline(route.getNextAction()),
                    TripUtils.toPolyline(route.getFutureActions()), -1, -1);
            refreshActionHeader();
        }
    }

    /**
     * A trip details panel that is not shown is left alone.
     */
    public final void updateTripDetails(Trip trip) {
        final TripDetailsFragment tripDetailsFragment =
                (TripDetailsFragment) getActivityFragmentManager().findFragmentByTag(TripDetailsFragment.TAG);
        if (tripDetailsFragment != null) {
            tripDetailsFragment.bindTrip(trip);
        }
    }

    /**
     * The panel is marked open and the trip details are added with the current trip, or rebound
     * when already shown. An auto-hide message is queued for two minutes.
     */
    public final TripDetailsFragment showTripDetails() {
        if (getOptionsMenu() != null) {
            final MenuItem item = getOptionsMenu().findItem(R.id.btn_menu_item_panel);
            if (item != null) {
                setPanelCloseIcon(item);
            }
        }
        onPanelShown();
        final FragmentManager fragmentManager = getActivityFragmentManager();
        final String tag = TripDetailsFragment.TAG;
        TripDetailsFragment tripDetailsFragment = (TripDetailsFragment) fragmentManager.findFragmentByTag(tag);
        if (tripDetailsFragment == null) {
            tripDetailsFragment = TripDetailsFragment.newInstance2(getCurrentTrip());
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                    .replace(R.id.fl_rml_top_container, tripDetailsFragment, tag);
            commitDialogTransaction(transaction);
        } else {
            tripDetailsFragment.bindTrip(getCurrentTrip());
        }
        activityHandler.scheduleAutoHide();
        return tripDetailsFragment;
    }

    /**
     * The panel is marked closed, the auto-hide is cancelled and the open icon is restored before
     * the fragment is removed.
     */
    public final void hideTripDetails() {
        onPanelHidden();
        activityHandler.cancelAutoHide();
        if (getOptionsMenu() != null) {
            final MenuItem item = getOptionsMenu().findItem(R.id.btn_menu_item_panel);
            if (item != null) {
                setPanelOpenIcon(item);
            }
        }
        final FragmentManager fragmentManager = getActivityFragmentManager();
        final TripDetailsFragment tripDetailsFragment = (TripDetailsFragment) fragmentManager.findFragmentByTag(TripDetailsFragment.TAG);
        if (tripDetailsFragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            transaction.remove(tripDetailsFragment);
            commitDialogTransaction(transaction);
        }
    }

    /**
     * onPanelHidden already clears orderDetailsShown; the controls are told the panel closed. Ride
     * preferences come back for a Waiting order.
     */
    public void hideOrderDetailsPanel() {
        AppLogger.info("hideOrderDetailsPanel");
        onPanelHidden();
        final RideControlFragment rideControlsFragment = findRideControls();
        if (rideControlsFragment != null) {
            rideControlsFragment.onOrderDetailsClosed();
        }
        activityHandler.cancelAutoHide();
        if (getOptionsMenu() != null) {
            final MenuItem item = getOptionsMenu().findItem(R.id.btn_menu_item_panel);
            if (item != null) {
                setPanelOpenIcon(item);
            }
        }
        final FragmentManager fragmentManager = getActivityFragmentManager();
        final OrdersTabsDetailsFragment detailsFragment =
                (OrdersTabsDetailsFragment) fragmentManager.findFragmentByTag(OrdersTabsDetailsFragment.TAG);
        if (detailsFragment != null) {
            hideFragment(fragmentManager, detailsFragment);
        }
        orderDetailsShown = false;
        final Order order = getCurrentOrder();
        if (order != null && order.getStatus() == Order.OrderStatus.Waiting && order.getRidePreferences() != null) {
            showRidePreferences(order.getRidePreferences(), order.getPassenger(), true);
        }
    }

    /**
     * Shared remove and replace helpers with the panel animations; the replace also sets pop
     * animations.
     */
    public final void hideFragment(FragmentManager fragmentManager, Fragment fragment) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
        transaction.remove(fragment);
        commitDialogTransaction(transaction);
    }

    public final void showTopFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                .replace(R.id.fl_rml_top_container, fragment, tag);
        commitDialogTransaction(transaction);
    }

    /**
     * The arrow placeholders change only when the menu item exists.
     */
    public final void hidePanelMenuItem() {
        if (getOptionsMenu() != null) {
            final MenuItem item = getOptionsMenu().findItem(R.id.btn_menu_item_panel);
            if (item != null) {
                item.setVisible(false);
                arrowPlaceHolder.setVisibility(View.INVISIBLE);
                arrowLeftPlaceHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A confirmed upcoming order selects the icon variant for the upcoming order.
     */
    public final void setPanelCloseIcon(MenuItem item) {
        if (hasConfirmedUpcomingOrder()) {
            item.setIcon(R.drawable.btn_adr_panel_close);
        } else {
            item.setIcon(R.drawable.btn_panel_close);
        }
        arrowLeftPlaceHolder.setVisibility(View.INVISIBLE);
    }

    public final void setPanelOpenIcon(MenuItem item) {
        if (hasConfirmedUpcomingOrder()) {
            item.setIcon(R.drawable.btn_adr_panel_open);
        } else {
            item.setIcon(R.drawable.btn_panel_open);
        }
        arrowLeftPlaceHolder.setVisibility(View.GONE);
    }

    /**
     * Returns the upcoming order only while it is Confirmed.
     */
    public final Order getUpcomingOrder() {
        final RideStatus upcomingRide = rideStatusHolder.getUpcomingRideStatus();
        if (upcomingRide != null) {
            final Order order = upcomingRide.getOrder();
            if (order != null && order.getStatus() == Order.OrderStatus.Confirmed) {
                return order;
            }
        }
        return null;
    }

    public final boolean hasConfirmedUpcomingOrder() {
        return getUpcomingOrder() != null;
    }

    /**
     * Removes the controls fragment when one is there.
     */
    public final void hideRideControls() {
        final FragmentManager fragmentManager = getActivityFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentByTag(RideControlFragment.Factory.tag());
        if (fragment != null) {
            commitDialogTransaction(fragmentManager.beginTransaction().remove(fragment));
        }
    }

    /**
     * The custom view is removed only when it is the switch, compared by view id; the toolbar is
     * reset in any case.
     */
    public final void hideFreeBusySwitch() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            final View customView = actionBar.getCustomView();
            if (customView != null && customView.getId() == freeBusyView.getId()) {
                actionBar.setCustomView(null);
                actionBar.setDisplayShowCustomEnabled(false);
            }
        }
        resetToolbar();
    }

    /**
     * The order is dropped and the ride UI is torn down; the timer is stopped and paid waiting
     * cleared after switchToFreeMode returns.
     */
    public final void onOrderTaken() {
        dismissCurrentOrder();
        switchToFreeMode();
        stopActionBarTimer();
        setPaidWaitingFlag(false);
    }

    /**
     * An active order starts the timer, binds the controls and refreshes the details and meter. An
     * inactive order only hides the order panel view.
     */
    public final void updateActiveOrder(Order order) {
        if (Order.OrderStatus.isOrderActive(order.getStatus())) {
            startActionBarTimer();
            getRideControls().bindOrder(order);
            final OrdersTabsDetailsFragment detailsFragment =
                    (OrdersTabsDetailsFragment) getActivityFragmentManager().findFragmentByTag(OrdersTabsDetailsFragment.TAG);
            if (detailsFragment != null && rideService.getChargingEngine() != null) {
                detailsFragment.updateOrder(OrderDetailsType.Current, order);
            }
            if (getOrderPanelView() != null) {
                getOrderPanelView().setVisibility(View.VISIBLE);
            }
            updateMeterCounter(order);
        } else if (getOrderPanelView() != null) {
            getOrderPanelView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The meter views are looked up again on every call. The meter is hidden unless the order is
     * Waiting or Driving and the engine may use the meter; a Waiting order without an engine stays
     * hidden. Otherwise the currency symbol is set and the handler's meter ticks start.
     */
    public final void updateMeterCounter(Order order) {
        this.meterCounterLayout = (ViewGroup) timeCounterLayout.findViewById(R.id.rl_tcl_meter_counter_layout);
        this.meterSeparator = timeCounterLayout.findViewById(R.id.v_tcl_meter_separator);
        meterCounterText = this.meterCounterLayout.findViewById(R.id.tv_tcl_meter_counter);
        if (order.getStatus() != Order.OrderStatus.Waiting && order.getStatus() != Order.OrderStatus.Driving
                || getChargingEngine() == null || !getChargingEngine().canUseMeter()) {
            if (this.meterCounterLayout != null) {
                this.meterCounterLayout.setVisibility(View.GONE);
            }
            if (this.meterSeparator != null) {
                this.meterSeparator.setVisibility(View.GONE);
            }
        } else {
            this.meterCounterLayout.setVisibility(View.VISIBLE);
            if (this.meterSeparator != null) {
                this.meterSeparator.setVisibility(View.VISIBLE);
            }
            ((TextView) this.meterCounterLayout.findViewById(R.id.tv_tcl_meter_counter_currency))
                    .setText(DataManager.getInstance().getSystemSetting().getCurrencySymbol());
            activityHandler.updateMeterVisibility(order);
        }
    }

    /**
     * Ignored when no controls are shown.
     */
    public final void updateExitStopGeoFenceTime(long exitTimeMs) {
        final RideControlFragment controls = findRideControls();
        if (controls != null) {
            controls.onGeoFenceBreached(exitTimeMs);
        }
    }

    /**
     * A non-empty waiting time is parsed and turned from milliseconds into seconds, so 1000000 ms
     * gives 1000. A parse failure keeps the controls' value. A positive start shows the stop
     * waiting title; otherwise the pickup time is used with the current job title.
     */
    public final void startRideTimer(String waitingStartTime) {
        long startTime = getTripDuration();
        if (!TextUtils.isEmpty(waitingStartTime)) {
            try {
                startTime = DateFormatter.parse(waitingStartTime).getTime() / 1000L;
            } catch (ParseException e) {
                // keep the elapsed time of the ride controls
            }
        }
        if (startTime > 0L) {
            waitTimeCounter.setStartTime(startTime);
            setActionBarTitle(R.string.stop_waiting_time_title, R.color.stop_counter_color);
        } else {
            waitTimeCounter.setStartTime(getRideStatus().getPickupTime());
            setActionBarTitle(R.string.current_job, R.color.ride_counter_color);
        }
    }

    /**
     * Trips use the stop rule, which tolerates a missing fix; orders use the pickup rule, which
     * needs one.
     */
    public final boolean isDestinationRadiusReached(Location location, float radius) {
        AppLogger.infoFormat("isDestinationRadiusReached, radiusForEnablingArrived - {}", radius);
        final Location lastKnownLocation = getLocationTracker().getLastKnownLocation();
        if (isActiveTrip()) {
            return isTripStopReached(location, radius, lastKnownLocation);
        }
        return isOrderPickupReached(location, radius, lastKnownLocation);
    }

    /**
     * Reached when the radius is 0, the fix is within it, the fix is at least 60 seconds old, or
     * the ride status says the radius was reached. With a radius of 100 and a fresh fix 80 m away
     * it is true; at 150 m with a 10 second old fix it is false unless that status flag is set.
     */
    public final boolean isOrderPickupReached(Location location, float radius, Location lastKnownLocation) {
        final long lastLocationTimeDiff = System.currentTimeMillis() - lastKnownLocation.getTime();
        final float distanceFromLast = lastKnownLocation.distanceTo(location);
        final boolean reachedArrivedRadius = getRideStatus().isDriverReachedArrivedRadius();
        AppLogger.infoFormat("isOrderPickupReached, lastKnowLocationTimeDiff - {}, distanceFromLastInMeter - {}, reachedArrivedRadius - {}",
                lastLocationTimeDiff, distanceFromLast, reachedArrivedRadius);
        return radius == 0.0F || distanceFromLast < radius || lastLocationTimeDiff >= 60000L || reachedArrivedRadius;
    }

    /**
     * Starts as reached and becomes false only when arrival is not blocked, a fix exists, the
     * radius is non-zero, and the fix is outside the radius and under 60 seconds old. A missing
     * fix counts as reached.
     */
    public final boolean isTripStopReached(Location location, float radius, Location lastKnownLocation) {
        boolean reached = true;
        if (!arrivalBlocked && lastKnownLocation != null) {
            final long lastLocationTimeDiff = System.currentTimeMillis() - lastKnownLocation.getTime();
            if (radius != 0.0F && !(lastKnownLocation.distanceTo(location) < radius) && lastLocationTimeDiff < 60000L) {
                reached = false;
            }
        }
        return reached;
    }

    /**
     * GPS off shows the no-GPS dialog. The indicator hides only when GPS is on and the last fix is
     * under 60 seconds old.
     */
    public final void updateGpsIndicator(ILocationTracker tracker) {
        final boolean enabled = tracker.isEnabled();
        final boolean freshLocation;
        if (enabled) {
            freshLocation = tracker.getLastKnownLocation() != null
                    && DateUtils.currentTimeMillis() - tracker.getLastKnownLocation().getTime() < 60000L;
        } else {
            showNoGpsDialog();
            freshLocation = false;
        }
        final View gpsIcon = findViewById(R.id.iv_rml_gps_indicator_icon);
        if (gpsIcon != null) {
            gpsIcon.setVisibility(enabled && freshLocation ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The status report is skipped once after an ignored offer, and the flag is cleared in either
     * case. A switch to free also queues the flight alert tooltip, and the airport priority
     * tooltip when that feature is on.
     */
    public final void setFreeBusyState(boolean free) {
        synchronized (stateLock) {
            if (free) {
                switchToFreeUi();
            } else {
                switchToBusyUi();
            }
            if (!offerIgnored) {
                setDriverStatus(free, false);
            }
            offerIgnored = false;
            updateToolTips(free);
            ToolTipManager toolTipManager = getToolTipManager();
            if (toolTipManager != null) {
                if (free) {
                    toolTipManager.addToolTip(ToolTipManager.FIHGT_ALERT_PRIORITY_ICON_KEY);
                    if (featureFlags.isAirportPriorityEnabled()) {
                        toolTipManager.addToolTip(ToolTipManager.MODE_CONTROLLER_AIRPORT_PRIORITY_KEY);
                    }
                }
                toolTipManager.startToolTips();
            }
        }
    }

    /**
     * Tells the server the free/busy change (through the heart-beat's status switch) and reports it
     * for analytics; forced when the app (an ignored offer) changed it rather than the driver.
     */
    public final void setDriverStatus(boolean free, boolean forced) {
        heartBeatController.switchStatus(new DriverStatus(free ? Driver.DriverStatus.Free : Driver.DriverStatus.Busy, null, false), !forced);
        trackDriverStatus(free, forced);
    }

    /**
     * The free state's indicators: the view model learns the driver is free (which enables the
     * priority indicator) and the feature mode indicators are redrawn.
     */
    public final void updateFreeState() {
        getMainViewModel().setDriverStatus(Driver.DriverStatus.Free);
        updateFeatureModeIndicators();
    }

    /**
     * Marks the UI busy, tells the service, shows the label or overlay by busy screen variant and
     * tells the UI mode, the view model and the map view model.
     */
    public final void switchToBusyUi() {
        busyMode = true;
        if (rideService != null) {
            rideService.setDriverBusy();
        }
        final BusyScreenVariant variant = featureFlags.getBusyScreenVariant();
        if (variant == BusyScreenVariant.MAP) {
            showBusyLabel();
        } else {
            showBusyOverlay();
        }
        resetToolbar();
        getUiMode().onBusy(variant);
        getViewModel().onBusy(variant);
        getDriverMapViewModel().showBusyScreen(variant);
    }

    /**
     * While busy is locked, nothing changes now and onBusyLockRetry runs after one second on a new
     * main-thread handler. Otherwise the mirror of switchToBusyUi runs.
     */
    public final void switchToFreeUi() {
        if (getUiMode().isBusyLocked()) {
            new Handler().postDelayed(this::onBusyLockRetry, 1000L);
        } else {
            busyMode = false;
            if (rideService != null) {
                rideService.setDriverFree();
            }
            updateFreeState();
            showFreeLayout();
            getUiMode().onFree();
            getViewModel().onFree();
        }
    }

    /**
     * Still locked means the free request failed, so the switch goes back to unchecked; once
     * unlocked, the full free switch runs again.
     */
    public final void onBusyLockRetry() {
        if (getUiMode().isBusyLocked()) {
            freeBusySwitch.setChecked(false);
            onBusyRequestFailed();
        } else {
            setFreeBusyState(true);
        }
    }

    /**
     * The loyalty bar shows when loyalty is on in the settings and the stored goals enable a daily
     * or monthly goal.
     */
    public final void showLoyaltyGoals(SystemSettings settings) {
        if (settings.isDriverLoyaltyEnabled()) {
            final LoyaltyGoals loyaltyGoals = LoyaltyGoals.getLoyaltyGoalsFromPreferences(this);
            if (loyaltyGoals != null && (loyaltyGoals.isDailyEnable() || loyaltyGoals.isMonthEnable())) {
                final DriverLoyalSettings driverLoyaltySetting = DataManager.getInstance().getDriverLoyaltySetting();
                final DriverLoyaltyBarFragment loyaltyBarFragment = DriverLoyaltyBarFragment.newInstance(loyaltyGoals,
                        driverLoyaltySetting.getDaily().getDailyDriverBarCoinIcon(),
                        driverLoyaltySetting.getMonthly().getMonthlyDriverBarCoinIcon());
                final FragmentTransaction transaction = getActivityFragmentManager().beginTransaction();
                transaction.replace(R.id.frag_driver_bar_container, loyaltyBarFragment, DriverLoyaltyBarFragment.TAG);
                commitDialogTransaction(transaction);
            }
        }
    }

    /**
     * Callback form for the view model; the null return serves the Kotlin Unit callback.
     */
    public final Unit onGpsDisruptionState(GpsDisruption.LabelState state) {
        showGpsDisruptionLabel(state);
        return null;
    }

    /**
     * The label's text, visibility and clickability follow the state. A clickable label gets the
     * arrow drawable; 0 means no drawable. The driver marker switches to the disruption icon while
     * the label is visible.
     */
    public final void showGpsDisruptionLabel(GpsDisruption.LabelState state) {
        final TextView label = findViewById(R.id.gps_disruption_label);
        label.setVisibility(state.isVisible() ? View.VISIBLE : View.GONE);
        label.setOnClickListener(view -> onGpsDisruptionLabelClicked(state, view));
        label.setEnabled(state.isClickable());
        label.setText(state.getText());
        label.setCompoundDrawablesWithIntrinsicBounds(state.isClickable() ? R.drawable.arrow_left : 0, 0, 0, 0);
        if (getMapStateMachine() != null) {
            final int markerIcon = state.isVisible()
                    ? R.drawable.gps_disruption_driver_marker_free : R.drawable.location_map_marker;
            getMapStateMachine().setDriverMarkerIcon(markerIcon);
        }
    }

    /**
     * Tracks the label's source and opens ride planning.
     */
    public final void onGpsDisruptionLabelClicked(GpsDisruption.LabelState state, View view) {
        analytics.trackGpsDisruptionLabelClicked(state.getSource());
        openPlanRide();
    }

    /**
     * Opens ride planning with its mock location key; its result uses REQUEST_CODE_PLAN_RIDE,
     * which onActivityResult does not match.
     */
    public final void openPlanRide() {
        final PlanRideGooglePlacesActivity.Companion planRide = PlanRideGooglePlacesActivity.Companion;
        startActivityForResult(planRide.createIntent(this, planRide.getMockLocationKey()), REQUEST_CODE_PLAN_RIDE);
    }

    /**
     * action_to_open is true when the panel is currently closed, so it records what the click is
     * about to do.
     */
    public final void trackPanelButtonClicked() {
        final Order order = getRideStatus().getOrder();
        if (order != null) {
            final String serviceCategory = order.isDelivery() ? "delivery" : "transportation";
            final HashMap<String, String> params = new HashMap<>();
            params.put("action_to_open", String.valueOf(!orderDetailsShown));
            params.put("is_ride_with_stoppoints", String.valueOf(order.hasStopPoints()));
            params.put("is_multi_passengers_ride", String.valueOf(order.isMultipleRides()));
            params.put("service_category", serviceCategory);
            analytics.sendEventWithProperties("dbx|inride_mode|ride_details_screen|open_close_button_clicked", params);
        }
    }

    /**
     * Sends the payment type, auto-pay flag, last fix and destination coordinates, with null
     * coordinates when there is no destination.
     */
    public final void trackEndRide() {
        final Order order = getCurrentOrder();
        if (order != null) {
            final Location location = getLocationTracker().getLastKnownLocation();
            final TitledLocation destinationLocation = order.getDestinationLocation();
            analytics.trackEndRide(order.getPaymentType().getIntValue(), order.isAutoPay(), order.getId(),
                    location.getLatitude(), location.getLongitude(),
                    destinationLocation == null ? null : Double.valueOf(destinationLocation.getLatitude()),
                    destinationLocation != null ? Double.valueOf(destinationLocation.getLongitude()) : null);
        }
    }

    /**
     * Clears a pending ride control click that waits for a location.
     */
    public final void resetNoLocationClick() {
        // Clears the pending click and its timeout, and gives the controls back their normal
        // state.
        pendingNoLocationClick = RideControlClickNoLocation.None;
        cancelNoLocationCallback();
        getRideControls().hideButtonProgress();
        getRideControls().updateRideControlsForStatus();
    }

    /**
     * Still no fix means the click is dropped and the driver is told; a fix that came without a
     * location event resumes the pending click.
     */
    public final void onNoLocationTimeout() {
        cancelNoLocationCallback();
        if (getLocationTracker().getLastKnownLocation() == null) {
            AppLogger.info("mNoLocationClickRunnable reached - lastKnowLocation is null");
            pendingNoLocationClick = RideControlClickNoLocation.None;
            showDialog(new DBXDialogItem.Builder().setTitle(getString(R.string.no_location_on_click))
                    .setPositiveButton(getString(R.string.global_ok))
                    .setIcon(R.drawable.ic_popup_alert)
                    .build());
            getRideControls().hideButtonProgress();
            getRideControls().updateRideControlsForStatus();
        } else {
            AppLogger.infoFormat("mNoLocationClickRunnable reached - lastKnowLocation is not null," +
                    " mRideControlClickNoLocation={}", pendingNoLocationClick);
            switch (pendingNoLocationClick) {
                case OnArrived:
                    onArrivedWithLocation();
                    break;
                case EndRide:
                    onEndRideWithLocation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes the break card when one is shown.
     */
    public final void hideOnBreakFragment() {
        Fragment onBreakFragment = getActivityFragmentManager().findFragmentByTag(OnBreakFragment.TAG);
        if (onBreakFragment != null) {
            final FragmentTransaction actionTransaction = getActivityFragmentManager().beginTransaction();
            actionTransaction.remove(onBreakFragment);
            commitDialogTransaction(actionTransaction);
        }
    }

    /**
     * Only a destination with a valid location is passed to updateLocation.
     */
    public final void updateLocationForEndRide() {
        Order order = getRideStatus().getOrder();
        if (order != null) {
            TitledLocation dest = order.getDestinationLocation();
            if (dest != null && BrowserUtils.isValidLocation(dest.toLocation())) {
                updateLocation(dest.toLocation());
            }
        }
    }

    /**
     * The title keeps its default colour here; color tints only the counter text.
     * setColoredCounterTitle tints the title too.
     */
    @Override
    public void setActionBarTitle(int resourceId, int color) {
        counterTitleText.setTextColor(ContextCompat.getColor(this, R.color.frc_time_count_title_color));
        applyCounterTitle(resourceId, color);
    }

    public void setColoredCounterTitle(int resourceId, int color) {
        counterTitleText.setTextColor(ContextCompat.getColor(this, color));
        applyCounterTitle(resourceId, color);
    }

    public final void applyCounterTitle(int resourceId, int color) {
        applyCounterText(getString(resourceId), color);
    }

    public void setColoredCounterText(String title, int color) {
        counterTitleText.setTextColor(ContextCompat.getColor(this, color));
        applyCounterText(title, color);
    }

    public void setCounterText(String title, int color) {
        counterTitleText.setTextColor(ContextCompat.getColor(this, R.color.frc_time_count_title_color));
        applyCounterText(title, color);
    }

    /**
     * The title text and the counter colour are set together.
     */
    public final void applyCounterText(String title, int color) {
        counterTitleText.setText(title);
        timeCounterText.setTextColor(ContextCompat.getColor(this, color));
    }

    /**
     * Debug builds listen for the mock route helper's actions; unregisterDebugReceiver undoes
     * this.
     */
    public final void registerDebugReceiver() {
        if (BuildVariant.isDebug()) {
            final IntentFilter filter = MockRouteServiceUiHelper.INSTANCE.createMockRouteFilter();
            LocalBroadcastManager.getInstance(this).registerReceiver(debugIntentReceiver, filter);
        }
    }

    public final void unregisterDebugReceiver() {
        if (BuildVariant.isDebug()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(debugIntentReceiver);
        }
    }


    /**
     * A static nested handler with a weak reference, so delayed messages do not keep a destroyed
     * activity reachable. Created while the activity is constructed on the main thread, it handles
     * three messages: counter tick, panel auto-hide and meter tick.
     */
    public static class ActivityHandler extends Handler {

        private static final int TIMER_MSG_AUTOHIDE_ORDER_PANEL = 10;
        private static final int TIMER_MSG_UPDATE_COUNTER = 11;
        private static final int TIMER_MSG_UPDATE_METER = 12;

        public WeakReference<MainActivity> activityRef;

        public ActivityHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Cancel last auto hide message and send new one that invokes after 2 minutes.
         * Method used when we open panel.
         */
        public void scheduleAutoHide() {
            cancelAutoHide();
            sendMessageDelayed(obtainMessage(TIMER_MSG_AUTOHIDE_ORDER_PANEL), 2 * 60 * 1000);
        }

        /**
         * Clears every message and runnable in the queue, then stops the wait counter.
         */
        public void stopAll() {
            removeCallbacksAndMessages(null);
            cancelAutoHide();
            stopWaitTimer();
            cancelMeterUpdates();
        }

        public void cancelAutoHide() {
            removeMessages(TIMER_MSG_AUTOHIDE_ORDER_PANEL);
        }

        /**
         * Sets visibility only when it differs.
         */
        public final void setMeterCounterVisibility(MainActivity activity, int visibilityState) {
            if (getMeterCounterLayout(activity).getVisibility() != visibilityState) {
                getMeterCounterLayout(activity).setVisibility(visibilityState);
            }
            if (getMeterSeparator(activity).getVisibility() != visibilityState) {
                getMeterSeparator(activity).setVisibility(visibilityState);
            }
        }

        /**
         * A Waiting order with scrub anticipation hides the meter. A tick is queued only when none
         * is pending, so repeated calls keep a single one-second chain.
         */
        public void updateMeterVisibility(Order order) {

            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            MainActivity activity = activityRef.get();

            if (order.getStatus() == Order.OrderStatus.Waiting && order.isScrubAnticipation()) {
                setMeterCounterVisibility(activity, View.GONE);
            } else {
                setMeterCounterVisibility(activity, View.VISIBLE);
            }

            if (!hasMessages(TIMER_MSG_UPDATE_METER)) {
                sendMessageDelayed(obtainMessage(TIMER_MSG_UPDATE_METER), 1000);
            }
        }

        /**
         * Method used for start timer.
         */
        public void scheduleTimerUpdate() {
            // The first tick runs at once; the hasMessages guard keeps a single chain running.
            if (!hasMessages(TIMER_MSG_UPDATE_COUNTER)) {
                sendMessage(obtainMessage(TIMER_MSG_UPDATE_COUNTER));
            }
        }

        public void cancelMeterUpdates() {
            removeMessages(TIMER_MSG_UPDATE_METER);
        }

        /**
         * The counter messages are removed before the counter is stopped.
         */
        public void stopWaitTimer() {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            removeMessages(TIMER_MSG_UPDATE_COUNTER);

            final MainActivity activity = activityRef.get();
            if (activity != null && getWaitTimeCounter(activity) != null) {
                getWaitTimeCounter(activity).stop();
            }

        }


        /**
         * Method receive different messages with event to do something on UI
         *
         * @param msg - message
         */
        @Override
        public void handleMessage(Message msg) {

            if (activityRef == null) {
                return;
            }
            final MainActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            final Order order = activity.getCurrentOrder();

            switch (msg.what) {
                case TIMER_MSG_UPDATE_COUNTER:

                    if (getWaitTimeCounter(activity) != null) {
                        String timerText = null;

                        // An order shows the time for its status; a trip shows its time once it
                        // has started. Otherwise the text is cleared.
                        if (order != null) {
                            // Get wait/drive time for order
                            timerText = getWaitTimeCounter(activity).getOrderTimeText(
                                    order.getStatus());
                        } else if (activity.isActiveTrip()) {
                            // Get wait/drive time for trip
                            if (activity.getCurrentTrip().getStartedAt() != null) {
                                timerText = getWaitTimeCounter(activity).getTripTimeText(activity.getCurrentTrip());
                            }
                        }

                        getTimeCounterText(activity).setText(timerText);

                        refreshTimeCounter(activity);
                    }

                    // Send counter update request again after 1 sec.
                    sendMessageDelayed(obtainMessage(TIMER_MSG_UPDATE_COUNTER), 1000);
                    break;

                case TIMER_MSG_AUTOHIDE_ORDER_PANEL:
                    activity.hideOrderDetailsPanel();
                    break;
                case TIMER_MSG_UPDATE_METER:

                    // No order or engine ends the meter chain; updateMeterVisibility starts it
                    // again.
                    if (order == null || activity.getChargingEngine() == null) {
                        return;
                    }

                    double currentMeterRate;
                    final RideStatus rideState = activity.getRideStatus();
                    // update meter based on current ride step

                    switch (order.getStatus()) {
                        // A positive waiting cost marks paid waiting, so the title switches to the
                        // paid text.
                        case Waiting:
                            activity.getChargingEngine().updateAndMaybeCalculate(false,
                                    rideState.getPickupTime(),
                                    rideState.getDropOffTime(),
                                    rideState.getArrivalTime(),
                                    rideState.getLastPositionTime(),
                                    rideState.getDropOffLocation(),
                                    rideState.getDriverSpeed(),
                                    rideState.getStops());
                            currentMeterRate = activity.getChargingEngine().getWaitingCost();
                            setMeterActive(activity, currentMeterRate > 0.0);
                            refreshTimeCounter(activity);

                            break;

                        case Driving:
                            activity.getChargingEngine().updateAndMaybeCalculate(false,
                                    rideState.getPickupTime(),
                                    rideState.getDropOffTime(),
                                    rideState.getArrivalTime(),
                                    rideState.getLastPositionTime(),
                                    rideState.getDropOffLocation(),
                                    rideState.getDriverSpeed(),
                                    rideState.getStops());
                            currentMeterRate = activity.getChargingEngine().getDrivingCost();
                            break;

                        // Other statuses end the chain without updating the meter.
                        default:
                            return;

                    }

                    // if auto payment is on - run auto payment
                    runAutoPayment(activity, order, activity.getChargingEngine().getWaitingCost() +
                            activity.getChargingEngine().getDrivingCost());

                    // set meter rate to new meter field
                    getMeterCounterText(activity).setText(String.valueOf((int) currentMeterRate));

                    // Send meter update request again after 1 sec.
                    sendMessageDelayed(obtainMessage(TIMER_MSG_UPDATE_METER), 1000);
                    // The meter text drops the fraction, so 12.9 shows "12"; the total of waiting
                    // and driving cost goes to auto-pay.
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Inner class, so it reaches the activity directly; registerReceivers registers it. It needs
     * both the action and the type extra, whose default of -1 never matches, and then draws the
     * route and plays the reroute sound.
     */
    public class TripRouteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.infoFormat("onReceive, intent={}", intent);
            String action = intent.getAction();
            if (action != null && action.equals(INTENT_ACTION_UPDATE) &&
                    intent.getIntExtra("type", -1) == TRIP_ROUTE_UPDATE) {
                AppLogger.info("Received TRIP_ROUTE_UPDATE!");
                if (intent.hasExtra("trip_route")) {
                    final TripRoute tripRoute = (TripRoute) intent.getParcelableExtra("trip_route");
                    if (tripRoute != null) {
                        AppLogger.debug("Trip Route is {} ", tripRoute.toString());
                        showTripRouteStatic(MainActivity.this, tripRoute);
                        MainActivity.this.alertPlayer.playReroute();
                    } else {
                        AppLogger.info("Received TRIP_ROUTE_UPDATE - trip route is empty! ");
                    }
                }
            }
        }

    }
}
