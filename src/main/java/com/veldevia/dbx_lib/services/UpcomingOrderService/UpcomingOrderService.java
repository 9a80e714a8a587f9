/*
 * Runs a foreground service that tracks one upcoming order for the driver. Updates reach it from a
 * periodic poll on a dedicated background looper, from two subscribed message channels and from
 * local broadcasts sent by the offer screen. Every update, whatever its source, goes through
 * handlePolledOrder, which compares version and status with lastVersion and lastStatus, stores the
 * order as the upcoming ride and then shows the offer, starts the offer timeout, starts recurring
 * route checks or clears the stored ride. gson and pollerHandler are built in onCreate and are
 * used by the channel callbacks subscribed in handleStartCommand. The poll and the pending-offer
 * timeout share one Handler and are told apart by message code.
 */
package com.veldevia.dbx_lib.services.UpcomingOrderService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.OfferActivity;
import com.veldevia.dbx.android.notifications.OrderCancellationData;
import com.veldevia.dbx.android.notifications.UpcomingPendingOrderData;
import com.veldevia.dbx_lib.features.notifications.NotificationsType;
import com.veldevia.dbx_lib.features.routing.ETARepository;
import com.veldevia.dbx_lib.features.routing.RouteTracker;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.services.BaseForegroundService;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityIntents;
import unnamed.AnalyticsTracker;
import unnamed.ApiProtocol;
import unnamed.StoreKeys;
import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PubnubCallback;
import unnamed.PubnubManager;
import unnamed.DependencyDefinitions;
import unnamed.DriverNotifier;
import com.google.gson.GsonBuilder;
import unnamed.AppLogger;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;
import unnamed.OpenOfferViewModel;
import unnamed.OfferEventsSender;
import unnamed.OrderResponse;
import unnamed.OrderTextFormatter;
import unnamed.PrefsHelper;
import unnamed.RideDataStorageRepository;
import unnamed.RideStatus;
import unnamed.StringStore;
import io.reactivex.rxjava3.functions.Consumer;

public class UpcomingOrderService extends BaseForegroundService implements LifecycleObserver {

    public ApiProtocol apiProtocol;
    public PubnubManager channelManager;
    public AnalyticsTracker analytics;
    public RideDataStorageRepository rideStorage;
    public DriverNotifier driverNotifier;
    public RouteTracker routeTracker;
    public OfferEventsSender offerEventsSender;
    public StringStore stringStore;
    public OpenOfferViewModel openOfferViewModel;
    /**
     * Looper of the HandlerThread created in initPoller; onDestroy quits it and sets it to null,
     * which ends that thread.
     */
    public volatile Looper looper;
    /**
     * Handler bound to the poller looper; it is null before initPoller and after onDestroy, which
     * is why callers check it before use.
     */
    public PollerHandler pollerHandler;
    /**
     * Created in onCreate; it maps snake_case JSON keys onto Order fields when orders arrive on
     * the upcoming channel.
     */
    public Gson gson;
    public OrderReceiver offerReceiver;
    /**
     * Subscription of the 60-second route-check timer; scheduleRecurringCheck disposes the
     * previous one before starting a new one, so at most one is live.
     */
    public Disposable offerDisposable;

    public String upcomingChannel;
    public String pushChannel;
    /**
     * A value of 0 turns polling off; a value of 30 means a poll every 30000 ms; a negative value
     * schedules nothing.
     */
    public int pollingIntervalSeconds;

    /**
     * Version of the last handled order. The starting value of -1 lets the first update of a new
     * order through, as long as its version is 0 or more.
     */
    public int lastVersion = -1;
    /**
     * Compared with the incoming status, so a status change that keeps the same version is still
     * handled.
     */
    public Order.OrderStatus lastStatus = Order.OrderStatus.Pending;

