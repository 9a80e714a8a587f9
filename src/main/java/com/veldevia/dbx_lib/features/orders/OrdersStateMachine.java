/*
 * Runs a driver's ride lifecycle as a message-driven state machine on the looper it is given. UI
 * clicks, server order updates, geofence callbacks and delayed timeouts all arrive as Event
 * messages, and the current state decides for each one whether to change state, update the stored
 * RideStatus or leave the message unhandled. A ride normally moves from free or busy through the
 * pending offer, accepted, confirmed, waiting at pickup, driving and payment states, with a detour
 * through amount approval, and most endings return to FreeState through completeRideByDriver.
 * Shared state lives in rideDataStorage's RideStatus, in the chargingEngine built when FreeState
 * exits, and in the single ETA subscription. Server calls go through OrdersHandler on its own
 * looper, and offer rejections go through RejectHandler on a dedicated thread.
 */
package com.veldevia.dbx_lib.features.orders;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.analytics.BrazeEvent;
import com.veldevia.dbx.android.notifications.OrderCancellationData;
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.location.DrivingCallback;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.features.notifications.NotificationsType;
import com.veldevia.dbx_lib.features.routing.ETARepository;
import com.veldevia.dbx_lib.features.routing.RouteTracker;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.LocationCoordinate;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.StopsSettings;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.services.BaseForegroundService;
import com.veldevia.dbx_lib.services.UpcomingOrderService.UpcomingOrderService;
import com.veldevia.dbx_lib.services.heart_beat_service.HeartBeatService;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.AddResumeStopsPresenter;
import unnamed.AnalyticsTracker;
import unnamed.ApiProtocol;
import unnamed.BrazeTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ChargingEngine;
import unnamed.Clock3;
import unnamed.DateUtils;
import unnamed.DistanceCalculator;
import unnamed.CountdownTimer;
import unnamed.DateConverter;
import unnamed.DateFormatter;
import unnamed.DependencyDefinitions;
import unnamed.DirectionManager;
import unnamed.DistanceFormatter;
import unnamed.DriverNotifier;
import unnamed.DriverRideRepository;
import unnamed.DriverSharedPrefsModel;
import unnamed.DriverStateSharedPref;
import unnamed.FeatureHubRepository;
import unnamed.Logger;
import unnamed.OrderTextFormatter;
import unnamed.PrefsHelper;
import unnamed.RejectHandler;
import unnamed.RideDataStorageRepository;
import unnamed.RideHistoryStore;
import unnamed.RideStatus;
import unnamed.State;
import unnamed.StateMachine;
import io.reactivex.rxjava3.functions.Consumer;

public class OrdersStateMachine extends StateMachine implements DrivingCallback.Listener, CountdownTimer.Listener {
    public final FreeState freeState;
    public final BusyState busyState;
    public final PendingOrderState pendingState;
    public final AcceptedOrderState acceptedState;
    public final ConfirmedOrderState confirmedState;
    public final WaitingOrderState waitingState;
    public final DrivingState drivingState;
    public final PaymentState paymentState;
    public final AmountApprovalState amountApprovalState;
    public final CommonEventsState commonState;
    public final Looper looper;
    public final Context context;
    /**
     * Null until FreeState.exit builds one for the order whose message ends the free state.
     * WaitingOrderState and DrivingState call it without a null check, so they rely on that exit
     * having run with a non-null pendingOrder.
     */
    public ChargingEngine chargingEngine;

    /**
     * Each collaborator below is resolved from the root dependency container. Java runs these
     * initializers after the super call and before the rest of the constructor body, so
     * apiProtocol is already set when the constructor passes it to OrdersHandler and
     * RejectHandler.
     */
    public CountdownTimer countdownTimer = (CountdownTimer) DependencyDefinitions.resolveFromRoot(CountdownTimer.class);
    public ApiProtocol apiProtocol = (ApiProtocol) DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
    public DriverSharedPrefsModel driverSharedPrefs = (DriverSharedPrefsModel) DependencyDefinitions.resolveFromRoot(DriverSharedPrefsModel.class);
    public AnalyticsTracker analytics = (AnalyticsTracker) DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
    public RideHistoryStore rideHistoryRecorder = (RideHistoryStore) DependencyDefinitions.resolveFromRoot(RideHistoryStore.class);
    public DirectionManager directionManager = (DirectionManager) DependencyDefinitions.resolveFromRoot(DirectionManager.class);
    public ILocationTracker locationTracker = (ILocationTracker) DependencyDefinitions.resolveFromRoot(ILocationTracker.class);
    public DriverNotifier driverNotifier = (DriverNotifier) DependencyDefinitions.resolveFromRoot(DriverNotifier.class);
    public FeatureHubRepository featureHubRepository = (FeatureHubRepository) DependencyDefinitions.resolveFromRoot(FeatureHubRepository.class);
    public DriverStateSharedPref driverStateSharedPref = (DriverStateSharedPref) DependencyDefinitions.resolveFromRoot(DriverStateSharedPref.class);
    public RouteTracker routeTracker = (RouteTracker) DependencyDefinitions.resolveFromRoot(RouteTracker.class);
    public RideDataStorageRepository rideDataStorage = (RideDataStorageRepository) DependencyDefinitions.resolveFromRoot(RideDataStorageRepository.class);
    public DriverRideRepository driverRideRepository = (DriverRideRepository) DependencyDefinitions.resolveFromRoot(DriverRideRepository.class);

    /**
     * The live ETA subscription taken by startRouteTracking. It is replaced on every restart of
     * tracking and disposed in DrivingState.exit.
     */
    public Disposable subscription = null;
    /**
     * Set by shutdown. Once it is true, removeAllEvents does nothing, FreeState.exit skips its
     * status and polling updates, and a queued start of the upcoming-order service is dropped.
     */
    public boolean stopped = false;
    /**
     * Set by completeRideByDriver just before it moves to FreeState. FreeState.enter consumes it,
     * resetting it to false and calling activateRideStatus once for that ride.
     */
    public boolean rideCompletedByDriver;
    public final DrivingCallback drivingCallback;
    /**
     * routeType starts as None. The three fields below it are written only by setRouteConfig:
     * timeOffsetMs is added to the force-on-board delay, accuracyMeters goes to the waiting
     * geofence, and thresholdMeters goes to the movement monitoring started in DrivingState.
     */
    public SystemSettings.GoogleRouteType routeType;
    public int timeOffsetMs;
    public float accuracyMeters;
    public int thresholdMeters;

    /**
     * ordersHandler runs its requests on the ordersLooper passed to the constructor. rejectHandler
     * runs on the thread made by createRejectLooper, whose looper is kept in rejectLooper so that
     * shutdown can quit it.
     */
    public final OrdersHandler ordersHandler;
    public final RejectHandler rejectHandler;
    private Looper rejectLooper;

    /**
     * operator is the looper that processes this machine's messages, and it is also passed to
     * every new ChargingEngine. ordersLooper goes to OrdersHandler. With startAsFree the machine
     * starts in FreeState; otherwise resolveInitialState chooses the start state from the saved
     * driver status.
     */
    public OrdersStateMachine(Context context, DrivingCallback drivingCallback, Looper operator,
                              Looper ordersLooper, boolean startAsFree) {
        super(OrdersStateMachine.class.getSimpleName(), operator);
        looper = operator;
        this.context = context;
        this.drivingCallback = drivingCallback;
        this.routeType = SystemSettings.GoogleRouteType.None;
        ordersHandler = new OrdersHandler(context, this, apiProtocol, ordersLooper);
        rejectHandler = new RejectHandler(apiProtocol, createRejectLooper());

        // The countdown timer gets this machine as its listener only when the responsiveness
        // threshold is positive. With a threshold of zero or below, the listener is not set here.
        if (DataManager.getInstance().getSystemSetting().getDriverResponsivenessThreshold() > 0) {
            countdownTimer.setListener(this);
        }

        // commonState is added first and without a parent, because the ride states below name it
        // as their parent. Free and busy are also added without a parent, so they are not placed
        // under it.
        commonState = new CommonEventsState();
        addState(commonState);
        freeState = new FreeState();
        addState(freeState);
        busyState = new BusyState();
        addState(busyState);
        pendingState = new PendingOrderState();
        addState(pendingState, commonState);
        acceptedState = new AcceptedOrderState();
        addState(acceptedState, commonState);
        confirmedState = new ConfirmedOrderState();
        addState(confirmedState, commonState);
        waitingState = new WaitingOrderState();
        addState(waitingState, commonState);
        drivingState = new DrivingState();
        addState(drivingState, commonState);
        paymentState = new PaymentState();
        addState(paymentState, commonState);
        amountApprovalState = new AmountApprovalState();
        addState(amountApprovalState, commonState);

        // Initial state is chosen after all states are registered, so either choice already exists
        // in the machine.
        if (startAsFree) {
            setInitialState(freeState);
        } else {
            setInitialState(resolveInitialState());
        }
    }

    /**
     * Each constant's ordinal is used as Message.what. Inserting or reordering constants therefore
     * changes the code of every later event, and removeEvent matches queued and delayed messages
     * only by that code.
     */
    public enum Event {
        Undefined,
        FreeButtonClicked,
        BusyButtonClicked,
        AcceptOrderButtonClicked,
        RejectOrderButtonClicked,
        ArrivedButtonClicked,
        OnBoardButtonClicked,
        EndRideButtonClicked,
        CashPaymentButtonClicked,
        CreditCardPaymentButtonClicked,
        AutoPayButtonClicked,
        AccountPaymentButtonClicked,
        CancelCreditCardTransactionButtonClicked,
        BackButtonClicked,
        FetchActiveOrder,
        ReceivedNoActiveOrder,
        ReceivedOrder,
        ReceivedPendingOrder,
        Received403HttpCode,
        ReceivedSetOrderStatusRequestFailed,
        ReceivedChargeOrderRequestFailed,
        GeoFenceBreached,
        PendingOrderStateTimedOut,
        PendingOrderStateLongTimeOut,
        AcceptOrderStateTimedOut,
        ForceOnBoardGeoFenceBreached,
        ForceOnBoardTimeOutReached,
        OnPaymentChangeOkClicked,
        onFixPriceChangeOkClicked,
        TransitionToFreeState,
        ArrivedRadiusEnter,
        DriverSawCongratulationOrErrorMessage,
        cancelAutopayDueThresholdCross,
        StopChargingEngine,
        DriverSawDestinationChanges,
        OnLocationChanged,
        OnDriverAddStop,
        OnCancelStop,
        OnCompleteStop,
        OnUIAckEndRide,
        OnBusyInRideClicked;

        public int getCode() { return this.ordinal(); }

        /**
         * Linear scan over values(). There are 41 constants, so codes 0 to 40 map back to their
         * constant, for example 16 to ReceivedOrder. Any other code, such as 41, maps to
         * Undefined, and no state has a case for Undefined.
         */
        public static Event fromOrdinal(int ordinal) {
            for (Event value : values()) {
                if (value.ordinal() == ordinal) {
                    return value;
                }
            }
            return Undefined;
        }
    }

    /**
     * These public wrappers do no work themselves. They only enqueue an event, and the state that
     * is current when the looper reaches the event does the work. Callers on other threads
     * therefore never touch RideStatus directly.
     */
    public void freeButtonClicked() {
        sendEvent(Event.FreeButtonClicked);
    }

    public void busyButtonClicked() {
        sendEvent(Event.BusyButtonClicked);
    }

    /**
     * The order id goes into arg1 and onRoadPicking into obj, through sendEventWithFlag.
     */
    public void acceptOrderClicked(int orderId, boolean onRoadPicking) {
        sendEventWithFlag(Event.AcceptOrderButtonClicked, orderId, onRoadPicking);
    }

    public void rejectOrderButtonClicked() {
        sendEvent(Event.RejectOrderButtonClicked);
    }

    public void arrivedButtonClicked() {
        sendEvent(Event.ArrivedButtonClicked);
    }

