/*
 * Base screen for the trip flow: it listens on local broadcasts for ride status, trip UI events
 * and street-hail messages, and routes each one to screen hooks, many of which are empty here. The
 * ride-status and street-hail receivers are registered in onStart and removed in onStop. The trip
 * UI receiver lives only between onResume and onPause. Ride state comes from the shared
 * RideDataStorageRepository, and handleRideStatus picks by order status whether to queue an offer,
 * go back to main or show a cancellation. Screens to open are posted as RideEvents on the
 * RideViewModel queue, which initScreen observes and handleRideEvent launches.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.Unit;
import androidx.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.BaseMainActivity;
import com.veldevia.dbx.android.activities.MainActivity;
import com.veldevia.dbx.android.activities.OfferActivity;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.notifications.OrderCancellationData;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.features.notifications.NotificationsType;
import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.features.recalculate.view.RecalculateFragment;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.StreetHail;
import com.veldevia.dbx_lib.model.StreetHailAccept;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripCheckPoint;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripRoute;
import com.veldevia.dbx_lib.model.TripStop;
import com.veldevia.dbx_lib.model.TripSummary;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TripActivity extends BaseDriverActivity implements TripUiEventHandler.TripEventListener, RecalculateFragment.RecalculateListener
{

    /**
     * Set by setTrip from each trip UI broadcast; isActiveTrip loads it from preferences when it
     * is still null.
     */
    public Trip trip;
    /**
     * Cached result of TripUtils.isTripActive for trip, refreshed by setTrip and isActiveTrip;
     * showPassengerComing reads it without refreshing it.
     */
    public boolean activeTrip;
    /**
     * A new instance is made on every registerTripUiReceiver call; unregisterTripUiReceiver skips
     * the call while this is null.
     */
    public TripUiReceiver tripUiReceiver;
    /**
     * Recreated on each registerRideStatusReceiver call, which onStart makes.
     */
    public RideStatusReceiver rideStatusReceiver;
    /**
     * Starts true so that onPostResume handles the launching intent once; onNewIntent sets it
     * again when an intent arrives while stopped.
     */
    public boolean intentPending = true;
    /**
     * One handler per activity; getOrCreateTripEventHandler replaces its listener instead of
     * making a new handler.
     */
    public TripUiEventHandler tripEventHandler;
    /**
     * Observed in requestSwitchStatus for the results of driver status switches.
     */
    public HeartBeatController heartBeatController = (HeartBeatController) ServiceLocator.get(HeartBeatController.class);
    /** The current and upcoming ride status the screens show. */
    public RideDataStorageRepository rideStatusHolder = (RideDataStorageRepository) ServiceLocator.get(RideDataStorageRepository.class);
    public DriverStatusHolder driverStatusProvider = (DriverStatusHolder) ServiceLocator.get(DriverStatusHolder.class);
    /**
     * Holds the ride event queue; it is set up in initScreen, saved in onSaveInstanceState and
     * cleared in onDestroy.
     */
    public RideViewModel rideViewModel = (RideViewModel) ServiceLocator.get(RideViewModel.class);
    /**
     * Whether the last status switch was rejected by the server.
     */
    public boolean switchRejected = false;

    /**
     * For each trip UI broadcast that arrives while the activity is not stopped, it replaces the
     * trip with the one in the intent and passes the event name to the trip event handler.
     */
    public class TripUiReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.trace("TripUIReceiver onReceive action {}, instance: {}", action, TripActivity.this.hashCode());

            // Any other action is dropped without a log beyond the trace above.
            if ("com.veldevia.dbx.android.gett.together.ui_event".equals(action)) {
                if (stopped) {
                    // events are ignored while the activity is stopped
                    return;
                }
                // The event name travels as a string extra keyed by the TripUiExtras class name.
                String extraName = intent.getStringExtra(TripUiExtras.class.getName());
                // This activity is both owner and listener, so the handler's callbacks land in the
                // show… methods of this class.
                TripUiEventHandler handler = createTripEventHandler(TripActivity.this,TripActivity.this);
                Trip myTrip= intent.getParcelableExtra(Trip.class.getName());
                // The trip and activeTrip are updated before onEvent, so the handler's callbacks
                // already see the broadcast's trip.
                TripActivity.this.setTrip(myTrip);
                handler.onEvent(extraName, intent);
            }
        }
    }

    /**
     * Static entry point that delegates to the activity's own getOrCreateTripEventHandler.
     */
    public static TripUiEventHandler createTripEventHandler(TripActivity activity, TripUiEventHandler.TripEventListener listener) {
        return  activity.getOrCreateTripEventHandler(listener);
    }

    /**
     * The origin extra tells the main screen that the street-hail accept succeeded.
     */
    public void launchStreetHailAccepted() {
        Intent intent = BaseMainActivity.createMainIntent(this);
        intent.putExtra("MAIN_EXTRA_ORIGIN", "MAIN_EXTRA_VALUE_ORIGIN_STREET_HAIL_ACCEPT_SUCCESS");
        startActivity(intent);
    }

    public void showStreetHailInvite(StreetHail hail) {
        String title = getStringsProvider().getMedia("driver.pwg.connect.title", hail.getName());
        double reward = getDataManager().getSystemSetting().getInvitation().getDriverReward();
        String message;
        // The new-user text with the formatted reward is used only when the hail is flagged isFtr
        // and the configured reward is non-zero; a reward of 0.0 falls back to the existing-user
        // text.
        if (hail.isFtr() && reward != 0.0) {
            message = getStringsProvider().getMedia("driver.pwg.connect.body.new_user", formatReward(reward), hail.getName());
        } else {
            message = getStringsProvider().getMedia("driver.pwg.connect.body.existing_user");
        }
        // Forced and not cancelable, with request code 42; the button answers come back through
        // the dialog callbacks at the end of the class.
        showDialogWithForce(new DBXDialogItem.Builder()
                .title(title)
                .message(message)
                .positiveButton(getString(R.string.street_hail_invite_positive_button))
                .negativeButton(getString(R.string.street_hail_invite_negative_button))
                .cancelable(false).requestCode(42)
                .imageUrl(hail.getImageUrl())
                .style(DBXDialogItem.DialogStyle.InfoDialog)
                .build(), true);
    }

    @Override
    public void setActionBarTitle(int primaryColor, int secondaryColor) {
    }

    @Override
    public void refreshUi() {
    }

    @Override
    public void showIncomingTrip(Trip trip, TripRoute route) {
        AppLogger.info("showIncomingTrip {}", trip);
        // The offer screen is not started directly: its intent is queued under the trip's order id
        // and launched at once by handleRideEvent, because queueIntent posts it with the delayed
        // flag false.
        Intent intent = ActivityIntents.createIntent(this, OfferActivity.ORDER_TYPE_TRIP_EXTRA, route, trip, false);
        queueIntent(intent, trip.getOrderId());
    }

    @Override
    public void showBreak(Trip trip) {

    }

    /**
     * Whatever is passed, including null, becomes the trip, and activeTrip is recomputed from it.
     */
    public void setTrip(Trip trip) {
        this.trip = trip;
        activeTrip = TripUtils.isTripActive(trip);
    }

    public Trip getTrip() {
        return trip;
    }

    @Override
    public void showPickupRoute(Trip trip, TripStop firstPassenger, TripRide firstRide, TripRoute route) {
    }

    @Override
    public void showAtPickup(Trip trip, TripStop stop, TripRide activeRide) {

    }

    @Override
    public void showPickupSchedule(List<PickupInfo> pickups, int nextPickupIndex, Date pickupTimeLimit, int timeLeftSeconds, int dataTimerSeconds, boolean disableArrivedButton, boolean completeDistanceByDriver, boolean showConfirmationDialog) {

    }

    @Override
    public void showRecalculate(RecalculateType type, int passengers, final boolean confirmationDialog) {
    }

    /**
     * Puts the currency symbol before or after the formatted amount: with amount text A and symbol
     * S, the result is S+A when StringUtils.isPrefixCurrency(S) is true, and A+S otherwise.
     */
    public String formatReward(double reward){
        DataManager data = DataManager.getInstance();
        String currencySymbol = data.getSystemSetting().getCurrencySymbol();
        String rewardStr = StringUtils.formatAmount(reward);
        if (StringUtils.isPrefixCurrency(currencySymbol)) {
            return currencySymbol + rewardStr;
        } else {
            return rewardStr + currencySymbol;
        }
    }

    @Override
    public void showDepotRoute(TripCheckPoint route, TripStop passenger, TripRoute tail, Trip trip) {
    }

    @Override
    public void showDepotCheckpoint(Trip trip, TripCheckPoint tripCheckPoint, TripStop activeStop) {

    }

    @Override
    public void showDropOffRoute(Trip trip, TripRoute route) {
        // reset so the passenger-coming dialog can be shown again
        rideStatusHolder.getRideStatus().passengerComing = false;
    }

    @Override
    public void showFlipPoint(TripCheckPoint point, TripStop nextPickup, TripRoute tail, Trip trip) {
    }

    public void dismissTripDialogs() {

    }

    @Override
    public void updateDistance(double kms) {
    }

    public void trackEventWithOrderId(String event) {
        // Falls back to the literal string "null" when there is no ride status or no order.
        String orderId = getRideStatus() != null && getRideStatus().getOrder() != null ? String.valueOf(getRideStatus().getOrder().getId()) : "null";
        HashMap map = new HashMap<>();
        map.put("order_id", orderId);
        analytics.trackEventWithProperties(event, map);
    }

    public final void sendOrderAnalytics(int status, int orderId, boolean isBusiness, Order order) {
        // The amount is always sent as 0.0 with the boolean flag false; only status, id, business
        // flag and order vary.
        analytics.trackPaymentAmount(0.0, status, false, orderId, isBusiness, order);
    }

    /**
     * Returns Unit so that Kotlin callers can use it as a function value; when no browser is
     * available it shows a long toast instead of starting one.
     */
    @Override
    public Unit openUrl(String url) {
        if (BrowserUtils.isBrowserAvailable(this)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_browser_error), Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }

    public RideStatus getRideStatus() {
        return rideStatusHolder.getRideStatus();
    }

    /** A ride status handed to the screen; a screen that follows its ride overrides it. */
    public void onRideStatusChanged(RideStatus rideStatus) {
    }

    /** Opens the main screen and closes this one; the main screen takes no extra from here. */
    public <T> void goToMainActivity(T extra) {
        returnToMain(null);
    }

    /**
     * The rideStatus argument is not read; on a MainActivity this does nothing, so the main screen
     * never restarts itself.
     */
    public void returnToMain(RideStatus rideStatus) {
        if (!(this instanceof MainActivity)) {
            startActivity(BaseMainActivity.createMainIntent(this));
            finish();
        }
    }

    /**
     * Builds a main-screen intent that carries the CANCELLED notification type and an
     * OrderCancellationData whose message depends on who cancelled and on the order category.
     */
    public final Intent buildCancellationIntent(Order order) {
        Intent intent = BaseMainActivity.createMainIntent(this);
        intent.putExtra("Notication_type", NotificationsType.NotificationsTypes.CANCELLED.name());
        String message = OrderTextFormatter.getCancelMessage(this, order.getCancelledBy(), order.getCategory());
        OrderCancellationData data = new OrderCancellationData(false, order.getCategory(), message);
        intent.putExtra("com.veldevia.driverbox.order_cancellation_data", data);
        return intent;
    }

    public void returnToMainCancelled(Order order) {
        // As in returnToMain, a MainActivity neither starts the intent nor finishes.
        if (!(this instanceof MainActivity)) {
            startActivity(buildCancellationIntent(order));
            finish();
        }
    }

    /**
     * Open dialogs are dismissed first, and then the offer intent is queued with the delay flag
     * from ActivityIntents.isDelayedLaunch, which makes handleRideEvent wait one second before
     * launching.
     */
    public void showOfferPending(String orderType, long offerId) {
        dismissTripDialogs();
        queueIntentWithFlag(ActivityIntents.createIntent(this, orderType, null, null, false), offerId, ActivityIntents.isDelayedLaunch());
    }

    @Override
    public void showSummary(TripSummary summary)
    {
    }

    @Override
    public void showPassengerComing() {
        // No dialog is shown for an order flagged for scrub anticipation unless a trip is active.
        if (isScrubAnticipated() && !activeTrip) {
            return;
        }

        // The flag is stored on the shared ride status, so the dialog appears once per ride until
        // showDropOffRoute clears it.
        if(rideStatusHolder.getRideStatus().isPassengerComing()){
            return;
        }

        AppLogger.debug("onPassengerIsComing dialogShown");
        soundEffects.playAlert();
        showDialog(new DBXDialogItem.Builder()
                        .title(getString(R.string.passenger_response_taxi_arrival))
                        .positiveButton(getString(R.string.global_ok))
                        .cancelable(true)
                        .style(DBXDialogItem.DialogStyle.InfoDialog)
                        .build()
        );
        // mark as already dialogShown. will be reset when reached dropoff
        rideStatusHolder.getRideStatus().passengerComing = true;
    }

    @Override
    public void enableArrivingButton() {

    }

    @Override
    public void switchToFree() {

    }

    public void onUpcomingRideStatusUpdate(RideStatus rideStatus) {

    }

    public void checkSwitchStatus() {
        // Runs on every onStart, so a forced-busy state saved in preferences is reported as soon
        // as the screen becomes visible.
        if (PrefsHelper.shouldForceBusy(this)) {
            showOfferIgnoredToBusy();
        }
    }

    public void handleSwitchStatusResult(@NotNull DriverStatus driverStatus, boolean requestedByDriver) {
        // Not-implemented
    }

    public void showOfferIgnoredToBusy() {
        // Stops any alert sound that is playing before showing the dialog with request code 235.
        soundEffects.stopAlert();
        showDialog(new DBXDialogItem.Builder()
                .message(getStringsProvider().getText(MediaTexts.OfferIgnoreToBusy))
                .positiveButton(getString(R.string.global_ok))
                .cancelable(true).requestCode(235)
                .style(DBXDialogItem.DialogStyle.AlertDialog)
                .build());
        PrefsHelper.clearOfferResponsesDialog(this);
    }

    public void onTransitionToBusy() {
    }

    public void onDelayedRefresh() {

    }

    @Override
    public void onRecalculateTypeSelected(RecalculateType type) {
        // Passes the recalculation type the driver chose straight to rideService.startDriving.
        rideService.startDriving(type);
    }

    /**
     * The three actions are tested independently, not as else-if. A transition to busy cancels a
     * running countdownTimer before onTransitionToBusy.
     */
    public class RideStatusReceiver extends BroadcastReceiver {



        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("com.veldevia.dbx.android.ride_status_update.action"))
                if(getRideStatus() != null) {
                    handleRideStatus(getRideStatus());
                }
            if (intent.getAction().equals("com.veldevia.dbx.android.upcoming_ride_status_update.action"))
                onUpcomingRideStatusUpdate(rideStatusHolder.getUpcomingRideStatus());
            if (intent.getAction().equals("com.veldevia.dbx.android.transition_to_busy")) {
                if (countdownTimer != null && countdownTimer.isRunning()) {
                    countdownTimer.cancel();
                }
                onTransitionToBusy();
            }
        }
    }

    /**
     * Recomputes activeTrip on every call, first loading the trip saved in preferences when none
     * is set.
     */
    public boolean isActiveTrip() {
        if (trip == null) {
            this.trip = PrefsHelper.getGetTogetherTrip(this);
        }
        activeTrip = TripUtils.isTripActive(trip);
        return activeTrip;
    }

    public void handleRideStatus(RideStatus rideStatus) {
        // Acts only while the screen is alive and not finishing, the status is non-null and no
        // trip is active; isActiveTrip here can load the trip from preferences as a side effect.
        if (!destroyed && !isFinishing() && rideStatus != null && !isActiveTrip()) {
            Order order = rideStatus.getOrder();
            if (order != null) {
                Order.OrderStatus orderStatus = order.getStatus();
                AppLogger.info("onRideStatusEvent, starting to handle order with id {}, offer id {}", order.getId(), order.getOfferId());
                // Taken, Cancelled and CustomerCare are split by screen type, Pending queues the
                // offer, and every other status, Confirmed and Expired included, goes to
                // handleOrderStatusChange.
                switch (orderStatus) {
                    case Taken:
                    case Cancelled:
                    case CustomerCare: {
                        AppLogger.debug("onRideStatusEvent - Taken, CustomerCare, Cancelled");
                        // Example: a Taken order on a non-main screen goes to onRideCancelled,
                        // which returns to main with the cancellation only when the driver status
                        // is InOrder; on MainActivity the same order reaches
                        // handleOrderStatusChange and nothing happens.
                        if (!(this instanceof  MainActivity)) {
                            onRideCancelled(rideStatus, order);
                        } else {
                            handleOrderStatusChange(rideStatus);
                        }
                        break;
                    }
                    case Pending:
                        // The queued offer uses the current-order type and the order's offer id,
                        // not its order id.
                        showOfferPending(OfferActivity.ORDER_TYPE_CURRENT_EXTRA, order.getOfferId());
                        break;
                    case Confirmed:
                    case Expired:
                        handleOrderStatusChange(rideStatus);
                        break;
                    default:
                        handleOrderStatusChange(rideStatus);
                        break;
                }
            } else {
                // With no order, handleOrderStatusChange also does nothing, so this path has no
                // visible effect here.
                handleOrderStatusChange(rideStatus);
            }
            return;
        }
        // Logs why nothing was handled; it calls isActiveTrip a second time.
        AppLogger.info("onRideStatusEvent, exit point isFinishing = {} (rideStatus == null) = {} isActiveTrip = {}",
                isFinishing(), rideStatus == null, isActiveTrip());
    }

    /**
     * Completed and CustomerCare end in onRideFinished and Cancelled ends in onRideCancelled;
     * every other status, and a null order, is ignored.
     */
    public void handleOrderStatusChange(RideStatus rideStatus) {
        Order order = rideStatus.getOrder();
        if (order != null) {
            Order.OrderStatus orderStatus = order.getStatus();
            AppLogger.info("Base activity onRideStatusChanged, orderStatus {}", orderStatus);
                switch (orderStatus) {
                    case Completed:
                    case CustomerCare:
                        onRideFinished(rideStatus);
                        break;
                    case Cancelled:
                        onRideCancelled(rideStatus, order);
                }
        }
    }

    public void onRideCancelled(RideStatus status, Order order) {
        // Returns to main with the cancellation intent only when the driver was InOrder; any other
        // driver status leaves the screen as it is.
        if (status.getDriverStatus() == Driver.DriverStatus.InOrder) {
            AppLogger.debug("Base activity onRideStatusChanged, cancelled, go to main");
            returnToMainCancelled(order);
        }
    }

    public void onRideFinished(RideStatus status) {
        // The ride only closes the screen when isOverlayAllowed is true.
        if (isOverlayAllowed()) {
            returnToMain(status);
        }
    }

    public void onOrderFinished(Order order) {
        // Auto-paid credit card orders report analytics status 3 and pay by card; everything else,
        // a card order without auto pay included, reports status 2 and pays by cash, with the
        // amount 0.0 in both cases.
        if (order.getPaymentType() == Order.AcceptedPayment.CreditCard && order.isAutoPay()) {
            sendOrderAnalytics(3, order.getId(), order.isBusiness(), order);
            rideService.payByCreditCard(0.0);
        } else {
            sendOrderAnalytics(2, order.getId(), order.isBusiness(), order);
            rideService.payByCash(0.0);
        }

    }

    public void checkActiveRide() {
        // Called from onStart, so a ride change that happened while the screen was stopped is
        // handled on return; main screens skip it.
        if (!(this instanceof MainActivity)) {
            RideStatus status = getRideStatus();
            handleRideStatus(status);
        }
    }

    @Override
    public void initScreen(Bundle data) {
        rideViewModel.init(data);
        // Each ride event posted to the view model's queue, by queueIntent and by others, reaches
        // handleRideEvent.
        rideViewModel.getRideEvents().observe(this, this::handleRideEvent);
    }

    public void registerStreetHailReceiver() {
        // The receiver is kept if it exists; onStop sets it to null, so each start builds a fresh
        // one.
        if (receiver == null) {
            receiver = new StreetHailReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.veldevia.dbx.android.street_hail_new_invite.action");
        filter.addAction("com.veldevia.dbx.android.street_hail_accept_response.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    public boolean isScrubAnticipated() {
        RideStatus rideStatus = getRideStatus();
        // True only when the current ride has an order flagged for scrub anticipation.
        return rideStatus.getOrder() != null && rideStatus.getOrder().isScrubAnticipation();
    }

    public final void registerRideStatusReceiver() {
        // One filter covers the three actions that RideStatusReceiver tests.
        rideStatusReceiver = new RideStatusReceiver();
        IntentFilter filter = new IntentFilter("com.veldevia.dbx.android.ride_status_update.action");
        filter.addAction("com.veldevia.dbx.android.upcoming_ride_status_update.action");
        filter.addAction("com.veldevia.dbx.android.transition_to_busy");
        LocalBroadcastManager.getInstance(this).registerReceiver(rideStatusReceiver, filter);
    }


    public final void registerTripUiReceiver() {
        // Registered in onResume and removed in both onPause and onStop.
        tripUiReceiver = new TripActivity.TripUiReceiver();
        IntentFilter filter = new IntentFilter("com.veldevia.dbx.android.gett.together.ui_event");
        LocalBroadcastManager.getInstance(this).registerReceiver(tripUiReceiver, filter);
    }

    public final void unregisterRideStatusReceiver() {
        // Does nothing if the receiver was never registered.
        if (rideStatusReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(rideStatusReceiver);
        }
    }

    public final void unregisterTripUiReceiver() {
        if (tripUiReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tripUiReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receivers are registered first, and then the forced-busy check and the check against
        // the stored ride status run.
        registerRideStatusReceiver();
        registerStreetHailReceiver();
        checkSwitchStatus();
        checkActiveRide();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerTripUiReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The recalculation dialog is also dismissed when the screen pauses.
        unregisterTripUiReceiver();
        updateRecalcFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While stopped, the intent is kept and flagged, and onPostResume handles it later;
        // otherwise it is handled at once.
        if (stopped) {
            intentPending = true;
            setIntent(intent);
        } else {
            handleNotificationIntent(intent);
        }
    }

    @Override
    public void handleNotificationIntent(Intent intent) {
        // Street hail comes first, then auto-transition, then the superclass handling.
        handleStreetHailIntent(intent);
        handleTransitionIntent(intent);
        super.handleNotificationIntent(intent);
    }

    public final void handleStreetHailIntent(Intent intent) {
        String notificationType = intent.getStringExtra("Notication_type");
        // The type extra is removed and the intent stored again, so a later pass through
        // handleNotificationIntent, such as in onPostResume, does not show the invite twice.
        if (!TextUtils.isEmpty(notificationType) && notificationType.equals(NotificationsType.NotificationsTypes.STREET_HAIL_MESSAGE.name())) {
            intent.removeExtra("Notication_type");
            setIntent(intent);
            // Here the hail is read under the new-invite action string, while StreetHailReceiver
            // reads it under the StreetHail class name.
            showStreetHailInvite((StreetHail) intent.getSerializableExtra("com.veldevia.dbx.android.street_hail_new_invite.action"));
        }
    }

    public void handleTransitionIntent(Intent intent) {
        if (intent != null) {
            String notificationType = intent.getStringExtra("Notication_type");
            if (!TextUtils.isEmpty(notificationType)) {
                // Same pattern as for street hail: the extra is removed so the busy dialog is
                // shown only once for this intent.
                if (notificationType.equals(NotificationsType.NotificationsTypes.AUTO_TRANSITION_TO_BUSY.name())) {
                    intent.removeExtra("Notication_type");
                    setIntent(intent);
                    showOfferIgnoredToBusy();
                }
            }
        }
    }

    public final void handleRideEvent(RideViewModel.RideEvent rideEvent) {
        // A delayed event launches after 1000 ms on a Handler for the calling thread's looper;
        // otherwise it launches at once.
        if (rideEvent.isDelayed()) {
            new Handler().postDelayed(new ShowIntentTask(this, rideEvent), 1000);
        } else {
            ActivityIntents.launch(TripActivity.this, rideEvent.getIntent());
        }
        // The refresh is always posted after 2000 ms, so it follows a delayed launch by about one
        // second.
        new Handler().postDelayed(new DelayedRefreshTask(this), 2000);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The pending intent is handled once, and then the flag is cleared until onNewIntent sets
        // it again.
        if (intentPending) {
            handleNotificationIntent(getIntent());
            intentPending = false;
        }
    }

    public final void queueIntent(Intent intent, long offerId) {
        // Posts with the delayed flag false, so handleRideEvent launches it at once.
        rideViewModel.getEventQueue().post(new RideViewModel.RideEvent(offerId, intent, false));
    }

    public final void queueIntentWithFlag(Intent intent, long offerId, Boolean flag) {
        rideViewModel.getEventQueue().post(new RideViewModel.RideEvent(offerId, intent, flag));
    }

    public class StreetHailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.veldevia.dbx.android.street_hail_new_invite.action")) {
                StreetHail streetHail = (StreetHail) intent.getSerializableExtra(StreetHail.class.getName());
                showStreetHailInvite(streetHail);
            } else if(intent.getAction().equals("com.veldevia.dbx.android.street_hail_accept_response.action")) {
                // The progress dialog is hidden for every accept response, successful or not.
                hideProgressDialog();
                StreetHailAccept acceptResponse = (StreetHailAccept) intent.getSerializableExtra(StreetHailAccept.class.getName());
                // Success opens the main screen; a null response shows the general error text, and
                // any other response shows its own message.
                if(acceptResponse != null && acceptResponse.getStatus().equals(StreetHailAccept.StreetHailStatus.Success)) {
                    launchStreetHailAccepted();
                } else{
                    String message = getString(R.string.street_hail_general_error);
                    if (acceptResponse != null) {
                        message = acceptResponse.getMessage();
                    }
                    showDialog(new DBXDialogItem.Builder()
                            .message(message)
                            .positiveButton(getString(R.string.global_ok))
                            .cancelable(false).style(DBXDialogItem.DialogStyle.InfoDialog)
                            .build());
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The trip UI receiver is unregistered again in case onPause left it registered.
        unregisterTripUiReceiver();
        unregisterRideStatusReceiver();
        if(receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            // Clearing the reference makes registerStreetHailReceiver create a new receiver on the
            // next start.
            receiver = null;
        }
    }

    public void updateRecalcFragment(){
        androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) getDialogFragmentManager().findFragmentByTag(RecalculateFragment.PERSISTENT_TAG);
        if(fragment != null) {
            // A plain dismiss after the state has been saved throws IllegalStateException, so a
            // stopped screen uses dismissAllowingStateLoss.
            if (stopped) {
                fragment.dismissAllowingStateLoss();
            } else {
                fragment.dismiss();
            }
        }
    }

    public final void requestSwitchStatus(){
        // Registered through shouldInitOnCreate; null events and event types other than the two
        // handled below are ignored.
        heartBeatController.observe(this, new Observer<DriverStatusEvent>() {
            @Override
            public void onChanged(DriverStatusEvent driverStatusEvent) {
                if(driverStatusEvent == null){
                    return;
                }
                switch (driverStatusEvent.getEventType()){
                    case SWITCH_STATUS_REJECTED_BY_SERVER:
                        // A server rejection sets switchRejected, while a network error clears it;
                        // both pass the status to handleSwitchStatusResult.
                        switchRejected = true;
                        handleSwitchStatusResult(driverStatusEvent.getDriverStatus(), driverStatusEvent.getSwitchStatusRequestedByDriver());
                        break;
                    case GENERAL_NETWORK_ERROR:
                        switchRejected = false;
                        handleSwitchStatusResult(driverStatusEvent.getDriverStatus(), driverStatusEvent.getSwitchStatusRequestedByDriver());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view model's state goes into the same bundle so that it can be restored with the
        // activity.
        rideViewModel.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rideViewModel.clear();
    }

    @Override
    public boolean shouldInitOnCreate(){
        // The heartbeat observer is registered before returning true.
        requestSwitchStatus();
        return true;
    }

    public final TripUiEventHandler getOrCreateTripEventHandler(TripUiEventHandler.TripEventListener listener) {
        // The first call creates the handler, and later calls only swap in the new listener.
        if(tripEventHandler == null){
            tripEventHandler = new TripUiEventHandler(listener);
        }else{
            tripEventHandler.setListener(listener);
        }
        return tripEventHandler;
    }

    @Override
    public void startActionBarTimer() {}

    @Override
    public void stopActionBarTimer() {}

    // The dialog buttons reach the trip screens under their onDialog…Clicked names; a cancelled
    // dialog reaches them as dismissed.
    @Override
    public void onPositiveButtonClick(Integer requestCode) {
        onDialogPositiveClicked(requestCode);
    }

    @Override
    public void onNegativeButtonClick(Integer requestCode) {
        onDialogNegativeClicked(requestCode);
    }

    @Override
    public void onNeutralButtonClick(Integer requestCode) {
        onDialogNeutralClicked(requestCode);
    }

    @Override
    public void onDialogCancelled(Integer requestCode) {
        // The superclass handles the cancel first, and then onDialogDismissed, which is empty
        // here, runs.
        super.onDialogCancelled(requestCode);
        onDialogDismissed(requestCode);
    }

    public void onDialogPositiveClicked(Integer requestCode) {
        onDialogResult(requestCode);
    }

    /** The positive button, under the name the invite screen answers it. */
    public void onDialogResult(Integer requestCode) {
        super.onPositiveButtonClick(requestCode);
    }

    public void onDialogNegativeClicked(Integer requestCode) {
        super.onNegativeButtonClick(requestCode);
    }

    public void onDialogNeutralClicked(Integer requestCode) {
        super.onNeutralButtonClick(requestCode);
    }

    public void onDialogDismissed(Integer requestCode) {
    }
}