    /**
     * Message code for a poll; schedulePoll removes any queued poll first, so at most one is
     * pending at a time.
     */
    private static final int POLLING_UPCOMING_ORDER = 100;
    /**
     * Message code for the pending-offer timeout, queued on the same handler as the poll.
     */
    private static final int POLLING_PENDING_ORDER_STATE_TIMED_OUT = 101;

    public static Intent createIntent(Context context) {
        return new Intent(context, UpcomingOrderService.class);
    }

    /**
     * Resolves every collaborator from the root dependency scope at construction, so all of them
     * are available once onCreate runs.
     */
    public UpcomingOrderService() {
        apiProtocol = (ApiProtocol) DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
        channelManager = (PubnubManager) DependencyDefinitions.resolveFromRoot(PubnubManager.class);
        analytics = (AnalyticsTracker) DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
        rideStorage = (RideDataStorageRepository) DependencyDefinitions.resolveFromRoot(RideDataStorageRepository.class);
        driverNotifier = (DriverNotifier) DependencyDefinitions.resolveFromRoot(DriverNotifier.class);
        routeTracker = (RouteTracker) DependencyDefinitions.resolveFromRoot(RouteTracker.class);
        offerEventsSender = (OfferEventsSender) DependencyDefinitions.resolveFromRoot(OfferEventsSender.class);
        stringStore = (StringStore) DependencyDefinitions.resolveFromRoot(StringStore.class);
        openOfferViewModel = (OpenOfferViewModel) DependencyDefinitions.resolveFromRoot(OpenOfferViewModel.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        AppLogger.log("onBind");
        // Binding is not supported: onBind always throws, and the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 1. Get system settings
        loadSystemSettings();

        // Built before any channel is subscribed, because the upcoming-channel callback parses
        // orders with it.
        gson = new GsonBuilder().
                setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").
                create();

        // 2, Start push channel manager
        channelManager.initialize(stringStore.getString(StoreKeys.PushKeys.KEY));

        // 3. Init poller
        initPoller();

        registerOfferReceiver();

        // Adds the service as an observer so that onMoveToForeground runs whenever the app process
        // comes to the foreground; onDestroy removes it again.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        openOfferViewModel.observeOfferOpen();
        // Each event from the view model opens the offer screen, observed with the service as the
        // lifecycle owner.
        openOfferViewModel.getOfferEvents().observe(this, Event -> {
            openOfferActivity(Event);
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log("UpcomingOrderService onDestroy");
        // Quitting the looper stops the poller thread; the handler's queued polls and timeouts are
        // then removed so that none fire after destruction.
        if (looper != null) {
            looper.quit();
            looper = null;
        }

        if (pollerHandler != null) {
            pollerHandler.removeCallbacksAndMessages(null);
            pollerHandler = null;
        }

        unregisterOfferReceiver();
        openOfferViewModel.dispose();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        // Stops the recurring route check started for a confirmed order.
        if (offerDisposable != null) {
            offerDisposable.dispose();
            offerDisposable = null;
        }
    }

    @Override
    public int handleStartCommand(Intent intent, int flags, int startId) {
        // Settings are reloaded on every start, so channel names and the interval follow the
        // latest values; a poll already queued keeps its old delay and picks up the new interval
        // only when it reschedules.
        AppLogger.logFormat("onStartCommandApproved, intent={}, flags={}, startId={}", intent, flags, startId);

        // 0. Update system settings
        loadSystemSettings();

        // 1. Subscribe on Push / PubNub channels
        subscribeChannels();

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which resubscribes the channels.
        return START_REDELIVER_INTENT;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Reshows a still-pending upcoming offer each time the app returns to the foreground.
        notifyDriverOnForeground();
    }

    public final void openOfferActivity(Unit event)
    {
        final Intent intent = ActivityIntents.createOfferIntent(this, OfferActivity.ORDER_TYPE_UPCOMING_EXTRA, false, true);
        startActivity(intent);
    }

    //region Subscription PollerHandler
    public class PollerHandler extends Handler {

        public PollerHandler(Looper looper) {
            super(looper);
        }

        public final void scheduleNextPoll() {
            // A negative interval matches neither branch, so no poll is scheduled and nothing is
            // logged.
            if (pollingIntervalSeconds == 0) {
                AppLogger.log("mUpcomingOrderPubNubPollerIntervalMs: Interval is 0, skip this feature");
                return;
            } else if (pollingIntervalSeconds > 0) {

                // For example, an interval of 45 seconds becomes a 45000 ms delay.
                schedulePoll(pollingIntervalSeconds * 1000);
            }
        }

        public void schedulePoll(long delayMillis) {
            // Removing the queued poll first keeps only one poll pending, so an immediate poll
            // requested by the push channel replaces the scheduled one instead of adding a second.
            removeMessages(POLLING_UPCOMING_ORDER); // remove existing
            sendMessageDelayed(obtainMessage(POLLING_UPCOMING_ORDER), (long) delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case POLLING_UPCOMING_ORDER:
                    // Runs on the poller thread and blocks it during the network call, so the next
                    // poll is scheduled only after this one returns; the interval is therefore
                    // measured from the end of each poll.
                    pollUpcomingOrder();

                    // scheduling next polling
                    scheduleNextPoll();
                    break;

                case POLLING_PENDING_ORDER_STATE_TIMED_OUT:
                    AppLogger.log("Received PendingOrderStateTimedOut");
                    onPendingOrderStateTimeout();
                    break;
            }
        }

        public final void pollUpcomingOrder() {

            int lastOrderId = getLastOrderId();
            // When the tracked id is 0 the server is asked for any upcoming order; otherwise the
            // tracked order is fetched by id so that its later status changes are seen.
            OrderResponse orderResponse = (lastOrderId == 0) ?
                    apiProtocol.upcomingOrder() : apiProtocol.getOrder(lastOrderId);

            if (orderResponse == null) {
                AppLogger.warn("Received null response for Protocol.upcomingOrder!!");
                return;
            }

            Order order = orderResponse.getOrder();

            if (order == null) {
                return;
            }

            if (order.verifyOrderStatus("Upcoming order")) {

                // Skip the order if it is already the current ride
                RideStatus currentRide = rideStorage.getRideStatus();
                Order currentRideOrder = currentRide.getOrder();
                // An order that has already become the current ride is left alone, so it is not
                // shown again as an upcoming offer.
                if (currentRideOrder != null && currentRideOrder.getId() == order.getId()) {
                    return;
                }
                handlePolledOrder(order, "Poller");
            }
        }

        //region Pending order state cancellation mechanism
        public boolean isPendingOrderStateScheduled() {
            // True while a timeout message is queued; startPendingTimeout uses this so that
            // repeated Pending updates do not restart the countdown.
            return hasMessages(POLLING_PENDING_ORDER_STATE_TIMED_OUT);
        }

        public void cancelPendingOrderStateTimeout() {
            AppLogger.log("Remove pending order state timeout");
            removeMessages(POLLING_PENDING_ORDER_STATE_TIMED_OUT);
        }

        public void schedulePendingOrderStateTimeout(long delayMillis) {
            AppLogger.log("Send pending order state timeout");
            sendMessageDelayed(obtainMessage(POLLING_PENDING_ORDER_STATE_TIMED_OUT), delayMillis);
        }

        /**
         * Fires when the offer duration passes without an accept or reject broadcast. The
         * displayed start time is cleared and saved without a broadcast; then the order is either
         * accepted by default and shown, or, if it is still Pending, rejected as "System" and
         * saved with a broadcast.
         */
        public final void onPendingOrderStateTimeout() {
            AppLogger.log("onPendingOrderStateTimeout upcoming order");

            RideStatus upcomingRideStatus = rideStorage.getUpcomingRideStatus();
            if (upcomingRideStatus == null) {
                AppLogger.log("onPendingOrderStateTimeout upcomingRideStatus is null");
                return;
            }

            // Reset offerStartTime in rideDetailsStorage due to offer timeout
            upcomingRideStatus.setDisplayOfferStartTime(0L);
            saveRideStatus(upcomingRideStatus, false);

            boolean acceptByDefault = isAcceptByDefault();

            if (acceptByDefault) {
                AppLogger.log("Start accept upcoming order by default process");
                upcomingRideStatus.setAcceptOrder(true);
                saveRideStatus(upcomingRideStatus, true);
                showOfferForeground(upcomingRideStatus.getOrder());
            } else {
                Order order = upcomingRideStatus.getOrder();
                // A stored order that has already left Pending is not rejected, so a late timeout
                // does nothing to it.
                if (order != null && order.getStatus() == Order.OrderStatus.Pending) {
                    apiProtocol.rejectOrder(order.getId(), "System");
                    upcomingRideStatus.setPendingOrderRejectedBySystem(true);
                    saveRideStatus(upcomingRideStatus, true);
                }
            }
        }
    }

    /**
     * The push channel calls this with a 0 delay to poll at once; it does nothing before
     * initPoller or after onDestroy.
     */
    public final void schedulePollDelayed(long delayMillis) {
        if (pollerHandler != null) {
            pollerHandler.schedulePoll(delayMillis);
        }
    }

    public final int getLastOrderId() {
        return PrefsHelper.getUpcomingOrderLastOrderId(this);
    }

    public final void handlePolledOrder(Order order, String source) {
        // For an id that differs from the tracked one, for example tracked 0 and incoming 57, the
        // version, status and stored ride are reset and 57 is recorded, so the new order always
        // passes the check below.
        if (getLastOrderId() != order.getId()) {
            resetOrderState(order);
        }

        // For example, after version 3 Pending has been handled, version 3 Confirmed passes on the
        // status test, while a repeated version 3 Pending is ignored.
        if (lastVersion < order.getVersion() || lastStatus != order.getStatus()) {

            // Stored before handling, so handleUpcomingOrder and the status branches work on the
            // saved ride.
            RideStatus upcomingRideStatus = saveUpcomingRide(order, rideStorage.getUpcomingRideStatus());

            handleUpcomingOrder(order, upcomingRideStatus);

            lastVersion = order.getVersion();
            lastStatus = order.getStatus();

            AppLogger.log(order.getStatus().name());

            // The status branches need the handler, because the pending-offer timeout is queued on
            // it.
            if (pollerHandler != null) {
                switch (order.getStatus()) {
                    case Pending:
                        // An offer event is sent for each accepted Pending update, while the
                        // timeout starts only if none is already queued.
                        offerEventsSender.sendOfferEvent(
                                order,
                                true,
                                false,
                                driverNotifier.isActive(),
                                driverNotifier.isForeground());
                        startPendingTimeout(order, upcomingRideStatus);
                        break;
                    case Confirmed:
                        onOrderConfirmed(order, upcomingRideStatus);
                        break;
                    // Any other status ends the upcoming order: the timeout is cancelled, the
                    // stored ride is cleared and the tracked id is reset to 0.
                    default:
                        pollerHandler.cancelPendingOrderStateTimeout();
                        rideStorage.clearUpcomingRideStatus();
                        PrefsHelper.setUpcomingOrderLastOrderId(this, 0);
                        break;
                }
            } else {
                AppLogger.log("mUpcomingOrderHandler is null");
            }
        }
    }

    /**
     * Reuses the stored ride when there is one, so fields such as the offer start time and the
     * accept flag survive an order update; otherwise a fresh ride is created, and in both cases it
     * is saved with a broadcast.
     */
    public final RideStatus saveUpcomingRide(Order order, RideStatus oldUpcomingRideStatus) {
        RideStatus upcomingRideStatus = oldUpcomingRideStatus;
        if (upcomingRideStatus == null) {
            upcomingRideStatus = new RideStatus();
        }
        upcomingRideStatus.setOrder(order);
        AppLogger.log("handleUpcomingOrder calling saveUpcomingRideToPreference");
        saveRideStatus(upcomingRideStatus, true);
        return upcomingRideStatus;
    }

    /**
     * Runs only when the tracked order id changes, before the new order is handled.
     */
    public final void resetOrderState(Order order) {
        lastVersion = -1;
        lastStatus = Order.OrderStatus.Pending;

        rideStorage.clearUpcomingRideStatus();

        PrefsHelper.setUpcomingOrderLastOrderId(this, order.getId());
    }

    public final void loadSystemSettings() {
        SystemSettings systemSettings = DataManager.getInstance().getSystemSetting();
        upcomingChannel = systemSettings.getPrivateChannelUpcoming();
        pushChannel = systemSettings.getPrivateChannelPrefix();
        // Read again at every reschedule, so a changed value applies from the next poll.
        pollingIntervalSeconds = systemSettings.getOrdersPollingInterval();
    }

    public final void initPoller() {
        AppLogger.log("initUpcomingOrderPoller");

        // Drops the messages still queued on an earlier handler before a new one replaces it.
        if (pollerHandler != null) {
            pollerHandler.removeCallbacksAndMessages(null);
        }

        this.looper = createLooper("UpcomingOrdersThread");
        this.pollerHandler = new PollerHandler(looper);

        // The first poll comes after one full interval, not straight away.
        pollerHandler.scheduleNextPoll();
    }

    public final void unregisterOfferReceiver() {
        if (offerReceiver != null) {
            AppLogger.log("Unregister upcoming service receiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(offerReceiver);
            offerReceiver = null;
        }
    }

    /**
     * Accept or reject clicks cancel the offer timeout, so neither the default accept nor the
     * system reject runs; the reopen action reshows a pending offer in the same way as returning
     * to the foreground.
     */
    public class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.log("UpcomingServiceReceiver action: " + action);

            switch (action) {
                case "UPCOMING_ORDER_ACCEPT_ORDER_BUTTON_CLICKED":
                case "UPCOMING_ORDER_REJECT_ORDER_BUTTON_CLICKED":
                    // Driver responded to the offer, so the pending order timeout is not needed
                    pollerHandler.cancelPendingOrderStateTimeout();
                    break;

                case "com.veldevia.dbx.android.reopen_offer_screen":
                    AppLogger.log("Reopen offer activity");
                    notifyDriverOnForeground();
                    break;
            }
        }
    }
    //endregion

    //region Subscriptions


    public final void subscribeChannels() {
        // Keyed by channel name; if both names were equal, only the push callback would remain,
        // because it is put second.
        Map<String, PubnubCallback> channelMap = new HashMap<>();
        channelMap.put(upcomingChannel, new PubNubCallback());
        channelMap.put(pushChannel, new PushCallback());
        channelManager.subscribeChannels(channelMap);
    }

    /**
     * Only signals a change: any message that has an "updates" key, whatever its content, triggers
     * an immediate poll, and no order is parsed here.
     */
    public class PushCallback implements PubnubCallback {

        @Override
        public void onMessage(String channel, Object message) {
            try {
                JSONObject jsonMsg = new JSONObject(message.toString());

                if (jsonMsg.has("updates")) {
                    AppLogger.log("PushOrderChannelCallback received, calling doUpdate");
                    schedulePollDelayed(0L);
                } else {
                    AppLogger.warnFormat("Unknown message {}", message);
                }

            } catch (JSONException e) {
                AppLogger.warnFormat("unable to parse {}, error={}", message, e);
            }
        }
    }

    /**
     * Parses the "updates" object as an Order and passes it straight to handlePolledOrder without
     * polling; it then reports the offer as received unless it is the offer currently on screen.
     * JSON and Gson parse errors are reported and logged, and the message is dropped.
     */
    public class PubNubCallback implements PubnubCallback {

        @Override
        public void onMessage(String channel, Object message) {

            try {
                JSONObject jsonMsg = new JSONObject(message.toString());

                if (jsonMsg.has("updates")) {
                    AppLogger.log("UpcomingOrderChannelCallback received, calling doUpdate");

                    // parse order + handle status change
                    JSONObject jsonRide = jsonMsg.getJSONObject("updates");
                    Order order = gson.fromJson(jsonRide.toString(), Order.class);
                    if (order.verifyOrderStatus("Pubnub upcoming order")) {
                        handlePolledOrder(order, "PubNub");

                        if (order.getOfferId() != ActivityIntents.getCurrentOfferId()) {
                            apiProtocol.sendOfferReceived(order.getOfferId());
                        }
                    }
                } else {
                    AppLogger.warnFormat("Unknown message {}", message);
                }

            } catch (JSONException e) {
                AppLogger.reportException(new Throwable("JsonParse Exception: " + e.getMessage()));
                AppLogger.warnFormat("unable to parse {}, error={}", message, e);

            } catch (JsonSyntaxException e) {
                AppLogger.reportException(new Throwable("JsonParse Exception: " + e.getMessage()));
                AppLogger.warnFormat("unable to parse {}, error={}", message, e);
            }
        }
    }

    /**
     * Read from the current settings on every call rather than cached.
     */
    public boolean isAcceptByDefault() {
        SystemSettings systemSettings = DataManager.getInstance().getSystemSetting();
        return systemSettings.getEnableOfferAcceptByDefault();
    }
    //endregion

    //region Utilities
    public final void handleUpcomingOrder(Order order, RideStatus rideDetails) {

        // When the driver is active, a Pending order is shown directly only if overlays are
        // allowed (or the OS is older than Android P), the app is in the background and the offer
        // screen is not already visible; every other case goes to notifyOrderStatus. When the
        // driver is inactive, only Pending orders are shown.
        boolean isPending = order.getStatus().equals(Order.OrderStatus.Pending);

        if (driverNotifier.isActive()) {

            // For example, an active driver with the app in the foreground and a Pending order
            // falls through to the Pending notification branch of notifyOrderStatus.
            if (isPending && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || android.provider.Settings.canDrawOverlays(this)) && !driverNotifier.isForeground()) {
                boolean isOfferActivityVisible = driverNotifier.isActivityVisible(OfferActivity.class);
                if (!isOfferActivityVisible) {
                    AppLogger.log("show pending upcoming offer accepted in background on foreground!");
                    showOfferForeground(order);
                }
            } else {
                AppLogger.log("handleUpcomingOrder background");
                notifyOrderStatus(rideDetails);
            }
        } else {
            if (isPending) {
                AppLogger.log("Calling to showOfferActivity");
                showOfferForeground(order);
            }
        }
    }

    /**
     * On confirmation the offer timeout is cancelled and a route check is started at once and then
     * every minute; when accept-by-default is on, the accept flag is cleared and saved without a
     * broadcast.
     */
    public final void onOrderConfirmed(Order order, RideStatus rideDetails) {
        pollerHandler.cancelPendingOrderStateTimeout();
        scheduleRecurringCheck(order);

        if (isAcceptByDefault()) {
            rideDetails.setAcceptOrder(false);
            saveRideStatus(rideDetails, false);
        }
    }

    public final void startPendingTimeout(Order order, RideStatus upcomingRideStatus) {
        // Start state timer
        boolean messageAlreadySent = pollerHandler.isPendingOrderStateScheduled();
        boolean cachedExpirationTimeControlByDbxEnabled = DataManager.getInstance().getSystemSetting().isOfferExpirationTimeControlByDbxEnabled();
        AppLogger.log("MessageAlreadySent: " + messageAlreadySent + " cachedExpirationTimeControlByDbxEnabled: " + cachedExpirationTimeControlByDbxEnabled);
        // Starts only when no timeout is queued and expiration control is enabled in settings; the
        // offer duration is used as the delay in milliseconds, and the start time is saved without
        // a broadcast.
        if ((!messageAlreadySent) && (cachedExpirationTimeControlByDbxEnabled)) {
            pollerHandler.schedulePendingOrderStateTimeout(order.getOfferDuration());
            // Save the offer start time
            upcomingRideStatus.setDisplayOfferStartTime(System.currentTimeMillis());
            saveRideStatus(upcomingRideStatus, false);
        }
    }

    /**
     * The thread is started before getLooper, which waits until the looper exists; the thread runs
     * at background priority.
     */
    public Looper createLooper(String name) {
        final HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return thread.getLooper();
    }

    public final void registerOfferReceiver() {
        // The null check prevents a second registration when this is called again.
        if (offerReceiver == null) {
            AppLogger.log("Register upcoming service receiver");
            offerReceiver = new OrderReceiver();
            IntentFilter upcomingServiceFilter = new IntentFilter();
            upcomingServiceFilter.addAction("UPCOMING_ORDER_ACCEPT_ORDER_BUTTON_CLICKED");
            upcomingServiceFilter.addAction("UPCOMING_ORDER_REJECT_ORDER_BUTTON_CLICKED");
            upcomingServiceFilter.addAction("com.veldevia.dbx.android.reopen_offer_screen");
            LocalBroadcastManager.getInstance(this).registerReceiver(offerReceiver, upcomingServiceFilter);
        }
    }

    /**
     * The broadcast flag is passed on to storage; false is used for bookkeeping changes such as
     * timestamps and the accept flag.
     */
    public final void saveRideStatus(RideStatus ride, boolean broadcast) {
        rideStorage.setUpcomingRideStatus(ride, broadcast);
    }

    public final void notifyOrderStatus(RideStatus rideStatus) {

        // Rejected, Taken, CustomerCare, Cancelled and Expired each clear the stored upcoming
        // ride; all except Rejected also show or send a notification.
        switch (rideStatus.getOrder().getStatus()) {
            case Rejected:
                rideStorage.clearUpcomingRideStatus();
                break;
            case Taken:
                rideStorage.clearUpcomingRideStatus();
                driverNotifier.sendNotification(NotificationsType.NotificationsTypes.ASSIGN_TO_OTHER_DRIVER,
                        new OrderCancellationData(true, rideStatus.getOrder().getCategory(), null));
                break;
            case CustomerCare:
                rideStorage.clearUpcomingRideStatus();
                driverNotifier.sendNotification(NotificationsType.NotificationsTypes.CUSTOMER_CARE,
                        new OrderCancellationData(true, rideStatus.getOrder().getCategory(),
                                getString(R.string.customer_care_cancel_order)));
                break;
            case Cancelled:
                String cancellationReason = OrderTextFormatter.getCancelReasonText(this,
                        rideStatus.getOrder().getCancelledBy());
                rideStorage.clearUpcomingRideStatus();
                driverNotifier.sendNotification(NotificationsType.NotificationsTypes.CANCELLED,
                        new OrderCancellationData(true, rideStatus.getOrder().getCategory(), cancellationReason));
                break;
            case Expired: {

                // If the stored offer id equals this order's id, the driver is told the order went
                // to another driver; otherwise the offer is shown as expired.
                final NotificationsType.NotificationsTypes failedTaskType = (PrefsHelper.getOfferId(
                        this.getApplicationContext()) == rideStatus.getOrder().getId()) ?
                        NotificationsType.NotificationsTypes.ASSIGN_TO_OTHER_DRIVER :
                        NotificationsType.NotificationsTypes.EXPIRED;

                analytics.trackOfferResponse(
                        false,
                        0,
                        false,
                        false,
                        true,
                        false,
                        rideStorage.getLastOrderId(),
                        false);

                rideStorage.clearUpcomingRideStatus();
                driverNotifier.showNotification(failedTaskType, null);
                break;
            }
            case Confirmed: {
                final boolean confirmedNotificationShown = PrefsHelper.isUpcomingOrderShownInBackground(this);
                final boolean isOfferActivityShown = PrefsHelper.isUpcomingOrderShownInForeground(this);
                // Guarded by flags kept in preferences: the confirmed notification appears only if
                // neither it nor the offer screen was shown before, and the background flag is set
                // before notifying.
                if (confirmedNotificationShown || isOfferActivityShown) {
                    break;
                }

                PrefsHelper.setUpcomingOrderShownInBackground(this);

                driverNotifier.showNotification(NotificationsType.NotificationsTypes.UPCOMING_ORDER_CONFIRMED, null);
                break;

            }
            case Pending: {
                //Hide the offer screen that might be visible from the previous events and start a new one
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.veldevia.dbx.android.destroy_offer_screen"));

                UpcomingPendingOrderData data = new UpcomingPendingOrderData();
                data.setOrderId(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA);
                data.setOrder(rideStatus);
                driverNotifier.sendNotification(NotificationsType.NotificationsTypes.UPCOMING_ORDER_PENDING,
                        data);
                break;
            }
            default:
                break;
        }
    }

    /**
     * interval(0, 60 s) ticks at 0, 60, 120 s and so on, so the first route attempt runs at once;
     * the earlier subscription is disposed first, so only one timer runs.
     */
    public final void scheduleRecurringCheck(final Order order) {
        if (offerDisposable != null) {
            offerDisposable.dispose();
            offerDisposable = null;
        }

        Observable<Long> timerObservable = Observable.interval(0L, 60L, TimeUnit.SECONDS);
        offerDisposable = timerObservable.
                doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        startRouteToDestination(order);
                    }
                }).
                subscribe();
    }

    public final void startRouteToDestination(final Order upcomingOrder) {
        final RideStatus ride = rideStorage.getRideStatus();
        final Order currentOrder = ride.getOrder();
        //If both exist and not the same order - we can start route
        if (currentOrder != null && upcomingOrder != null && currentOrder.getId() != upcomingOrder.getId()) {
            // Starts the route from the upcoming order, passing the current ride's destination as
            // the only extra location.
            routeTracker.start(upcomingOrder, ETARepository.NavigationMode.ADR, Collections.singletonList(currentOrder.getDestinationLocation().toLocation()));
        }
    }

    public final void showOfferForeground(Order order) {
        AppLogger.logFormat("handleUpcomingOrder foreground, order_id {}, offer_id {}", order.getId(), order.getOfferId());

        // Emits the offer id into the view model's subject rather than starting the screen
        // directly.
        openOfferViewModel.getOfferIdSubject().onNext(order.getOfferId());
    }

    /**
     * Called both on the foreground lifecycle event and on the reopen broadcast.
     */
    public final void notifyDriverOnForeground() {
        AppLogger.log("UpcomingOrderService, onMoveToForeground");
        final RideStatus status = rideStorage.getUpcomingRideStatus();
        if (status != null) {
            final Order orderRequiredResponse = status.getOrder();
            // Reshows only a Pending order.
            if (orderRequiredResponse != null && orderRequiredResponse.getStatus() == Order.OrderStatus.Pending) {
                AppLogger.log("onMoveToForeground, notifyDriver");
                offerEventsSender.sendOfferEvent(
                        orderRequiredResponse,
                        true,
                        true,
                        driverNotifier.isActive(),
                        driverNotifier.isForeground());
                handleUpcomingOrder(orderRequiredResponse, status);
            }
        }
    }
    //endregion
}