    public void onBoardButtonClicked() {
        sendEvent(Event.OnBoardButtonClicked);
    }

    public void endRideClicked() {
        sendEvent(Event.EndRideButtonClicked);
    }

    /**
     * The amount is boxed into message.obj as a Double, which the PaymentState handlers cast back.
     */
    public void cashPaymentClicked(double amount) {
        sendEventWithAmount(Event.CashPaymentButtonClicked, amount);
    }

    public void creditCardPaymentClicked(double amount) {
        sendEventWithAmount(Event.CreditCardPaymentButtonClicked, amount);
    }

    public void autoPayClicked(double amount) {
        sendEventWithAmount(Event.AutoPayButtonClicked, amount);
    }

    public void accountPaymentClicked(double amount) {
        sendEventWithAmount(Event.AccountPaymentButtonClicked, amount);
    }

    public void cancelCreditCardTransactionClicked() {
        sendEvent(Event.CancelCreditCardTransactionButtonClicked);
    }

    public void backButtonClicked() {
        sendEvent(Event.BackButtonClicked);
    }

    public void fetchActiveOrder() {
        sendEvent(Event.FetchActiveOrder);
    }

    /**
     * Skips the machine and asks OrdersHandler directly. A stored last order id of 0 is treated as
     * no order, so nothing is requested.
     */
    public void fetchCurrentOrder() {
        int currentOrderId = rideDataStorage.getLastOrderId();
        if (currentOrderId != 0) {
            ordersHandler.fetchOrderById(currentOrderId);
        }
    }

    public void onFixPriceChangeOkClicked() {
        sendEvent(Event.onFixPriceChangeOkClicked);
    }

    public void onPaymentChangeOkClicked() {
        sendEvent(Event.OnPaymentChangeOkClicked);
    }

    public void onDriverSawDestinationChanges() {
        sendEvent(Event.DriverSawDestinationChanges);
    }

    public void cancelAutopayDueThresholdCross() {
        sendEvent(Event.cancelAutopayDueThresholdCross);
    }

    /**
     * Removes queued messages for every Event code, delayed timeouts included. It returns early
     * once stopped is set, which is why shutdown clears events before setting that flag.
     */
    public void removeAllEvents() {
        if (stopped) {
            return;
        }
        for (Event event : Event.values()) {
            removeEvent(event);
        }
    }

    public void removeEvent(Event event) {
        removeMessages(event.getCode());
    }

    public void sendEvent(Event event) {
        sendEventWithOrder(event, null);
    }

    /**
     * The order travels as message.obj. States read it through getCurrentMessage().obj in enter,
     * or through message.obj in processMessage.
     */
    public void sendEventWithOrder(Event event, Order order) {
        sendMessage(event.getCode(), order);
    }

    public void sendEventWithAmount(Event event, double amount) {
        sendMessage(obtainMessage(event.getCode(), amount));
    }

    /**
     * arg2 is always 0, and the Boolean is boxed as obj.
     */
    public void sendEventWithFlag(Event event, int orderId, Boolean onRoadPicking) {
        sendMessage(obtainMessage(event.getCode(), orderId, 0, onRoadPicking));
    }

    /**
     * Delayed messages carry no obj, so the timeout handlers read the order from RideStatus
     * instead of from the message.
     */
    public void sendEventDelayed(Event event, long delayMs) {
        sendMessageDelayed(obtainMessage(event.getCode()), delayMs);
    }

    /**
     * The order of steps matters. The driving callback and the location state tracker stop first.
     * Queued events are removed while stopped is still false, and only then is the flag set and
     * the route tracker and machine quit. quitSafely on the reject looper still lets rejections
     * already due in its queue run before that thread ends.
     */
    public void shutdown() {
        drivingCallback.onDrivingStopped(context);
        if (locationTracker != null && locationTracker.getStateTracker() != null) {
            locationTracker.getStateTracker().stop();
        }
        removeAllEvents();
        stopped = true;
        routeTracker.stop();
        quit();
        if (rejectLooper != null) {
            rejectLooper.quitSafely();
        }
    }

    public ChargingEngine getChargingEngine(){
        return chargingEngine;
    }

    public void stopChargingEngine(){
        sendEvent(Event.StopChargingEngine);
    }

    /**
     * DrivingCallback notifications become events. onDrivingStart becomes ArrivedRadiusEnter,
     * handled in ConfirmedOrderState. onDrivingPause becomes GeoFenceBreached, handled in
     * WaitingOrderState and DrivingState. onDrivingEnd becomes ForceOnBoardGeoFenceBreached,
     * handled in WaitingOrderState.
     */
    @Override
    public void onDrivingStart() {
        sendEvent(Event.ArrivedRadiusEnter);
    }

    @Override
    public void onDrivingPause() {
        sendEvent(Event.GeoFenceBreached);
    }

    @Override
    public void onDrivingEnd() {
        sendEvent(Event.ForceOnBoardGeoFenceBreached);
    }

    /**
     * Listener callback from CountdownTimer. It queues a Busy click and saves Busy as the status
     * to restore. When the notifier is active it shows the auto-busy notification and returns
     * true; otherwise it sends the transition-to-busy intent as a local broadcast and returns
     * false.
     */
    @Override
    public boolean onNonResponseThresholdReached() {
        Logger.debug("AppEvent", "onNonResponseThresholdReach");
        busyButtonClicked();
        PrefsHelper.saveDriverStatusToRestore(context, Driver.DriverStatus.Busy);

        if (driverNotifier.isActive()) {
            driverNotifier.showNotification(NotificationsType.NotificationsTypes.AUTO_TRANSITION_TO_BUSY, null);
            return true;
        } else {
            Intent intent = new Intent("com.veldevia.dbx.android.transition_to_busy");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return false;
        }
    }

    public final boolean isAutoAcceptByDefault() {
        return DataManager.getInstance().getSystemSetting().getEnableOfferAcceptByDefault();
    }

    /**
     * Only a saved Busy status starts the machine in BusyState. Any other saved status, including
     * InOrder, starts it in FreeState, whose enter re-routes a stored ride through
     * handleUpcomingOrder.
     */
    public final BaseState resolveInitialState() {
        if (driverStateSharedPref.getDriverStatus().equals(Driver.DriverStatus.Busy)) {
            return busyState;
        } else {
            return freeState;
        }
    }

    public void broadcastDriverUpdated() {
        Intent i = new Intent("com.veldevia.dbx.android.updated_driver");
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    public RideStatus getRideState(){
        return rideDataStorage.getRideStatus();
    }

    /**
     * Unlike hasCurrentOrder below, this method does not check whether the stored RideStatus is
     * null.
     */
    public final Order getCurrentOrder() {
        return  getRideState().getOrder();
    }

    public final boolean hasCurrentOrder() {
        RideStatus ag = rideDataStorage.getRideStatus();
        return ag != null && ag.getOrder() != null;
    }

    // Delay until the forced on-board timeout fires, in milliseconds.
    public final long getTimeoutMs() {
        RideStatus ag = getRideState();
        // Uses the later of arrival time and lastPositionTime (which comes from the order's
        // willArriveAt), minus now, all in seconds. That difference is converted to milliseconds
        // and timeOffsetMs is added. For example, arrival 1000 s, lastPosition 1120 s and now 1030
        // s give 90 s, so the result is 90000 ms plus the offset. When both times are already
        // past, the seconds part is negative.
        long remainingSeconds = Math.max(ag.getArrivalTime(), ag.getLastPositionTime()) - DistanceFormatter.currentTimeSeconds();
        return timeOffsetMs + remainingSeconds * 1000L;
    }

    public void setRouteConfig(SystemSettings.GoogleRouteType routeType, int offsetMs, float accuracyMeters, int thresholdMeters) {
        this.routeType = routeType;
        this.timeOffsetMs = offsetMs;
        this.accuracyMeters = accuracyMeters;
        this.thresholdMeters = thresholdMeters;
    }

    /**
     * Points the route tracker at the current dependencies and restarts it for this order and
     * mode. The ETA subscription is then swapped: the earlier one is disposed before the new one
     * is taken.
     */
    public final void startRouteTracking(Order order, ETARepository.NavigationMode mode) {
        routeTracker.setup(featureHubRepository, directionManager, locationTracker);
        routeTracker.start(order, mode, null);
        Disposable previous = subscription;
        if (previous != null) {
            previous.dispose();
            subscription = null;
        }
        // Only one ETA subscription is kept alive at a time.
        subscription = routeTracker.subscribe(new Consumer<ETARepository.EtaEvent>() {
            // This flag belongs to each subscription, so after every restart (pickup leg,
            // destination leg) the first trusted ETA is also stored as the initial ETA. Untrusted
            // updates are dropped entirely and do not use up the flag.
            private boolean initial = true;

            @Override
            public void accept(ETARepository.EtaEvent update) throws Throwable {
                if (update.getTrusted()) {
                    RideStatus ag = getRideState();
                    ag.setEta(update.getEta());
                    if (initial) {
                        initial = false;
                        ag.setInitialEta(update.getEta());
                    }
                    saveAndNotifyRideState(ag);
                }
            }
        });
    }

    /**
     * Saves and notifies only on a real change, so repeating the current status causes no save and
     * no notification.
     */
    public final void updateDriverStatus(Driver.DriverStatus status) {
        RideStatus ag = getRideState();
        if (ag.getDriverStatus() != status) {
            ag.setDriverStatus(status);
            saveAndNotifyRideState(ag);
        }
    }

    public final void setDriverStatus(Driver.DriverStatus status) {
        updateDriverStatus(status);
    }

    /**
     * The Boolean is unboxed, so callers must pass a non-null value. True starts order polling and
     * false pauses it.
     */
    public final void updateBusyInRide(Boolean isBusyInRide) {
        Logger.info("OrdersStateMachine", "sendBusyInRide to server isBusyInRide = {}", isBusyInRide);
        if (isBusyInRide) {
            ordersHandler.startPolling();
        } else {
            ordersHandler.pausePolling();
        }
    }

    /**
     * Shared behaviour for every state. On entry, if the triggering message carries an Order, the
     * order is pushed to the charging engine and stored without UI notification. In
     * processMessage, a ReceivedOrder is stored with notification and StopChargingEngine stops the
     * engine, before State's own result is returned. Subclasses that skip the super call also skip
     * this.
     */
    public class BaseState extends State {
        @Override
        public void enter() {
            Logger.info("OrdersStateMachine", "{} - enter base state", this.getClass().getSimpleName());
            // getCurrentMessage() is the message that caused the transition, so a state entered
            // from a ReceivedOrder sees that order here.
            Object obj = getCurrentMessage().obj;
            if (obj instanceof Order) {
                Order order = (Order) obj;
                handleOrder(order);
                // Passing false stores the order through saveRideState, without the UI
                // notification that ReceivedOrder handling asks for.
                applyOrder(order, false);
                super.enter();
            }
        }

        @Override
        public void exit() {
            Logger.info("OrdersStateMachine", "{} - exit", this.getClass().getSimpleName());
            super.exit();
        }

        public final void handleOrder(Order order) {
            if (order != null) {
                updateChargingEngineOrder(order);
            }
        }

        @Override
        public boolean processMessage(Message message) {
            Event event = Event.fromOrdinal(message.what);
            Logger.info("OrdersStateMachine", "{} - processMessage, event={}, msg={}", this.getClass().getSimpleName(), event.name(), message);

            if (event == Event.ReceivedOrder) {
                Order order = (Order) message.obj;
                handleOrder(order);
                applyOrder(order, true);
            }

            if (event == Event.StopChargingEngine) {
                getChargingEngine().stopCalculations();
            }

            return super.processMessage(message);
        }
    }

    /**
     * Idle state. Server orders are sorted by status into the matching ride state and re-delivered
     * there, terminal statuses close the stored ride here, and Busy moves to BusyState.
     */
    public class FreeState extends BaseState {
        /**
         * Cleared at the start of every message and set only for ReceivedOrder and
         * ReceivedPendingOrder. exit therefore reads the order of the message that triggered the
         * transition and builds the charging engine for it. A transition caused by
         * BusyButtonClicked leaves it null, and no engine is built.
         */
        public Order pendingOrder;

        @Override
        public void enter() {
            Logger.info("OrdersStateMachine", "{} - enter", this.getClass().getSimpleName());
            // Stops the upcoming-order foreground service that DrivingState starts.
            BaseForegroundService.stopForegroundService(context, UpcomingOrderService.class);

            // The flag is cleared here so that activateRideStatus runs once for each ride
            // completed through completeRideByDriver.
            if (rideCompletedByDriver) {
                rideCompletedByDriver = false;
                rideDataStorage.activateRideStatus();
                Logger.debug("OrdersStateMachine", "Set ride completed by driver true");
            }

            RideStatus ag = getRideState();
            // handleUpcomingOrder returns true when it re-routes a stored ride. Only when it
            // returns false does the driver become Free, and polling then pauses unless
            // busy-in-ride is on.
            if (!handleUpcomingOrder(ag)) {
                setDriverStatus(Driver.DriverStatus.Free);
                pausePollingIfNotBusyInRide();
            }

            ag.setVipOrder(false);
            saveAndNotifyRideState(ag);
            ordersHandler.loadDriver();
            HeartBeatService.enqueueRestart(context);
            driverRideRepository.setRideEnded(true);
        }

        @Override
        public void exit() {
            super.exit();
            Logger.info("OrdersStateMachine", "{} - exit free state, completed by driver {}",
                    this.getClass().getSimpleName(), rideDataStorage.isCurrentRideActive());
            // An active ride status left from the previous ride is cleared before a new ride
            // begins.
            if (rideDataStorage.isCurrentRideActive()) {
                clearRideStatus();
            }

            // The old engine stops its calculations. A new engine is made only when an order
            // message caused this exit.
            if (chargingEngine != null) {
                Logger.debug("OrdersStateMachine", "mChargingEngine.stop()");
                chargingEngine.stopCalculations();
            }

            if (pendingOrder != null) {
                // The new engine runs on the machine's looper and gets the order at once.
                // updateChargingEngineOrder also records the order and offer ids that the
                // duplicate check below compares against.
                chargingEngine = new ChargingEngine(apiProtocol, looper, context.getFilesDir().getAbsolutePath(), 5000, context, analytics);
                updateChargingEngineOrder(pendingOrder);
            }

            // Skipped after shutdown. Otherwise the driver goes InOrder, and polling follows the
            // saved busy-in-ride preference.
            if (!stopped) {
                setDriverStatus(Driver.DriverStatus.InOrder);
                updateBusyInRide(driverSharedPrefs.getBusyInRide());
            }
        }

        @Override
        public boolean processMessage(Message message) {
            Event event = Event.fromOrdinal(message.what);
            pendingOrder = null;
            switch (event) {
                case ReceivedOrder:
                case ReceivedPendingOrder: {
                    pendingOrder = (Order) message.obj;
                    // A null order is consumed and stops here, while an order with a null status
                    // is returned as unhandled.
                    if (pendingOrder == null) {
                        Logger.warn("AppEvent", "Received null order from server!!!");
                        return true;
                    }
                    Logger.info("AppEvent", "Received Order from server. order status={}", pendingOrder.getStatus());

                    if (pendingOrder.getStatus() == null) {
                        Logger.warn("OrdersStateMachine", "Received order with unknown status");
                        return false;
                    }
                    switch (pendingOrder.getStatus()) {
                        case Pending:
                            // Guard against duplicate offers: an offer whose order id and offer id
                            // both equal the last ones recorded by updateChargingEngineOrder is
                            // dropped. For example, after order 52 with offer 7, an update for
                            // 52/7 is ignored, but 52/8 opens PendingOrderState.
                            boolean isOrderIdEqualLastHandledOrder =
                                    pendingOrder.getId() == rideDataStorage.getLastOrderId();
                            boolean isOfferIdEqualLastHandledOffer =
                                    pendingOrder.getOfferId() == rideDataStorage.getOfferId();
                            if (isOrderIdEqualLastHandledOrder && isOfferIdEqualLastHandledOffer) {
                                Logger.debug("OrdersStateMachine", "received same order and offer id, ignore");
                            } else {
                                // The same message is handed on with deferMessage for the state
                                // entered next, while that state's enter reads the order through
                                // getCurrentMessage().
                                deferMessage(message);
                                transitionTo(pendingState);
                            }
                            return true;

                        case Confirmed:
                            deferMessage(message);
                            transitionTo(confirmedState);
                            return true;

                        case Accepted:
                            // The responsiveness countdown is paused before an accepted order is
                            // restored.
                            pauseCountdown();
                            deferMessage(message);
                            transitionTo(acceptedState);
                            return true;

                        case AmountApproval:
                        case ProcessingPayment:
                        case TransactionCancelled:
                        case AmountRejected:
                            // isCompletedInDbx checks rideDataStorage.isActiveForOrder for the
                            // order's id. When that returns true, a payment, driving or waiting
                            // update is swallowed instead of reopening the ride.
                            if (isCompletedInDbx(pendingOrder)) {
                                Logger.warn("OrdersStateMachine", "Received update for order " +
                                        "that already completed in DBX");
                                return true;
                            }
                            deferMessage(message);
                            transitionTo(drivingState);
                            return true;

                        case Driving:
                            if (isCompletedInDbx(pendingOrder)) {
                                Logger.warn("OrdersStateMachine", "Received update for order " +
                                        "that already completed in DBX");
                                return true;
                            }

                            deferMessage(message);
                            transitionTo(drivingState);
                            return true;

                        case Waiting:
                            if (isCompletedInDbx(pendingOrder)) {
                                Logger.warn("OrdersStateMachine", "Received update for order " +
                                        "that already completed in DBX");
                                return true;
                            }

                            deferMessage(message);
                            transitionTo(waitingState);
                            return true;

                        // Terminal statuses leave the switch and close the ride below. Rejected
                        // also pauses the countdown first.
                        case Rejected:
                            pauseCountdown();
                            break;

                        case Completed:
                        case Expired:
                        case Taken:
                        case CustomerCare:
                        case Cancelled:
                            break;

                        default:
                            return false;
                    }
                    // The terminal order is stored so that finishRide logs and notifies with it.
                    // If the stored ride still reports itself active afterwards,
                    // ReceivedNoActiveOrder is queued to clear it and set the driver Free.
                    RideStatus rideStateAfterCompletion = getRideState();
                    rideStateAfterCompletion.setOrder(pendingOrder);
                    saveRideState(rideStateAfterCompletion);
                    finishRide();
                    if (rideDataStorage.isCurrentRideActive()) {
                        sendEvent(Event.ReceivedNoActiveOrder);
                    }
                    return true;
                }

                // Clears the stored ride and both saved stop lists, then calls activateRideStatus
                // and sets the driver Free.
                case ReceivedNoActiveOrder:
                    clearRideStatus();
                    AddResumeStopsPresenter.clearStopsSharedPrefs(context);
                    AddResumeStopsPresenter.clearPlannedStopsSharedPrefs(context);
                    markRideCompleted();
                    setDriverStatus(Driver.DriverStatus.Free);
                    return true;

                // Clears now and queues ReceivedNoActiveOrder, so the stop lists are cleared and
                // the Free status is set when that next message is handled.
                case OnUIAckEndRide:
                    markRideCompleted();
                    clearRideStatus();
                    sendEvent(Event.ReceivedNoActiveOrder);
                    return true;

                case BusyButtonClicked:
                    pauseCountdown();
                    transitionTo(busyState);
                    return true;

                case FetchActiveOrder:
                    Logger.debug("OrdersStateMachine", "FetchActiveOrder event. request active order API");
                    // In the free state the server is asked for any active order, not for the
                    // stored last order id.
                    ordersHandler.requestActiveOrder();
                    return true;

                default:
                    return false;
            }
        }
    }

    /**
     * Driver unavailable. Polling runs, offers are dropped with only an analytics call, and Free
     * returns to FreeState with an active-order fetch queued.
     */
    public class BusyState extends BaseState {
        @Override
        public void enter() {
            super.enter();

            BaseForegroundService.stopForegroundService(context, UpcomingOrderService.class);
            RideStatus ag = getRideState();

            // A stored ride wins over Busy. When handleUpcomingOrder finds BusyState current, it
            // transitions to FreeState instead of letting Busy status and polling start.
            if (!handleUpcomingOrder(ag)) {
                setDriverStatus(Driver.DriverStatus.Busy);
                ordersHandler.startPolling();
            }
        }

        @Override
        public void exit() {
            // The polling timer is cancelled on every exit. FreeState then decides whether polling
            // resumes or pauses.
            ordersHandler.cancelPollingTimer();
            super.exit();
        }

        @Override
        public boolean processMessage(Message message) {
            Event event = Event.fromOrdinal(message.what);
            switch (event) {
                case ReceivedOrder:
                case ReceivedPendingOrder:
                    Order order = (Order) message.obj;
                    if (order == null) {
                        Logger.warn("AppEvent", "Received null order from server!!!");
                    } else {
                        Logger.warn("AppEvent", "Received offer when driver in busy state! offer not displayed");
                        // The offer is consumed without being shown; this analytics call is the
                        // only trace it leaves.
                        analytics.trackOfferAccepted(order.getId(), order.getOfferId());
                    }
                    return true;

                case FreeButtonClicked:
                    Logger.debug("AppEvent", "Received Free Button Click");
                    // dispatchEvent defers FetchActiveOrder, so FreeState handles it after the
                    // transition and calls requestActiveOrder.
                    dispatchEvent(Event.FetchActiveOrder);
                    transitionTo(freeState);
                    return true;

                default:
                    return false;
            }
        }
    }

    /**
     * An offer is on screen, limited by a timeout whose kind depends on settings. It ends by
     * accepting, by server confirmation, by driver or system rejection, by expiry, or by switching
     * to busy.
     */
    public class PendingOrderState extends BaseState {
        @Override
        public void enter() {
            Logger.info("OrdersStateMachine", "{} - enter pending state", this.getClass().getSimpleName());
            // The engine, when one exists, is reset for each new offer.
            if (chargingEngine != null) {
                chargingEngine.reset();
            }

            // BaseState.enter is not called here. The order from the triggering message, delivered
            // from FreeState, is stored directly below and reported.
            Order orderToDisplay = (Order) getCurrentMessage().obj;
            RideStatus ag;
            ag = getRideState();

            // When DBX controls offer expiration, PendingOrderStateTimedOut fires after the
            // order's offer duration, passed as the delay in milliseconds, and the display start
            // time is recorded. Otherwise only PendingOrderStateLongTimeOut is armed, 50000 ms
            // out.
            if (DataManager.getInstance().getSystemSetting().isOfferExpirationTimeControlByDbxEnabled()) {
                sendEventDelayed(Event.PendingOrderStateTimedOut, orderToDisplay.getOfferDuration());
                ag.setDisplayOfferStartTime(System.currentTimeMillis());
            } else {
                sendEventDelayed(Event.PendingOrderStateLongTimeOut, 50000);
            }

            PrefsHelper.setOfferFromBackground(context, false);

            ag.setOrder(orderToDisplay);
            // Reports analytics from the order just set on ag, before that state is saved with
            // notification.
            reportRideDetails(ag);
            saveAndNotifyRideState(ag);

            driverNotifier.showNotification(NotificationsType.NotificationsTypes.PENDING, null);
        }

        @Override
        public void exit() {
            super.exit();
            PrefsHelper.setOfferFromBackground(context, false);
            removeEvent(Event.PendingOrderStateLongTimeOut); // the left offer's fallback goes with it, not into the next offer
            removeEvent(Event.PendingOrderStateTimedOut);
        }

        @Override
        public boolean processMessage(Message message) {
            // For ReceivedOrder the base handler has already stored the order and notified the UI
            // before the status switch below.
            super.processMessage(message);
            Event event = Event.fromOrdinal(message.what);
            RideStatus ag;
            Order orderToDisplay;
            switch (event) {
                case ReceivedOrder:
                    Order order = (Order) message.obj;
                    Logger.info("OrdersStateMachine", "Received Order (id={}, status={}) from server", order.getId(), order.getStatus());
                    switch (order.getStatus()) {
                        case Accepted:
                            Logger.debug("OrdersStateMachine", "Order is in accepted state, transition to accepted order state");
                            transitionTo(acceptedState);
                            return true;

                        case Confirmed:
                            Logger.debug("OrdersStateMachine", "Received confirmed order, transition to confirmed order state");
                            transitionTo(confirmedState);
                            return true;

                        case Rejected:
                            Logger.debug("OrdersStateMachine", "Order is rejected, set driver to free and transition to free state");
                            completeRideByDriver();
                            return true;

                        case Expired:
                            Logger.debug("OrdersStateMachine", "Offer expired on PendingOrderState");
                            // If the saved offer id equals this order's id, the countdown is left
                            // alone and the driver is told the order went to another driver.
                            // Otherwise the countdown is cancelled and the plain expired
                            // notification is shown.
                            boolean isHandledByNotification = PrefsHelper.getOfferId(context) == order.getId();
                            if (!isHandledByNotification) {
                                cancelCountdown();
                            }
                            handleOfferExpired(isHandledByNotification);
                            return true;
                        default:
                            return false;
                    }
                case PendingOrderStateTimedOut:
                    Logger.debug("OrdersStateMachine", "Received PendingOrderStateTimedOut");
                    // The display start time is cleared whatever the order's status.
                    getRideState().setDisplayOfferStartTime(0);
                    saveRideState(getRideState());
                    orderToDisplay = getRideState().getOrder();
                    // Only an offer still Pending reacts. An order whose status changed in the
                    // meantime is left alone, but the message is still consumed.
                    if (orderToDisplay != null && orderToDisplay.getStatus() == Order.OrderStatus.Pending) {
                        // With accept-by-default the accept flag is set and the machine stays in
                        // this state. An inactive notifier gets the change through the UI
                        // notification; an active one gets an accept-offer notification while the
                        // state is saved silently.
                        if (isAutoAcceptByDefault()) {
                            ag = getRideState();
                            ag.setAcceptOrder(true);
                            if (!driverNotifier.isActive()) {
                                saveAndNotifyRideState(ag);
                            } else {
                                saveRideState(ag);
                                driverNotifier.showNotification(NotificationsType.NotificationsTypes.ACCEPT_OFFER, null);
                            }
                        } else {
                            // Without auto-accept, the offer is rejected as "System" on the reject
                            // thread, flagged as rejected by the system, and the ride returns to
                            // free. The countdown is cancelled unless the saved offer id matches
                            // this order.
                            if (PrefsHelper.getOfferId(context) != orderToDisplay.getId()) {
                                cancelCountdown();
                            }
                            rejectHandler.reject(getCurrentOrder(), "System");
                            ag = getRideState();
                            ag.setPendingOrderRejectedBySystem(true);
                            saveRideState(ag);
                            completeRideByDriver();
                        }
                        // An offer response is tracked in both branches.
                        analytics.trackOfferResponse(false, 0, false, false, true, false, rideDataStorage.getLastOrderId(), false);
                    }
                    return true;

                case PendingOrderStateLongTimeOut:
                    Logger.debug("OrdersStateMachine", "Received PendingOrderStateLongTimedOut");
                    orderToDisplay = getRideState().getOrder();
                    // Fallback when DBX does not control expiry. The ride is flagged as timed out
                    // and returns to free without a call to rejectHandler.
                    if (orderToDisplay != null && orderToDisplay.getStatus() == Order.OrderStatus.Pending) {
                        ag = getRideState();
                        ag.setPendingOrderTimedOut(true);
                        saveRideState(ag);
                        completeRideByDriver();
                    }

                    return true;

                case FetchActiveOrder:
                    if (getCurrentOrder() != null) {
                        ordersHandler.fetchOrderById(getCurrentOrder().getId());
                    } else {
                        ordersHandler.requestActiveOrder();
                    }
                    return true;

                case AcceptOrderButtonClicked:
                    // Each exit path cancels the timeout itself and clears the display start time;
                    // exit() below also removes both timeouts.
                    removeEvent(Event.PendingOrderStateTimedOut);
                    pauseCountdown();
                    Logger.debug("OrdersStateMachine", "Received Accepted button clicked, transit to accepted order state");
                    ag = getRideState();
                    ag.setDisplayOfferStartTime(0);
                    saveRideState(ag);
                    transitionTo(acceptedState);
                    return true;

                case RejectOrderButtonClicked:
                    removeEvent(Event.PendingOrderStateTimedOut);
                    ag = getRideState();
                    ag.setDisplayOfferStartTime(0);
                    saveRideState(ag);
                    pauseCountdown();
                    Logger.debug("OrdersStateMachine", "Received Reject button clicked, set driver to free and transition to free state");
                    // getCurrentOrder is read here, before completeRideByDriver moves on, so the
                    // reject still carries this offer.
                    rejectHandler.reject(getCurrentOrder(), "Driver");
                    completeRideByDriver();
                    return true;

                case BusyButtonClicked:
                    removeEvent(Event.PendingOrderStateTimedOut);
                    ag = getRideState();
                    ag.setDisplayOfferStartTime(0);
                    saveRideState(ag);
                    pauseCountdown();

                    Logger.debug("AppEvent", "Received Busy Button Click");
                    // Going busy from an offer completes and clears the ride before the
                    // transition, and no rejection is sent.
                    markRideCompleted();
                    clearRideStatus();

                    transitionTo(busyState);
                    return true;

                default:
                    return false;
            }
        }
    }

    /**
     * Waits up to 50000 ms for the server to confirm the accepted offer. Confirmation leads to
     * ConfirmedOrderState, while expiry or the timeout returns to free.
     */
    public class AcceptedOrderState extends BaseState {
        @Override
        public void enter() {
            super.enter();
            RideStatus ag;
            ag = getRideState();
            // CommonEventsState clears this flag on DriverSawCongratulationOrErrorMessage.
            ag.setShowCongratulationMessage(true);
            saveRideState(ag);

            sendEventDelayed(Event.AcceptOrderStateTimedOut, 50000);
        }

        @Override
        public void exit() {
            super.exit();
            removeEvent(Event.AcceptOrderStateTimedOut);
        }

        @Override
        public boolean processMessage(Message message) {
            super.processMessage(message);
            Event event = Event.fromOrdinal(message.what);
            switch (event) {
                case ReceivedOrder:
                    Order order = (Order) message.obj;
                    switch (order.getStatus()) {
                        case Expired:
                            Logger.debug("OrdersStateMachine", "Offer expired on AcceptedOrderState");
                            // true selects the notification that the order went to another driver.
                            handleOfferExpired(true);
                            return true;

                        case Confirmed:
                            Logger.debug("OrdersStateMachine", "Received confirmed order, transition to confirmed order state");
                            // With accept-by-default, the accept flag and display time that
                            // PendingOrderState may have set are reset on confirmation.
                            if (isAutoAcceptByDefault()) {
                                RideStatus ag = getRideState();
                                ag.setAcceptOrder(false);
                                ag.setDisplayOfferStartTime(0);
                                saveRideState(ag);
                            }
                            transitionTo(confirmedState);
                            return true;

                        default:
                            return false;
                    }

                case AcceptOrderStateTimedOut:
                    Logger.debug("OrdersStateMachine", "Received accept order timeout out (more than 30 sec). transition to free state");
                    RideStatus ag = getRideState();
                    // On timeout the ride is flagged as cancelled before the return to free.
                    ag.setRideCancelled(true);
                    saveRideState(ag);
                    completeRideByDriver();
                    return true;

                default:
                    return false;
            }
        }
    }

    /**
     * Driving to pickup. Route tracking runs in TO_PICKUP mode and an arrival geofence is
     * optional. Server updates move on to waiting or driving, and the Arrived click moves to
     * waiting.
     */
    public class ConfirmedOrderState extends BaseState {
        @Override
        public void enter() {
            super.enter();

            SystemSettings systemSetting = DataManager.getInstance().getSystemSetting();
            Order order = (Order) getCurrentMessage().obj;
            RideStatus ag = getRideState();
            // DRIVER_ON_THE_WAY is tracked only while isOrderCancelable is still false; the flag
            // is then set.
            if (!ag.isOrderCancelable()) {
                BrazeTracker.trackOrderEvent(order, context, BrazeEvent.DRIVER_ON_THE_WAY);
                ag.setOrderCancelable(true);
            }

            startRouteTracking(order, ETARepository.NavigationMode.TO_PICKUP);

            // The radius depends on whether the order is a delivery. A value of zero or below arms
            // no arrival geofence, so ArrivedRadiusEnter does not come from here.
            float pickupEnableArriveMaxDistance = systemSetting.getRadiusForEnablingArrived(order.isDeliveryOrder());
            if (pickupEnableArriveMaxDistance > 0) {
                startArrivalGeofence(pickupEnableArriveMaxDistance);
            }
            driverNotifier.showNotification(NotificationsType.NotificationsTypes.CONFIRMED, null);
            ordersHandler.loadDriver();

            // The order start time is written on every entry into this state.
            rideDataStorage.getRideStatus().setOrderStartTime(System.currentTimeMillis());
            saveRideState(rideDataStorage.getRideStatus());
        }

        @Override
        public void exit() {
            super.exit();
            // Stopping the driving callback tears down the arrival geofence armed in enter.
            drivingCallback.onDrivingStopped(context);
        }

        /**
         * Builds a Location at the pickup point and hands it to DrivingCallback with the radius
         * and the current status. Results come back through onDrivingStart and the other listener
         * methods. Without a stored order it does nothing.
         */
        public final void startArrivalGeofence(float arrivalRadius) {
            Order order = getRideState().getOrder();
            if (order != null) {
                Location targetLocation = new Location("");
                TitledLocation pickupLocation = order.getPickupLocation();
                targetLocation.setLongitude(pickupLocation.getLongitude());
                targetLocation.setLatitude(pickupLocation.getLatitude());

                drivingCallback.onOrderStatusChanged(
                        context,
                        OrdersStateMachine.this,
                        targetLocation,
                        arrivalRadius,
                        order.getStatus());
            }
        }

        @Override
        public boolean processMessage(Message message) {
            // No super.processMessage here. Charging and storage for ReceivedOrder are done inline
            // below, and this state has no case for StopChargingEngine.
            Event event = Event.fromOrdinal(message.what);
            switch (event) {
                case ReceivedOrder:
                    Order receivedOrderFromServer = (Order) message.obj;
                    Logger.info("OrdersStateMachine", "Receives order (id={}, status={})",
                            receivedOrderFromServer.getId(), receivedOrderFromServer.getStatus());

                    // The route tracker restarts with the new order, but the ETA subscription
                    // taken in enter is kept.
                    routeTracker.start(receivedOrderFromServer, ETARepository.NavigationMode.TO_PICKUP, null);

                    // isDestinationChanged compares against the stored order, so it must run
                    // before applyOrder replaces it. A change sets pickupConfirmed, which
                    // DriverSawDestinationChanges clears.
                    if (isDestinationChanged(receivedOrderFromServer)) {
                        getRideState().setPickupConfirmed(true);
                    }
                    updateChargingEngineOrder(receivedOrderFromServer);
                    applyOrder(receivedOrderFromServer, true);
                    // Other statuses return false here. Cancelled, Completed, Taken, CustomerCare
                    // and Expired have cases in CommonEventsState.
                    switch (receivedOrderFromServer.getStatus()) {
                        case Waiting:
                            Logger.debug("OrdersStateMachine", "Order in waiting status. transition to order waiting state");
                            transitionTo(waitingState);
                            return true;
                        case Driving:
                            Logger.debug("OrdersStateMachine", "Order in driving status. transition to order driving state");
                            transitionTo(drivingState);
                            return true;
                        default:
                            return false;
                    }

                // Consumed without action, unlike in FreeState and CommonEventsState, where it
                // clears the ride.
                case OnUIAckEndRide:
                    Logger.debug("OrdersStateMachine", "Received OnUIAckEndRide in ConfirmedOrderState");
                    return true;

                case ArrivedButtonClicked:
                    Logger.debug("OrdersStateMachine", "Received click on arrive button. transition to waiting state");
                    transitionTo(waitingState);
                    return true;

                case ArrivedRadiusEnter:
                    Logger.debug("OrdersStateMachine", "Received Arrived Radius Enter, driver can click Arrived");
                    // Entering the pickup radius stops the callback and sets the flag that lets
                    // the driver click Arrived.
                    drivingCallback.onDrivingStopped(context);
                    RideStatus ag = getRideState();
                    ag.setDriverReachedArrivedRadius(true);
                    saveAndNotifyRideState(ag);
                    return true;
            }
            return false;
        }
    }

    /**
     * At pickup, waiting for the passenger. It records arrival, reports Waiting, starts waiting
     * charges, and watches a 500-metre geofence and a force-on-board timer. The OnBoard click or a
     * server Driving status moves to DrivingState, and the timer together with a force breach
     * forces that move.
     */
    public class WaitingOrderState extends BaseState {
        /**
         * Set by ForceOnBoardTimeOutReached and reset on every entry. A force breach acts only
         * once it is true. passengerComingSent is likewise reset on entry.
         */
        public boolean forceOnBoardTimedOut;
        public boolean passengerComingSent;

        @Override
        public void enter() {
            super.enter();

            RideStatus ag = getRideState();
            Order orderToDisplay = ag.getOrder();
            // The in-memory status is forced to Waiting even when the state is entered with a
            // Confirmed order, so the tracker, the server call and the engine all see a waiting
            // order.
            orderToDisplay.setStatus(Order.OrderStatus.Waiting);
            startRouteTracking(orderToDisplay, ETARepository.NavigationMode.TO_DESTINATION);

            forceOnBoardTimedOut = false;

            passengerComingSent = false;
            // Arrival is kept in whole seconds, and getTime()/1000 truncates. For example,
            // arrivedAt at 12,345,678 ms gives 12,345 s. Without arrivedAt, the current clock is
            // used.
            if (orderToDisplay.getArrivedAt() != null) {
                ag.setArrivalTime(orderToDisplay.getArrivedAt().getTime() / 1000);
            } else {
                ag.setArrivalTime(Clock3.nowMillis() / 1000);
            }

            // Must come after the arrival time is set, because getTimeoutMs reads it.
            sendEventDelayed(Event.ForceOnBoardTimeOutReached, getTimeoutMs());

            String timeStr = DateFormatter.format(new Date(ag.getArrivalTime() * 1000));
            ordersHandler.setOrderStatusWaiting(orderToDisplay, timeStr);
            Logger.info("OrdersStateMachine", "TimeLog. on status changed to waiting: time{}", timeStr);

            Location targetLocation = new Location("");
            TitledLocation pickupLocation = orderToDisplay.getPickupLocation();
            targetLocation.setLongitude(pickupLocation.getLongitude());
            targetLocation.setLatitude(pickupLocation.getLatitude());
            // Starts periodic charging from the stored timestamps. It relies on chargingEngine
            // having been created when FreeState exited.
            chargingEngine.saveAndStartPeriodic(ag.getPickupTime(),
                                                ag.getDropOffTime(),
                                                ag.getArrivalTime(),
                                                ag.getLastPositionTime(),
                                                ag.getDropOffLocation(),
                                                ag.getDriverSpeed(),
                                                ag.getStops());
            saveAndNotifyRideState(ag);
            // Arms the 500-metre geofence around the pickup, with the accuracy from
            // setRouteConfig.
            drivingCallback.onDrivingUpdated(context, OrdersStateMachine.this, targetLocation, 500, accuracyMeters, orderToDisplay.getStatus());
            driverNotifier.showNotification(NotificationsType.NotificationsTypes.WAITING, null);
        }

        @Override
        public void exit() {
            super.exit();
            // Both force-on-board events are removed, so none stays queued for a later stay in
            // this state.
            removeEvent(Event.ForceOnBoardGeoFenceBreached);
            removeEvent(Event.ForceOnBoardTimeOutReached);
            drivingCallback.onDrivingStopped(context);
            PrefsHelper.removePingClickedForOrder(context);
        }

        /**
         * These three flags last one message. processMessage clears them at the start of every
         * message, so each stays set only until the next message reaches this state.
         */
        public final void resetWaitingFlags(RideStatus ag) {
            ag.setPassengerComing(false);
            ag.setDriverForgotToSetOnBoard(false);
            ag.setArrivedToPassengerTransactionFailed(false);
        }

        @Override
        public boolean processMessage(Message message) {
            Event event = Event.fromOrdinal(message.what);
            RideStatus ag = getRideState();
            resetWaitingFlags(ag);
            saveRideState(ag);

            switch (event) {
                case ReceivedOrder:
                    Order order = (Order) message.obj;
                    // A Confirmed update is rewritten as Waiting, so applyOrder stores Waiting
                    // rather than moving the status back.
                    if (order.getStatus() == Order.OrderStatus.Confirmed) {
                        order.setStatus(Order.OrderStatus.Waiting);
                    }

                    // The tracker is restarted only when no order is stored.
                    if (!hasCurrentOrder()) {
                        routeTracker.start(order, ETARepository.NavigationMode.TO_DESTINATION, null);
                    }

                    if (isDestinationChanged(order)) {
                        ag.setPickupConfirmed(true);
                    }

                    updateChargingEngineOrder(order);
                    applyOrder(order, true);
                    switch (order.getStatus()) {
                        case Waiting:
                            if (order.isPassengerComing()) {
                                Logger.debug("OrdersStateMachine", "Received passenger is coming, fire event");
                                // passengerComingSent limits the notification to once per stay in
                                // this state, since enter() resets it. The RideStatus flag, by
                                // contrast, is reset on every event.
                                if (passengerComingSent) {
                                    Logger.debug("OrdersStateMachine", "Already send passenger coming, do nothing");
                                } else {
                                    passengerComingSent = true;
                                    ag.setPassengerComing(true);
                                    saveAndNotifyRideState(ag);
                                    driverNotifier.showNotification(NotificationsType.NotificationsTypes.PASSENGER_ON_THE_WAY, null);
                                }
                            }
                            return true;
                        case Driving:
                            Logger.debug("OrdersStateMachine", "Received Order driving status, transition to driving state");
                            transitionTo(drivingState);
                            // A server Driving status moves to DrivingState.
                            break;
                    }
                    break;

                case OnBoardButtonClicked:
                    Logger.debug("OrdersStateMachine", "Received on board button clicked, transition to driving state");
                    transitionTo(drivingState);
                    return true;

                case ReceivedSetOrderStatusRequestFailed:
                    Logger.debug("OrdersStateMachine", "Unable to send set order status request, notify driver");
                    ag.setArrivedToPassengerTransactionFailed(true);
                    saveAndNotifyRideState(ag);
                    return true;

                case GeoFenceBreached:
                    Logger.debug("OrdersStateMachine", "Received GeoFence breached, driver forgot to click on board");
                    ag.setDriverForgotToSetOnBoard(true);
                    saveAndNotifyRideState(ag);
                    return true;

                case ForceOnBoardGeoFenceBreached:
                    Logger.debug("OrdersStateMachine", "Received Force OnBoard GeoFence breached. " +
                            "Checking if force transition to DrivingOrderState should apply");
                    // Forced boarding needs both conditions: the timer from enter has fired, and a
                    // force breach arrives after that. A breach before the timeout is consumed
                    // with no effect.
                    if (forceOnBoardTimedOut) {

                        if (getRideState() != null && getRideState().getOrder() != null) {
                            Location currentLocation = locationTracker.getLastLocation();
                            // The variable named dropOffLocation holds the pickup location here.
                            // The distance is in metres from the last known location to pickup,
                            // and null when either is missing.
                            TitledLocation dropOffLocation = getRideState().getOrder().getPickupLocation();
                            long arrivalTime = DateUtils.toSeconds(new Date(getRideState().getArrivalTime() * 1000));
                            Double distance = null;
                            if (dropOffLocation == null || currentLocation == null) {
                                distance = null;
                            } else {
                                distance = DistanceCalculator.distanceMeters(currentLocation.getLatitude(),
                                        currentLocation.getLongitude(),
                                        dropOffLocation.getLatitude(),
                                        dropOffLocation.getLongitude());
                            }
                            Order order2 = getRideState().getOrder();
                            String deliveryTypeStr = order2.isDelivery() ? "delivery" : "transportation";
                            analytics.trackBoardingState(
                                    currentLocation == null ? null : currentLocation.getLatitude(),
                                    currentLocation == null ? null : currentLocation.getLongitude(),
                                    arrivalTime,
                                    distance,
                                    true,
                                    order2.hasStopPoints(),
                                    order2.isMultipleRides(),
                                    deliveryTypeStr,
                                    order2.isHasFakePassenger());
                        }
                        // The forced transition is also recorded in the ride repository.
                        transitionTo(drivingState);
                        driverRideRepository.setForceOnBoard(true);
                    }
                    return true;

                case ForceOnBoardTimeOutReached:
                    Logger.debug("OrdersStateMachine", "Received Force OnBoard TimeOut Reached. Set flag of force time out to true");
                    forceOnBoardTimedOut = true;
                    return true;
            }
            return false;
        }
    }

    /**
     * Passenger on board. Pickup time and Driving status are reported, metering and tolls start,
     * stops are handled with geofences, and ending the ride or a payment status leads to
     * PaymentState once drop-off data is saved.
     */
    public class DrivingState extends BaseState {

        @Override
        public void enter() {
            Logger.debug("OrdersStateMachine", "Driving state: enter");

            RideStatus ag = getRideState();
            ag.setVipOrder(false);

            // The order comes from the triggering message when there is one. Otherwise the stored
            // order is used, for example on entry from the OnBoard click or the payment back
            // button, which carry no obj.
            Order orderToDisplay = (Order) getCurrentMessage().obj;
            if (orderToDisplay == null) {
                orderToDisplay = ag.getOrder();
            }

            orderToDisplay.setStatus(Order.OrderStatus.Driving);
            // isDriverArrivedAtStop limits the RIDE_STARTED event to the first entry for a ride.
            if (!ag.isDriverArrivedAtStop()) {
                BrazeTracker.trackOrderEvent(orderToDisplay, context, BrazeEvent.RIDE_STARTED);
                ag.setDriverArrivedAtStop(true);
            }
            updateChargingEngineOrder(orderToDisplay);

            ag.setOrder(orderToDisplay);
            // Drop-off is cleared on every entry, including a return from PaymentState, so it must
            // be captured again before the next payment.
            ag.setDropOffLocation(null, 0L);
            // Pickup time comes from startedAt in seconds. Without startedAt, every entry,
            // including a return from payment, resets it to now.
            if (orderToDisplay.getStartedAt() != null) {
                ag.setPickupTime(orderToDisplay.getStartedAt().getTime() / 1000);
            } else {
                ag.setPickupTime(Clock3.nowMillis() / 1000);
            }

            String timeStr = DateFormatter.format(new Date(ag.getPickupTime() * 1000));
            ordersHandler.setOrderStatusDriving(orderToDisplay, timeStr);
            Logger.info("OrdersStateMachine", "TimeLog. on status changed to driving: time{}", timeStr);

            startRouteTracking(orderToDisplay, ETARepository.NavigationMode.TO_DESTINATION);
            chargingEngine.saveAndStartPeriodic(ag.getPickupTime(),
                        ag.getDropOffTime(),
                        ag.getArrivalTime(),
                        ag.getLastPositionTime(),
                        ag.getDropOffLocation(),
                        ag.getDriverSpeed(),
                        ag.getStops());
            // Toll calculation starts only when the system settings contain tolls.
            SystemSettings.Tolls tollsSettings = DataManager.getInstance().getSystemSetting().getTolls();
            if (tollsSettings != null) {
                Logger.debug("OrdersStateMachine", "tollsSettings is not null");
                chargingEngine.startTollsCalculation(tollsSettings);
            }
            saveAndNotifyRideState(ag);
            driverNotifier.showNotification(NotificationsType.NotificationsTypes.DRIVING, null);
            // Movement monitoring uses thresholdMeters from setRouteConfig.
            locationTracker.getStateTracker().startMonitoring(thresholdMeters);
            routeTracker.setup(featureHubRepository, directionManager, locationTracker);
            startUpcomingOrderService();
        }

        @Override
        public boolean processMessage(Message message) {
            Event event = Event.fromOrdinal(message.what);
            RideStatus ag;
            switch (event) {
                case ReceivedOrder:
                    Order order = (Order) message.obj;

                    // Waiting and both rejected statuses are rewritten as Driving before the order
                    // is stored.
                    if (order.getStatus() == Order.OrderStatus.Waiting ||
                            order.getStatus() == Order.OrderStatus.AmountRejected ||
                            order.getStatus() == Order.OrderStatus.TransactionRejected) {
                        order.setStatus(Order.OrderStatus.Driving);
                    }
                    // With no stored order the message is left unhandled, and none of the steps
                    // below run.
                    if (getCurrentOrder() == null) {
                        return false;
                    }
                    if (!hasCurrentOrder()) {
                        routeTracker.start(order, ETARepository.NavigationMode.TO_DESTINATION, null);
                    }

                    if (isDestinationChanged(order)) {
                        getRideState().setPickupConfirmed(true);
                    }
                    applyOrder(order, true);
                    updateChargingEngineOrder(order);

                    // For payment statuses, drop-off is saved and the message is deferred so that
                    // PaymentState handles the same order after the transition.
                    switch (order.getStatus()) {
                        case ProcessingPayment:
                        case AmountApproval:
                        case TransactionCancelled:
                            Logger.info("OrdersStateMachine", "Received order in {} status, transition to paymentState",
                                    order.getStatus());
                            saveDropOffDataToStorage();
                            deferMessage(message);
                            transitionTo(paymentState);
                            return true;
                    }
                    break;

                case EndRideButtonClicked:
                    Logger.debug("OrdersStateMachine", "Received end ride button clicked, transition to payment state");
                    saveDropOffDataToStorage();
                    transitionTo(paymentState);
                    return true;

                case GeoFenceBreached:
                    Logger.debug("OrdersStateMachine", "GeoFenceBreached");
                    ag = getRideState();
                    ag.setEtaUpdateTime(Clock3.nowMillis());
                    saveAndNotifyRideState(ag);
                    return true;

                case OnDriverAddStop: {
                    Logger.debug("OrdersStateMachine", "OnDriverAddStop");
                    DriverStop driverStop = (DriverStop) message.obj;
                    Location stopLocation = new Location("");
                    stopLocation.setLatitude(driverStop.getLatitude());
                    stopLocation.setLongitude(driverStop.getLongitude());
                    StopsSettings stopsSettings = getCurrentOrder().getStopsSettings();
                    // With no stop settings the force radius is 0, and no stop geofence is armed.
                    int forceGeofenceRadius = (stopsSettings != null) ? stopsSettings.getForceResumeRadiusInMeter() : 0;
                    ag = getRideState();

                    // A positive radius clears etaUpdateTime, stops the current callback and arms
                    // a geofence around the stop with status Driving.
                    if ( forceGeofenceRadius > 0) {
                        Logger.info("OrdersStateMachine", "Timestamp bug OnDriverAddStop ExitStopGeoFenceTimeMs {}", ag.getEtaUpdateTime());
                        ag.setEtaUpdateTime(0);
                        saveRideState(ag);
                        drivingCallback.onDrivingStopped(context);
                        drivingCallback.onOrderStatusChanged(context, OrdersStateMachine.this, stopLocation, forceGeofenceRadius, Order.OrderStatus.Driving);
                    }

                    // A planned stop is posted with index stopCount+1, so after 2 completed stops
                    // it is 3. An unplanned stop uses -1.
                    ordersHandler.postStopArrival(ag.getOrder().getId(), driverStop.isPlanned() ? ag.getStopCount() + 1 : -1, driverStop);
                    return true;
                }
                case OnCancelStop: {
                    Logger.debug("OrdersStateMachine", "OnCancelStop");
                    drivingCallback.onDrivingStopped(context);
                    ag = getRideState();
                    ag.setEtaUpdateTime(0);
                    saveAndNotifyRideState(ag);
                    return true;
                }
                case OnCompleteStop: {
                    Logger.debug("OrdersStateMachine", "OnCompleteStop");
                    drivingCallback.onDrivingStopped(context);

                    DriverStop driverStop = (DriverStop) message.obj;
                    ag = getRideState();
                    // The stop is added before the departure is posted, and the departure reads
                    // getStopCount() after addStop.
                    ag.addStop(driverStop);
                    ag.setEtaUpdateTime(0);
                    saveAndNotifyRideState(ag);

                    ordersHandler.postStopDeparture(ag.getOrder().getId(), driverStop.isPlanned() ? ag.getStopCount() : -1 , driverStop);
                    return true; }

                case OnLocationChanged:
                    ag = getRideState();
                    // Stores the state tracker's getDistance() value as the driver speed.
                    ag.setDriverSpeed(locationTracker.getStateTracker().getDistance());
                    saveAndNotifyRideState(ag);
                    return true;
            }
            return false;
        }

        @Override
        public void exit() {
            // Leaving driving stops route tracking, the ETA subscription, movement monitoring and
            // the driving callback.
            super.exit();
            routeTracker.stop();
            if (subscription != null) {
                subscription.dispose();
                subscription = null;
            }

            locationTracker.getStateTracker().stop();
            drivingCallback.onDrivingStopped(context);
        }

        /**
         * Captures the last location and the current time in seconds as drop-off. Without a
         * location nothing is saved, and the drop-off cleared in enter stays null.
         */
        public final void saveDropOffDataToStorage() {
            Location lastLocation = locationTracker.getLastLocation();
            if (lastLocation != null) {
                RideStatus ag = getRideState();
                ag.setDropOffLocation(new LocationCoordinate(lastLocation), Clock3.nowMillis() / 1000);
                ag.setDriverSpeed(locationTracker.getStateTracker().getDistance());

                saveRideState(ag);
            } else {
                Logger.debug("OrdersStateMachine", "saveDropOffDataToStorage() called with null location. Was onLocationChanged called in this session?");
            }
        }

        /**
         * The service is started from the main thread. stopped is checked inside run because
         * shutdown can happen between the post and the run.
         */
        public final void startUpcomingOrderService() {
            final Intent intent = UpcomingOrderService.createIntent(context);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        Logger.debug("OrdersStateMachine", "startUpcomingOrderService");
                        BaseForegroundService.startForegroundService(context, intent);
                    }
                }
            });
        }

    }

    /**
     * The ride has ended and is being charged. Cash, account and auto-pay clicks charge and
     * complete at once. A credit-card click only sends the charge and waits for server statuses.
     * AmountApproval detours to its own state, Completed finishes, and Back returns to driving.
     */
    public class PaymentState extends BaseState {
        @Override
        public void enter() {
            super.enter();
            Logger.debug("OrdersStateMachine", "Payment state: enter");
            driverNotifier.showNotification(NotificationsType.NotificationsTypes.PAYMENT, null);
            // Movement monitoring stops. The vip flag set here is cleared by finishRide and on
            // entry to FreeState or DrivingState.
            locationTracker.getStateTracker().stop();
            RideStatus ag = getRideState();
            ag.setVipOrder(true);
            saveAndNotifyRideState(ag);
        }

        /**
         * With the meter usable, the JSON starts from the engine's ride parameters, which read the
         * saved drop-off location; otherwise it starts empty. charged_at is always added. A
         * JSONException is logged, and the object built so far is returned.
         */
        public final JSONObject buildChargeJson() {
            JSONObject chargeJson = new JSONObject();
            RideStatus ag = getRideState();
            try {
                if (chargingEngine.canUseMeter()) {
                    chargeJson = chargingEngine.buildRideJsonParams(ag.getLastPositionTime(), ag.getPickupTime(),
                            ag.getArrivalTime(), ag.getDropOffTime(),
                            ag.getDropOffLocation().getLatitude(), ag.getDropOffLocation().getLongitude(), ag.getDriverSpeed());
                }

                chargeJson.put("charged_at", DateFormatter.format(new Date(Clock3.nowMillis())));

            } catch (JSONException e) {
                Logger.warn("OrdersStateMachine", "JSONException on fixed_price_canceled_by_driver");
            }
            return chargeJson;
        }

        /**
         * Queues the charge and completes locally without waiting for the server's answer.
         */
        public final void completeWithCharge(Double amount, int paymentType, boolean isAutoPay) {
            JSONObject chargeJson = buildChargeJson();
            ordersHandler.queueChargeOrder(getCurrentOrder(), amount, paymentType, chargeJson);
            completeRide(paymentType, isAutoPay);
        }

        /**
         * The payment type and auto-pay flag are saved first, so that logRideCompleted inside
         * finishRide sees a non-zero type. TransitionToFreeState is then queued and handled in
         * this state by completeRideByDriver.
         */
        public final void completeRide(int rideEndedWithPaymentType, boolean isAutoPay) {
            RideStatus ag = getRideState();
            ag.setRideEndedWithPaymentType(rideEndedWithPaymentType);
            ag.setRideEndedAsAutoPay(isAutoPay);
            saveRideState(ag);

            driverNotifier.showNotification(NotificationsType.NotificationsTypes.COMPLETE, null);
            finishRide();
            sendEvent(Event.TransitionToFreeState);
        }

        public final void resetPaymentFlag(RideStatus ag) {
            ag.setTransactionFailed(false);
        }

        @Override
        public boolean processMessage(Message message) {
            Event event = Event.fromOrdinal(message.what);
            RideStatus ag = getRideState();
            // transactionFailed is cleared at the start of every message, so a failure stays
            // flagged for one message only.
            resetPaymentFlag(ag);
            saveRideState(ag);

            switch (event) {
                case ReceivedOrder:
                    Order order = (Order) message.obj;
                    Logger.info("OrdersStateMachine", "Received order in status {}", order.getStatus());
                    // The rejected statuses are stored as Driving while the machine stays in
                    // PaymentState.
                    if (order.getStatus() == Order.OrderStatus.AmountRejected ||
                            order.getStatus() == Order.OrderStatus.TransactionRejected) {
                        order.setStatus(Order.OrderStatus.Driving);
                    }
                    applyOrder(order, true);
                    updateChargingEngineOrder(order);
                    switch (order.getStatus()) {
                        case AmountApproval:
                            transitionTo(amountApprovalState);
                            return true;
                        case Completed:
                            // A server Completed status completes with the order's own payment
                            // type and with auto-pay false.
                            completeRide(order.getPaymentType().getIntValue(), false);
                            return true;
                    }
                    break;

                case CashPaymentButtonClicked: {
                    Double amount = (Double) message.obj;
                    Logger.info("OrdersStateMachine", "Received click on cash button with amount {}. send charge request and complete order", amount);
                    // Cash completes with payment type 1, account with 2, and auto pay with 3 and
                    // isAutoPay true.
                    completeWithCharge(amount, 1, false);
                    return true;
                }
                case CreditCardPaymentButtonClicked: {
                    Double amount = (Double) message.obj;
                    Logger.info("OrdersStateMachine", "Received click on credit card button with amount {}. send charge request only", amount);

                    JSONObject chargeJson = buildChargeJson();
                    // Credit card sends the charge with type 3 but does not complete. Completion
                    // waits for later server statuses, and a failure arrives as
                    // ReceivedChargeOrderRequestFailed.
                    ordersHandler.sendChargeOrder(getCurrentOrder(), amount, 3, chargeJson);
                    return true;
                }
                case AccountPaymentButtonClicked: {
                    Double amount = (Double) message.obj;
                    Logger.info("OrdersStateMachine", "Received click on account button with amount {}. send charge request and complete order", amount);
                    completeWithCharge(amount, 2, false);
                    return true;
                }
                case AutoPayButtonClicked: {
                    Double amount = (Double) message.obj;
                    Logger.info("OrdersStateMachine", "Received click on auto pay button with amount {}. send charge request and complete order", amount);
                    completeWithCharge(amount, 3, true);
                    return true;
                }
                case ReceivedChargeOrderRequestFailed:
                    Logger.debug("OrdersStateMachine", "received charge order failed event, fire event");
                    ag.setTransactionFailed(true);
                    saveAndNotifyRideState(ag);
                    return true;

                case TransitionToFreeState:
                    Logger.debug("OrdersStateMachine", "received transition to free state event in payment (after complete ride)");
                    completeRideByDriver();
                    return true;

                case BackButtonClicked:
                    Logger.debug("OrdersStateMachine", "Received click on back button, transition to driving state");
                    transitionTo(drivingState);
                    return true;
            }
            return false;
        }

    }

    /**
     * Common end of a ride: engine reset, route tracking stopped, repository marked ended, vip and
     * accept flags cleared, payment timing logged, status saved with notification.
     * setRideEnded(false) is then applied to rideDataStorage's status after that save.
     */
    public final void finishRide() {
        if (chargingEngine != null) {
            chargingEngine.reset();
        }
        routeTracker.stop();
        driverRideRepository.setRideEnded(true);
        RideStatus ag = getRideState();
        ag.setVipOrder(false);
        ag.setAcceptOrder(false);
        logRideCompleted(ag);
        saveAndNotifyRideState(ag);
        rideDataStorage.getRideStatus().setRideEnded(false);
        Logger.info("OrdersStateMachine", "rideDone, completed by driver {}", rideDataStorage.isCurrentRideActive());
    }

    /**
     * A payment type of 0 means the ride did not end through completeRide, and nothing is logged.
     * The ride charge is read from the tracker's last value and reset to 0; reportRideDetails also
     * zeroes it when an offer is shown.
     */
    public final boolean logRideCompleted(RideStatus ag) {
        if (ag.getRideEndedWithPaymentType() == 0) {
            return false;
        }
        double rideCharge = analytics.getTracker().getLastValue();
        analytics.getTracker().setLastValue(0);
        int rideEndedWithPaymentType = ag.getRideEndedWithPaymentType();
        boolean isAutoPay = ag.isRideEndedAsAutoPay();

        Date now = new Date(Clock3.nowMillis());
        String nowStr = DateConverter.formatIso8601(now);
        Logger.debug("TimeLog. ride completed on: {}", nowStr);
        analytics.trackPaymentTiming(rideEndedWithPaymentType, isAutoPay, rideCharge, rideDataStorage.getLastOrderId(), nowStr);
        return true;
    }

    public final void markRideCompleted() {
        Logger.debug("AppEvent", "set ride as completed");
        rideDataStorage.activateRideStatus();
    }

    /**
     * Saves without notifying; saveAndNotifyRideState below also records history and passes true
     * to the storage. Both save the order to driverRideRepository, and a null status skips that
     * step but is still passed on.
     */
    public final void saveRideState(RideStatus ag) {
        if (ag != null) {
            saveOrderToRepository(ag.getOrder());
        }
        rideDataStorage.setRideStatus(ag, false);
    }

    /**
     * Clears the ride status on the machine's own thread, after the events already sent to it: a reject sent just
     * before still reads its order.
     */
    public final void clearOrder() {
        getHandler().post(this::clearRideStatus);
    }

    public final void clearRideStatus() {
        // The location state tracker is cleared together with the ride, when there is one.
        if (locationTracker != null && locationTracker.getStateTracker() != null) {
            locationTracker.getStateTracker().clear();
        }
        Logger.debug("OrdersStateMachine", "Clearing RideStatus");
        rideDataStorage.clearRideStatus();
    }

    public final void saveAndNotifyRideState(RideStatus ag) {
        if (ag != null) {
            saveOrderToRepository(ag.getOrder());
        }
        rideHistoryRecorder.record(ag);
        rideDataStorage.setRideStatus(ag, true);
    }

    public final void saveOrderToRepository(Order order) {
        driverRideRepository.saveOrder(order);
    }

    /**
     * ETA seconds are 0 when the ETA is missing or failed, and the failure reason is passed
     * separately. The distance comes from calculateDistanceToPickup in the region's units. With a
     * null order only the tracker value is reset.
     */
    public final void reportRideDetails(RideStatus ag) {
        Order order = ag.getOrder();
        analytics.getTracker().setLastValue(0);
        EstimatedTimeArrival eta = ag.getEta();
        double distance = calculateDistanceToPickup(order);
        int etaDurationSeconds = (eta == null || !eta.isSuccess()) ? 0 : eta.getDurationInSeconds();
        if (order != null) {
            boolean hasCapPrice = order.getCapPrice() > 0.0;
            boolean hasFixedPrice = order.getFixedChargePrice() > 0.0;
            analytics.trackRideDetails(order.isAccountRide(), order.getPaymentType().getIntValue(), hasCapPrice, hasFixedPrice, order.isAutoPay(), etaDurationSeconds, distance, order.isFutureRide(), order.getId(), order.getPeakTime() != null, driverNotifier.isActive(), order.getDivision(), getEtaStatusName(eta));
        }
    }

    /**
     * Null when there is no ETA or the ETA succeeded; otherwise the enum name of the failure
     * reason.
     */
    public final String getEtaStatusName(EstimatedTimeArrival eta) {
        if (eta == null || eta.isSuccess()) {
            return null;
        }
        return eta.getFailureReason().name();
    }

    /**
     * Returns 0 when the tracker, order, pickup or last location is missing. Otherwise it takes
     * Location.distanceTo in metres and converts it with DistanceFormatter for the configured
     * region.
     */
    public final double calculateDistanceToPickup(Order orderToDisplay) {
        if (locationTracker == null) {
            return 0;
        }

        Location lastLocation = locationTracker.getLastLocation();
        if (orderToDisplay != null && orderToDisplay.getPickupLocation() != null && lastLocation != null) {
            Location pickupLocation = new Location("");
            pickupLocation.setLatitude(orderToDisplay.getPickupLocation().getLatitude());
            pickupLocation.setLongitude(orderToDisplay.getPickupLocation().getLongitude());

            return DistanceFormatter.convertDistance(pickupLocation.distanceTo(lastLocation), DataManager.getInstance().getSystemSetting().getRegionID());
        }
        return 0;
    }

    /**
     * Waits for the amount to be approved. Every payment-related status returns to PaymentState,
     * and only Completed is deferred, so that PaymentState handles it and completes the ride.
     */
    public class AmountApprovalState extends BaseState {
        @Override
        public void enter() {
            super.enter();
        }

        @Override
        public boolean processMessage(Message message) {
            // The base handler stores the received order before the status switch.
            super.processMessage(message);
            Event event = Event.fromOrdinal(message.what);
            switch (event) {
                case ReceivedOrder:
                    Order updatedOrder = (Order) message.obj;
                    Logger.info("OrdersStateMachine", "Received order in status={}", updatedOrder.getStatus());

                    switch (updatedOrder.getStatus()) {

                        case ProcessingPayment:
                            transitionTo(paymentState);
                            return true;

                        case Completed:
                            deferMessage(message);
                            transitionTo(paymentState);
                            return true;

                        case TransactionRejected:
                        case AmountRejected:
                            transitionTo(paymentState);
                            return true;
                        case TransactionCancelled:
                            transitionTo(paymentState);
                            return true;
                    }
                    break;

                case CancelCreditCardTransactionButtonClicked:
                    Logger.debug("OrdersStateMachine", "Amount approval state: Received click on cancel credit card transaction, transition to payment state");
                    // The transaction's order is cancelled on the server before the return to
                    // payment.
                    ordersHandler.cancelOrder(getCurrentOrder());
                    transitionTo(paymentState);
                    return true;

            }
            return false;
        }

    }

    /**
     * Parent of every ride state; its enter only logs. processMessage runs the base handler first,
     * so ReceivedOrder is already stored, and then handles terminal statuses and the UI
     * acknowledgements that all ride states share.
     */
    public class CommonEventsState extends BaseState {
        @Override
        public void enter() {
            Logger.debug("OrdersStateMachine", "enter Common Events Handler state");
        }

        @Override
        public boolean processMessage(Message message) {
            super.processMessage(message);
            Event event = Event.fromOrdinal(message.what);
            RideStatus ag;
            switch (event) {
                case ReceivedOrder: {
                    Order updatedOrder = (Order) message.obj;
                    OrderCancellationData cancellationData;
                    switch (updatedOrder.getStatus()) {
                        case Expired:
                            Logger.debug("OrdersStateMachine", "Offer expired on CommonEventsHandlerState");
                            // Expiry handled here cancels the countdown and shows the plain
                            // expired notification.
                            cancelCountdown();
                            handleOfferExpired(false);
                            return true;

                        case Cancelled:
                            Logger.debug("OrdersStateMachine", "Order is cancelled, fire event and transition to free state");
                            // finishRide runs before completeRideByDriver. The cancel message is
                            // built from who cancelled and the order category.
                            finishRide();
                            completeRideByDriver();
                            String cancelMessage = OrderTextFormatter.getCancelMessage(context, updatedOrder.getCancelledBy(), updatedOrder.getCategory());
                            cancellationData = new OrderCancellationData(false, updatedOrder.getCategory(), cancelMessage);
                            driverNotifier.sendNotification(NotificationsType.NotificationsTypes.CANCELLED, cancellationData);
                            return true;

                        case CustomerCare:
                            Logger.debug("OrdersStateMachine", "Order in customer service request, fire event and transition to free state");
                            finishRide();
                            completeRideByDriver();
                            String message2 = context.getString(R.string.customer_care_cancel_order);
                            cancellationData = new OrderCancellationData(false, updatedOrder.getCategory(), message2);
                            driverNotifier.sendNotification(NotificationsType.NotificationsTypes.CUSTOMER_CARE, cancellationData);
                            return true;

                        case Completed:
                            Logger.debug("OrdersStateMachine", "Order in completed status, finish current ride");
                            finishRide();
                            completeRideByDriver();
                            driverNotifier.showNotification(NotificationsType.NotificationsTypes.COMPLETE, null);
                            return true;

                        // Taken is handled as a 403: the ride ends and the driver is told the
                        // order went to another driver.
                        case Taken:
                            Logger.debug("OrdersStateMachine", "Order in taken status, act as if received 403 for this order");
                            finishRide();
                            completeRideByDriver();
                            cancellationData = new OrderCancellationData(false, updatedOrder.getCategory(), null);
                            driverNotifier.sendNotification(NotificationsType.NotificationsTypes.ASSIGN_TO_OTHER_DRIVER, cancellationData);
                            return true;
                        default:
                            Logger.debug("OrdersStateMachine", "Order in NOT_HANDLED");
                            return false;
                    }
                }
                // A 403 is only tracked; no transition follows.
                case Received403HttpCode:
                    Logger.debug("OrdersStateMachine", "Received 403 for order");
                    ag = getRideState();
                    if (ag != null && ag.getOrder() != null) {
                        analytics.trackOrderAction(ag.getOrder().getId());
                    }
                    return true;

                case OnUIAckEndRide:
                    Logger.debug("OrdersStateMachine", "OnUIAckEndRide in CommonState");
                    markRideCompleted();
                    clearRideStatus();
                    sendEvent(Event.ReceivedNoActiveOrder);
                    return true;

                case FetchActiveOrder:
                    Logger.debug("OrdersStateMachine", "Received fetch order request");
                    // Fetches the stored last order. An id of 0 skips the request.
                    int currentOrderId = rideDataStorage.getLastOrderId();
                    if (currentOrderId != 0) {
                        ordersHandler.fetchOrderById(currentOrderId);
                    }
                    return true;

                case OnBusyInRideClicked:
                    Logger.info("OrdersStateMachine", "OnBusyInRideClicked = {}", message.obj);
                    // obj must be a non-null Boolean, and it is unboxed in updateBusyInRide.
                    updateBusyInRide((Boolean) message.obj);
                    return true;

                // Clears the payment-change flag that updateRideFromOrder raises through
                // setDriverReady. The case below clears the fixed-price flag raised through
                // setPassengerOnBoard.
                case OnPaymentChangeOkClicked:
                    ag = getRideState();
                    ag.setDriverReady(false);
                    saveRideState(ag);
                    return true;

                case onFixPriceChangeOkClicked:
                    ag = getRideState();
                    ag.setPassengerOnBoard(false);
                    saveRideState(ag);
                    return true;

                case DriverSawCongratulationOrErrorMessage:
                    ag = getRideState();
                    ag.setShowCongratulationMessage(false);
                    saveRideState(ag);
                    return true;

                // Clears pickupConfirmed, which the order handlers set when isDestinationChanged
                // reports a change.
                case DriverSawDestinationChanges:
                    ag = getRideState();
                    getRideState().setPickupConfirmed(false);
                    saveAndNotifyRideState(ag);
                    return true;

                // Marks the order completed, so this enforceCashPayment and every later applyOrder
                // turn auto-pay off and add Cash. It also raises the payment-change flag.
                case cancelAutopayDueThresholdCross:
                    ag = getRideState();
                    ag.setDriverReady(true);
                    ag.markOrderAsCompleted();
                    enforceCashPayment(ag.getOrder(), ag.isOrderCompleted());
                    saveAndNotifyRideState(ag);
                    return true;

            }
            return false;
        }
    }

    public final boolean isFixedPriceChanged(Order updatedOrder, Order currentOrder) {
        // Relies on the declaration order of OrderStatus: only statuses declared at or after
        // Waiting count. The prices are compared exactly, so any difference counts.
        boolean showFixedPricePopups = updatedOrder.getStatus().ordinal()
                >= Order.OrderStatus.Waiting.ordinal();
        boolean isFixedPriceChanged = currentOrder.getFixedChargePrice() !=
                updatedOrder.getFixedChargePrice();
        return showFixedPricePopups && isFixedPriceChanged;
    }

    public final boolean isPaymentChanged(Order updatedOrder, Order currentOrder, RideStatus ag) {
        // A payment type of Undefined or null on the stored order disables the check.
        boolean canPaymentBeChanged =
                currentOrder.getPaymentType() != Order.AcceptedPayment.Undefined
                        && currentOrder.getPaymentType() != null;
        // && binds tighter than ||, so a change of payment type always counts, while an auto-pay
        // toggle counts only when the order is not completed. Example: Cash to Cash with auto-pay
        // false to true on an uncompleted order gives true.
        boolean hasPaymentChanged = updatedOrder.getPaymentType() != currentOrder.getPaymentType()
                || updatedOrder.isAutoPay() != currentOrder.isAutoPay() && !ag.isOrderCompleted();
        return canPaymentBeChanged && hasPaymentChanged;
    }

    /**
     * Returns false when the update has no destination. When the stored order lacks one, it
     * returns true unless the update is editable. Otherwise the addresses must differ, the status
     * must be eligible, and the update must not be editable. Example: stored "A", update "B" in
     * Driving and not editable gives true; the same update marked editable gives false.
     */
    public final boolean isDestinationChanged(Order updatedOrder) {
        if (updatedOrder != null && updatedOrder.getDestinationLocation() != null) {
            Order currentOrder = getRideState().getOrder();
            if (currentOrder == null || currentOrder.getDestinationLocation() == null) {
                return !updatedOrder.isDestinationEditable();
            }

            String currentAddr = currentOrder.getDestinationLocation().getAddress();
            String updatedAddr = updatedOrder.getDestinationLocation().getAddress();

            boolean newOrderWithDestinationEditable = updatedOrder.isShowDestination() &&
                    updatedOrder.getStatus() == Order.OrderStatus.Pending;

            boolean existingOrderWithEditableDestination = updatedOrder.getStatus() == Order.OrderStatus.Confirmed ||
                    updatedOrder.getStatus() == Order.OrderStatus.Driving ||
                    updatedOrder.getStatus() == Order.OrderStatus.Waiting;

            boolean canDestinationBeChanged = newOrderWithDestinationEditable || existingOrderWithEditableDestination;
            boolean hasDestinationChanged = !updatedAddr.equals(currentAddr);
            return canDestinationBeChanged && hasDestinationChanged && !updatedOrder.isDestinationEditable();
        }
        return false;
    }

    /**
     * Defers a fresh message, so the state that comes next handles it after the transition
     * requested in the same processMessage.
     */
    public final void dispatchEvent(Event event) {
        Message m = obtainMessage(event.getCode());
        deferMessage(m);
    }

    public final void applyOrder(Order order, boolean sendToUI) {
        // Cash is enforced only once the stored ride reports the order completed.
        enforceCashPayment(order, getRideState().isOrderCompleted());
        applyReceivedOrder(order, sendToUI);
    }

    /**
     * When the argument is true, auto-pay is turned off and Cash is added to the order's list in
     * place. The contains check keeps Cash from being added twice.
     */
    public final void enforceCashPayment(Order order, boolean isFixPriceCancelByDriverEventSent) {
        if (isFixPriceCancelByDriverEventSent) {
            order.setAutoPay(false);
            if (!order.getAcceptedPayments().contains(Order.AcceptedPayment.Cash)) {
                order.getAcceptedPayments().add(Order.AcceptedPayment.Cash);
            }
        }
    }

    public final void applyReceivedOrder(Order order, boolean sendPopupsToUI) {

        // Flags are computed against the old stored order before setOrder replaces it.
        RideStatus ag = updateRideFromOrder(order);

        // An order with a null status is reported as an exception but still stored.
        if (order.getStatus() == null) {
            Logger.recordException(new InternalError(String.format("Received new order with empty status, order id = %d", order.getId())));
        }

        ag.setOrder(order);
        if (sendPopupsToUI) {
            saveAndNotifyRideState(ag);
        } else {
            saveRideState(ag);
        }
    }

    /**
     * Compares against the stored order only for active statuses. This method sets flags and never
     * clears them; the OK events in CommonEventsState clear them.
     */
    public final RideStatus updateRideFromOrder(Order updatedOrder) {
        RideStatus ag = getRideState();
        Order currentOrder = ag.getOrder();

        if (updatedOrder == null) {
            return ag;
        }

        boolean orderUpdateExpected = Order.OrderStatus.isOrderActive(updatedOrder.getStatus())
                && currentOrder != null;

        if (orderUpdateExpected) {
            if (isPaymentChanged(updatedOrder, currentOrder, ag)) {
                ag.setDriverReady(true);
            }

            if (isFixedPriceChanged(updatedOrder, currentOrder)) {
                ag.setPassengerOnBoard(true);
            }
        }
        return ag;
    }

    /**
     * Starts a HandlerThread named RejectThread with priority -2, and keeps its looper for
     * shutdown. It is called from the constructor.
     */
    public final Looper createRejectLooper() {
        HandlerThread rejectThread = new HandlerThread("RejectThread", -2);
        rejectThread.start();
        rejectLooper = rejectThread.getLooper();
        return rejectLooper;
    }

    /**
     * isClicked chooses between the other-driver and the expired notification. Analytics are
     * tracked, then completeRideByDriver and finishRide run before the notification.
     */
    public final void handleOfferExpired(boolean isClicked) {
        Logger.debug("OrdersStateMachine", "onOfferExpired, acceptOfferClicked: " + isClicked);
        NotificationsType.NotificationsTypes notificationType = isClicked
                ? NotificationsType.NotificationsTypes.ASSIGN_TO_OTHER_DRIVER
                : NotificationsType.NotificationsTypes.EXPIRED;

        Logger.debug("OrdersStateMachine", "Order has expired, fire event and transition to free state");
        analytics.trackOfferResponse(false, 0, false, false, true, false, rideDataStorage.getLastOrderId(), false);
        completeRideByDriver();
        finishRide();
        driverNotifier.showNotification(notificationType, null);
    }

    public final boolean isCompletedInDbx(Order order) {
        return rideDataStorage.isActiveForOrder(order.getId());
    }

    /**
     * Sets the flag FreeState.enter consumes, saves the Free status and transitions.
     */
    public final void completeRideByDriver() {
        rideCompletedByDriver = true;
        setDriverStatus(Driver.DriverStatus.Free);
        transitionTo(freeState);
    }

    /**
     * Both countdown helpers skip the call when no timer was resolved.
     */
    public final void pauseCountdown() {
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
    }

    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Returns true when it re-routes a stored ride, and callers then skip their Free or Busy
     * setup. From BusyState it moves to FreeState, whose enter runs this method again. In any
     * other state it queues ReceivedOrder with the stored order, which FreeState sorts by status.
     */
    public final boolean handleUpcomingOrder(RideStatus ag) {
        RideStatus oldAg = rideDataStorage.getUpcomingRideStatus();

        // A confirmed upcoming ride takes over when there is no active ride.
        if ((ag.getDriverStatus() != Driver.DriverStatus.InOrder || ag.getOrder() == null)
                && oldAg != null && oldAg.getOrder() != null
                && oldAg.getOrder().getStatus() == Order.OrderStatus.Confirmed) {
            Logger.debug("OrdersStateMachine", "Set upcoming ride status to current ride status");
            // The promoted ride goes InOrder with its saved ETA restored, the upcoming copy is
            // cleared, and a preference records the switch.
            oldAg.setDriverStatus(Driver.DriverStatus.InOrder);
            oldAg.setEta(rideDataStorage.restoreUpcomingEta());
            rideDataStorage.clearUpcomingRideStatus();
            PrefsHelper.setSwitchToUpcomingOrder(context);
            ag = oldAg;
        }

        // Any status other than Free with an order counts, Busy included.
        if (ag.getDriverStatus() != Driver.DriverStatus.Free && ag.getOrder() != null) {
            if (getCurrentState() instanceof BusyState) {
                transitionTo(freeState);
            } else {
                sendEventWithOrder(Event.ReceivedOrder, ag.getOrder());
            }
            return true;
        }
        return false;
    }

    /**
     * Polling pauses only when busy-in-ride is off.
     */
    public final void pausePollingIfNotBusyInRide() {
        if (!driverSharedPrefs.getBusyInRide()) {
            ordersHandler.pausePolling();
        }
    }

    /**
     * Without an engine nothing happens, so no order or offer ids are recorded either. A positive
     * willArriveAt in seconds becomes lastPositionTime, which getTimeoutMs reads. The recorded ids
     * feed the duplicate-offer check in FreeState.
     */
    public final void updateChargingEngineOrder(Order order) {
        if (order != null && chargingEngine != null) {
            chargingEngine.setOrder(order);
            long pickupTime = DateUtils.toSeconds(order.getWillArriveAt());
            if (pickupTime > 0) {
                getRideState().setLastPositionTime(pickupTime);
            }
            rideDataStorage.setLastOrderId(order.getId());
            rideDataStorage.setOfferId(order.getOfferId());
        }
    }

}
