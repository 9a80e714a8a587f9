/*
 * Runs the driver app's ride work as a foreground service that stays alive while the driver is
 * online. On creation it checks that the app is initialized and fine location is granted, then
 * starts background looper threads, the order and trip state machines, the heartbeat service,
 * location tracking and PubNub channel subscriptions. Push callbacks parse JSON and feed the state
 * machines, repositories and local broadcasts. Two Handler pollers, one for notices and one for
 * orders, run blocking API calls on their own threads, and watchdog handlers rebuild them when
 * they stall. Bound clients drive the ride flow through the QueueActionHandler methods, which
 * mostly turn into state machine events.
 */
package com.veldevia.dbx_lib.services;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.SparseArray;
import android.util.StringBuilderPrinter;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx_lib.enums.Enum.TripEvent;
import com.veldevia.dbx_lib.features.LauncherActivity;
import com.veldevia.dbx_lib.features.cbp.data.CBPStatusUpdatePushMessage;
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingListener;
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingRepository;
import com.veldevia.dbx_lib.features.location.CircleGeoFenceBreachNotifier;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.features.notifications.NotificationsType.NotificationsTypes;
import com.veldevia.dbx_lib.features.orders.OrdersStateMachine;
import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.logs.upload.DriverLogUploadService;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.DriverMessage;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.FutureBookingNotices;
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails;
import com.veldevia.dbx_lib.model.FutureBookingOrderMessage;
import com.veldevia.dbx_lib.model.LoyaltyGoals;
import com.veldevia.dbx_lib.model.Notices;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.OrderChangedMessage;
import com.veldevia.dbx_lib.model.StreetHail;
import com.veldevia.dbx_lib.model.StreetHailAccept;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripOffer;
import com.veldevia.dbx_lib.services.heart_beat_service.HeartBeatService;
import com.veldevia.dbx_lib.transport.StreetHailResponse;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccessTokenProvider;
import unnamed.AirportZoneRepository;
import unnamed.AnalyticsTracker;
import unnamed.ApiProtocol;
import unnamed.ApiResponse;
import unnamed.BaseResponse;
import unnamed.BoostMinFare;
import unnamed.BoostPromotionRepository;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.CbpRepository;
import unnamed.ChargingEngine;
import unnamed.CipherService;
import unnamed.CitySelectionContract;
import unnamed.ConnectionStateMonitor;
import androidx.core.content.ContextCompat;
import unnamed.DateConverter;
import unnamed.DebugModeSettings;
import unnamed.DependencyDefinitions;
import unnamed.DriverActionCallback;
import unnamed.DriverBoxPreferences;
import unnamed.DriverBoxPrefs;
import unnamed.DriverMessageResponse;
import unnamed.DriverNotifier;
import unnamed.DriverRideRepository;
import unnamed.DriverSharedPrefsModel;
import unnamed.DriverStatus;
import unnamed.DriverStatusEvent;
import unnamed.FeatureHubRepository;
import unnamed.FutureOrderChangeCallback;
import unnamed.FutureOrderDetails;
import unnamed.GpsDisruptionMonitor;
import com.google.gson.GsonBuilder;
import unnamed.HeartBeatController;
import unnamed.HeatMapPoller;
import unnamed.LocaleChangedReceiver;
import unnamed.LogConfigurator;
import unnamed.Logger;
import unnamed.NoticesResponse;
import androidx.lifecycle.Observer;
import unnamed.OfferEventsSender;
import unnamed.State;
import unnamed.PollingController;
import io.reactivex.rxjava3.functions.Predicate;
import unnamed.PrefsHelper;
import unnamed.Priority;
import unnamed.PubnubCallback;
import unnamed.PubnubManager;
import unnamed.PubnubMessage;
import unnamed.QueueActionHandler;
import unnamed.QueueStatusManager;
import unnamed.RideDataStorageRepository;
import unnamed.RideStopsManager;
import unnamed.RoadSnappingService;
import unnamed.PushMessage;
import unnamed.StoreKeys;
import unnamed.StringStore;
import unnamed.StringUtils;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.TimeUtils;
import unnamed.TripStateMachine;

/**
 * Clients bind through LocalBinder and get this object as a QueueActionHandler. Many actions check
 * ordersStateMachine or tripStateMachine for null first, because both stay null when onCreate
 * returns early. In that case the call does nothing instead of throwing.
 */
public class RidesService extends BaseForegroundService implements QueueActionHandler {

    /**
     * Every dependency is resolved when the service object is constructed, which is before
     * onCreate. The resolved objects are therefore already present even when onCreate stops the
     * service early.
     */
    public ApiProtocol apiProtocol = (ApiProtocol) DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
    public PubnubManager pubnubManager = (PubnubManager) DependencyDefinitions.resolveFromRoot(PubnubManager.class);
    public HeartBeatController heartBeatController = (HeartBeatController) DependencyDefinitions.resolveFromRoot(HeartBeatController.class);
    public DebugModeSettings debugModeController = (DebugModeSettings) DependencyDefinitions.resolveFromRoot(DebugModeSettings.class);
    public PollingController pollingController = (PollingController) DependencyDefinitions.resolveFromRoot(PollingController.class);
    public BoostPromotionRepository boostPromotionRepository = (BoostPromotionRepository) DependencyDefinitions.resolveFromRoot(BoostPromotionRepository.class);
    public FeatureHubRepository featureHubRepository = (FeatureHubRepository) DependencyDefinitions.resolveFromRoot(FeatureHubRepository.class);
    public RoadSnappingService roadApiManager = (RoadSnappingService) DependencyDefinitions.resolveFromRoot(RoadSnappingService.class);
    public ILocationTracker locationTracker = (ILocationTracker) DependencyDefinitions.resolveFromRoot(ILocationTracker.class);
    public DriverSharedPrefsModel driverSharedPrefsModel = (DriverSharedPrefsModel) DependencyDefinitions.resolveFromRoot(DriverSharedPrefsModel.class);
    public DriverNotifier driverNotifier = (DriverNotifier) DependencyDefinitions.resolveFromRoot(DriverNotifier.class);
    public AnalyticsTracker analyticsTracker = (AnalyticsTracker) DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
    public CbpRepository cbpRepository = (CbpRepository) DependencyDefinitions.resolveFromRoot(CbpRepository.class);
    public OfferEventsSender offerEventsSender = (OfferEventsSender) DependencyDefinitions.resolveFromRoot(OfferEventsSender.class);
    public RideDataStorageRepository rideDataStorage = (RideDataStorageRepository) DependencyDefinitions.resolveFromRoot(RideDataStorageRepository.class);
    public GpsDisruptionMonitor gpsDisruptionMonitor = (GpsDisruptionMonitor) DependencyDefinitions.resolveFromRoot(GpsDisruptionMonitor.class);
    public AccessTokenProvider accessTokenProvider = (AccessTokenProvider) DependencyDefinitions.resolveFromRoot(AccessTokenProvider.class);
    public ConnectionStateMonitor connectionStateMonitor = (ConnectionStateMonitor) DependencyDefinitions.resolveFromRoot(ConnectionStateMonitor.class);
    public CipherService cipherService = (CipherService) DependencyDefinitions.resolveFromRoot(CipherService.class);
    public DriverNotMovingListener driverNotMovingListener = (DriverNotMovingListener) DependencyDefinitions.resolveFromRoot(DriverNotMovingListener.class);
    public StringStore stringStore = (StringStore) DependencyDefinitions.resolveFromRoot(StringStore.class);
    public DriverRideRepository driverRideRepository = (DriverRideRepository) DependencyDefinitions.resolveFromRoot(DriverRideRepository.class);
    public DriverBoxPreferences driverBoxPreferences = (DriverBoxPreferences) DependencyDefinitions.resolveFromRoot(DriverBoxPreferences.class);
    /**
     * Looked up under the AirportZoneRepository key and cast to QueueStatusManager.
     * AirportZoneChannelCallback starts it and posts queue updates to it.
     */
    public QueueStatusManager queueStatusManager = (QueueStatusManager) DependencyDefinitions.resolveFromRoot(AirportZoneRepository.class);
    /**
     * Each looper belongs to a HandlerThread started in onCreate and quit in onDestroy. The
     * watchdog and the dumpLooper helpers read these fields from other threads.
     */
    public volatile Looper noticesLooper;
    public Looper protocolLooper;
    public volatile Looper ordersLooper;
    public volatile Looper stateMachineLooper;

    /**
     * Both handlers can be replaced at runtime by configureNoticesHandler and
     * configureOrdersHandler, which the watchdogs call. Code holding an older instance may be
     * talking to a handler that has been retired or stopped.
     */
    public NoticesHandler noticesHandler;
    public OrdersHandler ordersHandler;
    public OrdersStateMachine ordersStateMachine;
    public TripStateMachine tripStateMachine;

    public LocationUpdateReceiver locationReceiver;
    public Gson gson;

    public HeatMapPoller heatMapPoller = (HeatMapPoller) DependencyDefinitions.resolveFromRoot(CitySelectionContract.class);
    /**
     * Set in onCreate when the app is not initialized or fine location is not granted.
     * handleStartCommand stops the service once, returns START_NOT_STICKY and clears the flag.
     */
    public boolean stopPending = false;
    public LocaleChangedReceiver localeReceiver;
    public TimeChangedReceiver timeChangedReceiver;

    /**
     * The watchdog handlers run on their own threads. A notices or orders thread that is blocked
     * inside a network call therefore cannot keep its own watchdog from firing.
     */
    public Handler noticesStopHandler, ordersStopHandler;
    public Looper noticesStopLooper, ordersStopLooper;

    public Disposable driverNotMovingSubscription;
    public Disposable orderChangesSubscription;
    private Disposable boostMinFareSubscription;
    private Disposable cbpSubscription;
    /**
     * Holds the id from the last street hail push. acceptStreetHail and cancelStreetHail send this
     * id. It is zero until a push arrives, because int fields default to zero.
     */
    public int streetHailId;

    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service. Callers in the same process then call its
         * QueueActionHandler methods directly on their own thread.
         */
        public QueueActionHandler getService() {
            return RidesService.this;
        }
    }

    /**
     * The same instance is registered with LocalBroadcastManager for the location action and with
     * the context for the ride notification action. Only the location action leads to any work.
     * Any other action is only logged.
     */
    public class LocationUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("onReceive, intent={}", intent);
            String action = intent.getAction();
            if ("com.veldevia.driverbox.update.location".equalsIgnoreCase(action)) {
                if (ordersStateMachine != null) {
                    // The event is sent by ordinal. The state machine then re-evaluates the ride
                    // on its own looper, so this broadcast thread does not wait for it.
                    ordersStateMachine.sendMessage(OrdersStateMachine.Event.OnLocationChanged.ordinal());
                }
            }
            intent.getIntExtra("type", -1);
        }
    }

    /**
     * Registered for ACTION_TIME_CHANGED. It forwards to onTimeChanged, which checks device time
     * against server time on the notices thread.
     */
    public class TimeChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("TimeChangedReceiver - onReceive");
            RidesService.this.onTimeChanged();
        }
    }

    /**
     * A single binder instance is returned for every bind, so all clients share the same service
     * object.
     */
    public IBinder binder = new LocalBinder();

    /**
     * The order of steps matters. DataManager must be initialized before settings are read. The
     * watchdog loopers must exist before any poll is scheduled, because scheduling a poll also
     * arms a watchdog. The worker loopers must exist before the state machines and handlers that
     * use them. Gson must be set before channels are subscribed, because callbacks parse with it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Initialized first, because the system settings and every channel-name getter below read
        // from DataManager.
        getDataManager().init(getApplication(), cipherService, featureHubRepository);

        boolean isAppInit = GetTaxiDriverBoxApp.isAppInitialized(this);
        Logger.info("mIsAppInit - {}", isAppInit);
        // The service is kept only when both checks pass. For example, an initialized app without
        // the fine location permission still sets stopPending to true.
        stopPending = !isAppInit || ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        if (stopPending) {
            Logger.warn("Service started when app not initiated or location permission is not granted");
            // On this early return no loopers, state machines, handlers, receivers or
            // subscriptions are created. onDestroy relies on ordersStateMachine still being null
            // to skip the thread teardown.
            stopSelfForeground();
            return;
        }

        // PubNub is initialized with the stored push key before any subscribeChannels or
        // addChannels call is made.
        pubnubManager.initialize(stringStore.getString(StoreKeys.PushKeys.KEY));
        observeSwitchStatus();
        observeDriverNotMoving();
        observeOrderChanges();

        ((GetTaxiDriverBoxApp) getApplication()).markRideServiceCreated();

        // Created before the pollers are configured. scheduleTripPoll and scheduleRefresh post to
        // noticesStopHandler and ordersStopHandler, and would find them null otherwise.
        noticesStopLooper = createLooper("NoticesThreadStopBugLooper");
        noticesStopHandler = new Handler(noticesStopLooper);

        ordersStopLooper = createLooper("OrdersThreadStopBugLooper");
        ordersStopHandler = new Handler(ordersStopLooper);

        registerReceivers();
        registerTimeReceiver();

        final SystemSettings systemSettings = getDataManager().getSystemSetting();
        // The number of log files and the maximum file size in megabytes come from the server
        // settings, so they can change only when a new settings object is read here.
        LogConfigurator.configureLogging(getApplicationContext(), systemSettings.getLogNumOfFiles(),
                systemSettings.getLogMaxFileSizeMb(), stringStore.getString(StoreKeys.LogKeys.KEY));

        // Connection monitoring runs only when offline notifications are enabled in the settings.
        if (systemSettings.isOfflineNotificationEnabled()) {
            connectionStateMonitor.start();
        }

        // Location tracking receives road snapping, the settings, the notifier, ride storage and
        // GPS disruption monitoring at the same time, before either state machine exists.
        locationTracker.start(roadApiManager, systemSettings, driverNotifier, rideDataStorage, gpsDisruptionMonitor);

        startHeartBeat(systemSettings);
        debugModeController.setDebugMode(systemSettings.isDebugMode());

        // The notices, orders and protocol threads run at background priority. The state machine
        // thread runs at foreground priority through createBackgroundLooper.
        noticesLooper = createLooper("NoticesThread");
        ordersLooper = createLooper("OrdersThread");
        protocolLooper = createLooper("ProtocolThread");
        stateMachineLooper = createBackgroundLooper("OrderStateMachine");

        // Both state machines share stateMachineLooper for their own events and protocolLooper for
        // server calls. createTripStateMachine starts the trip machine itself, while the order
        // machine is started explicitly below before its route configuration is set.
        ordersStateMachine = createOrdersStateMachine(stateMachineLooper, protocolLooper, false);
        tripStateMachine = createTripStateMachine(this, stateMachineLooper, protocolLooper, driverNotifier);
        tripStateMachine.setForceOnBoardParams(systemSettings.getOnBoardTimeOut(),
                systemSettings.getOnBoardRadius(),
                systemSettings.getDistanceMeterFilterAccuracyThresholdInMeter());

        ordersStateMachine.start();
        ordersStateMachine.setRouteConfig(systemSettings.getGoogleRouteType(),
                systemSettings.getOnBoardTimeOut(),
                systemSettings.getOnBoardRadius(),
                systemSettings.getDistanceMeterFilterAccuracyThresholdInMeter());
        // Field names map to lower-case underscore keys. For example, a field offerId reads the
        // JSON key offer_id. Dates are parsed with a numeric zone offset. The pending-order,
        // perks, trip, airport, status and CBP callbacks and parseFutureOrderMessage all use this
        // instance.
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

        //subscribe to pubnub channel
        try {
            // Maps each channel name to its callback. Because it is a HashMap, two settings that
            // return the same channel name leave only the callback that was put last.
            Map<String, PubnubCallback> channelsMap = new HashMap<>();
            channelsMap.put(getPrivateChannelPrefix(), new OrderChannelCallback());
            channelsMap.put(getPrivateChannelPending(), new PendingOrderChannelCallback());
            Logger.debug("devlog, perk channel name: " + getDriverPerksChannel());
            // The perks channel is added only when the feature flag is on. Its name is logged
            // either way.
            if (featureHubRepository.isDriverPerksEnabled()) {
                channelsMap.put(getDriverPerksChannel(), new DriverPerksChannelCallback());
            }
            if (systemSettings.isDriverLoyaltyEnabled()) {
                channelsMap.put(getLoyaltyChannel(), new LoyaltyChannelCallback());
            }

            String streetHaiChannel = getStreetHailChannel();
            Logger.debugFormat("devlog register PWG channel: {}", streetHaiChannel);
            // An empty street hail channel name is skipped, so no callback is registered under an
            // empty key.
            if (!StringUtils.isEmpty(streetHaiChannel)) {
                channelsMap.put(streetHaiChannel, new StreetHailChannelCallback(driverNotifier));
            }

            if (!StringUtils.isEmpty(systemSettings.getPrivateTripChannel())) {
                channelsMap.put(systemSettings.getPrivateTripChannel(), new TripChannelCallback());
            }

            String heatMapChannel = getHeatMapsChannel();
            // The heat map channel needs both a non-empty name and the heat maps setting turned
            // on.
            if (!StringUtils.isEmpty(heatMapChannel) && systemSettings.isHeatMapsEnabled()) {
                channelsMap.put(heatMapChannel, new HeatMapChannelCallback(heatMapPoller));
            }

            // Airport zone queue notifications are subscribed only behind the feature flag and
            // only with a non-empty channel name.
            if (featureHubRepository.isAirportZoneEnabled()) {
                String privateQueueIaaNotificationChannel = systemSettings.getPrivateQueueIaaNotificationChannel();
                Logger.debug("airport zone pubnub register: " + privateQueueIaaNotificationChannel);
                if (!StringUtils.isEmpty(privateQueueIaaNotificationChannel)) {
                    channelsMap.put(privateQueueIaaNotificationChannel, new AirportZoneChannelCallback());
                }
            }

            // All channels are subscribed in one call. An exception thrown earlier in this block
            // leaves no channel subscribed, but onCreate still goes on to configure the pollers
            // and receivers.
            pubnubManager.subscribeChannels(channelsMap);
        } catch (Exception e) {
            Logger.errorWithArgs("Unable to subscribe to PubNub channel {}. error={}",
                    getPrivateChannelPrefix(), new Object[]{e});
        }

        // The pollers are configured after the channels, so a push arriving early can still post
        // to ordersHandler only after it exists. refreshOrders checks it for null.
        configureNoticesHandler(systemSettings);
        configureOrdersHandler(systemSettings);
        localeReceiver = new LocaleChangedReceiver();
        ContextCompat.registerReceiver(this, localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED), 4);

        // The boost and CBP channels are not known at startup. These subscriptions register them
        // later, once their repositories emit a non-empty channel name.
        subscribeBoostMinFare();
        subscribeCbpUpdates();
    }

    /**
     * Starts the heartbeat as its own foreground service. The location service environment and the
     * send-route flag are passed as extras taken from the current settings.
     */
    public final void startHeartBeat(SystemSettings systemSettings) {
        Intent heartBeatServiceIntent = HeartBeatService.createIntent(this);
        heartBeatServiceIntent.putExtra("PUBLISH_HEART_BEAT_ENV_EXTRA", systemSettings.getLocationServiceEnv());
        heartBeatServiceIntent.putExtra("IS_HEART_BEAT_SERVICE_SEND_ROUTE_EXTRA",
                systemSettings.isLocationServiceSendRoute());

        BaseForegroundService.startForegroundService(this, heartBeatServiceIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        Logger.info("onBind, intent={}", intent);
        return binder;
    }

    @Override
    public int handleStartCommand(final Intent intent, int flags, int startId) {
        Logger.info("onStartCommandApproved, intent={}, flags={}, startId={}", intent, flags, startId);

        // Handles the start that follows an early return from onCreate. The service stops itself
        // and asks not to be restarted, and the flag is cleared so it applies only once.
        if (stopPending) {
            Logger.debug("Service was marked as one that should be stopped. Finishing it");
            stopSelfForeground();
            stopPending = false;
            return START_NOT_STICKY;
        }

        if (intent == null) {
            Logger.debug("RestoreDriverStatus restore from on start command");
            restoreDriverStatus();
        }

        return START_STICKY;
    }

    /**
     * Only a status switch rejected by the server or a general network error re-applies the
     * carried DriverStatus. Every other event type and a null event are ignored.
     */
    private void observeSwitchStatus() {
        heartBeatController.observe(this, new Observer<DriverStatusEvent>() {
            @Override
            public void onChanged(DriverStatusEvent driverStatusEvent) {
                if (driverStatusEvent == null) return;
                switch (driverStatusEvent.getEventType()) {
                    case SWITCH_STATUS_REJECTED_BY_SERVER:
                    case GENERAL_NETWORK_ERROR: {
                        applySwitchStatus(driverStatusEvent.getDriverStatus());
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * In a ride, only the busy flag is stored. isInRide is passed as false, so no state machine
     * message is sent. For example, an in-ride Busy status calls setBusyStatus(true, false). Out
     * of a ride, Free and Busy go through setDriverFree or setDriverBusy, which also save the
     * status for restore.
     */
    public void applySwitchStatus(@NotNull DriverStatus statusChange) {
        if (statusChange.isInRide()) {
            setBusyStatus(statusChange.getStatus().equals(Driver.DriverStatus.Busy), false);
        } else if (statusChange.getStatus().equals(Driver.DriverStatus.Free)) {
            setDriverFree();
        } else if (statusChange.getStatus().equals(Driver.DriverStatus.Busy)) {
            setDriverBusy();
        }
    }

    /**
     * Re-applies the status saved by setDriverFree or setDriverBusy after a restart. It compares
     * class names, so a state machine already in the matching state is left untouched.
     */
    private void restoreDriverStatus() {
        final boolean isInRide = rideDataStorage.getRideStatus().isDriverInOrder();
        final Driver.DriverStatus lastSavedDriverStatus = PrefsHelper.getRestoredDriverStatus(this);
        final State currentState = getOrderState();

        Logger.info("RestoreDriverStatus On restore driver status. isInRide: {}, lastSavedDriverStatus: {}, currentState: {}",
                isInRide, lastSavedDriverStatus, currentState);

        if (ordersStateMachine == null)
            return;

        // Nothing is restored while the ride storage reports the driver in an order. For example,
        // saved Busy while the machine is in FreeState leads to busyButtonClicked. Saved Busy
        // while already in BusyState does nothing.
        if (!isInRide) {
            if (lastSavedDriverStatus == Driver.DriverStatus.Busy) {
                if (!currentState.getClass().getName().equals(OrdersStateMachine.BusyState.class.getName())) {
                    Logger.debug("RestoreDriverStatus restore status to busy");
                    ordersStateMachine.busyButtonClicked();
                }
            } else if (lastSavedDriverStatus == Driver.DriverStatus.Free) {
                if (!currentState.getClass().getName().equals(OrdersStateMachine.FreeState.class.getName())) {
                    Logger.debug("RestoreDriverStatus restore status to free");
                    ordersStateMachine.freeButtonClicked();
                }
            }
        }
    }

    @Override
    public void startDriving(RecalculateType recalculateType) {
        if (tripStateMachine != null) {
            tripStateMachine.sendEventWithPayload(TripEvent.START_DRIVING, recalculateType);
        }
    }

    @Override
    public void setDriverFree() {
        PrefsHelper.saveDriverStatusToRestore(this, Driver.DriverStatus.Free);

        if (ordersStateMachine != null) {
            ordersStateMachine.freeButtonClicked();
        }
    }

    @Override
    public void setDriverBusy() {
        // Same order as setDriverFree: the Busy status is persisted first, then sent to the state
        // machine if it exists.
        PrefsHelper.saveDriverStatusToRestore(this, Driver.DriverStatus.Busy);

        if (ordersStateMachine != null) {
            ordersStateMachine.busyButtonClicked();
        }
    }

    @Override
    public void onTripAccepted() {
        if (tripStateMachine != null) {
            tripStateMachine.sendEvent(TripEvent.TRIP_ACCEPTED);
        }
    }

    @Override
    public void onTripRejected() {
        if (tripStateMachine != null) {
            tripStateMachine.sendEvent(TripEvent.TRIP_REJECTED);
        }
    }

    @Override
    public void onArrivedAtPickup() {
        if (ordersStateMachine != null) {
            ordersStateMachine.arrivedButtonClicked();
        }
    }

    @Override
    public void onArrivedAtStop(int stopId, String stopName) {
        if (tripStateMachine != null) {
            tripStateMachine.sendEventWithArg(TripEvent.ARRIVED_AT_STOP, stopId, stopName);
        }
    }

    @Override
    public void onPassengerPickedUp(int orderId) {
        if (tripStateMachine != null) {
            tripStateMachine.sendEventWithPayload(TripEvent.PICKED_UP, orderId);
        }
    }

    @Override
    public void onPassengerDroppedOff(int orderId) {
        if (tripStateMachine != null) {
            tripStateMachine.sendEventWithPayload(TripEvent.PASSENGER_DROPPED_OFF, orderId);
        }
    }

    @Override
    public void onRideEnded() {
        if (ordersStateMachine != null) {
            ordersStateMachine.endRideClicked();
        }
    }

    @Override
    public void notifyOnBoard() {
        if (ordersStateMachine != null) {
            ordersStateMachine.onBoardButtonClicked();
        }
    }

    @Override
    public void onRideDismissed() {
        if (ordersStateMachine != null) {
            ordersStateMachine.sendEvent(OrdersStateMachine.Event.DriverSawCongratulationOrErrorMessage);
        }
    }

    @Override
    public void onOrderCleared() {
        if (ordersStateMachine != null) {
            ordersStateMachine.clearOrder();
        }
    }

    @Override
    public void closeOffer() {
        // As the classic offer screen's reject: the order state machine rejects the offer while it is pending.
        if (ordersStateMachine != null) {
            ordersStateMachine.rejectOrderButtonClicked();
        }
    }

    @Override
    public void acceptStreetHail() {
        if (ordersStateMachine != null) {
            ordersStateMachine.clearOrder();
            noticesHandler.sendAcceptStreetHail(streetHailId);
        }
    }

    @Override
    public void cancelStreetHail() {
        // Posts the cancel for the last stored street hail id to the notices thread.
        noticesHandler.sendCancelStreetHail(streetHailId);
    }

    @Override
    public void onTripEnded() {
        if (ordersStateMachine != null) {
            ordersStateMachine.sendEvent(OrdersStateMachine.Event.TransitionToFreeState);
        }
    }

    @Override
    public void setOrderPrice(double price) {
        DriverBoxPrefs.putDoublePref(price, "order_price", this);
    }

    @Override
    public double getOrderPrice() {
        return DriverBoxPrefs.getDoublePref("order_price", this);
    }

    @Override
    public void onOrderAcknowledged() {
        if (ordersStateMachine != null)
            ordersStateMachine.onDriverSawDestinationChanges();
    }

    @Override
    public void onOfferAnswered(int orderId, boolean accepted) {
        if (ordersStateMachine != null) {
            if (accepted) {
                ordersStateMachine.acceptOrderClicked(orderId, false);
            } else {
                ordersStateMachine.rejectOrderButtonClicked();
            }
        }
        if (ordersHandler != null) {
            OrdersHandler.restartPolling(ordersHandler);
        }
    }

    @Override
    public void onEndRideAcknowledged() {
        if (ordersHandler != null)
            ordersHandler.scheduleRefresh(0L);

        if (ordersStateMachine != null)
            ordersStateMachine.sendMessage(OrdersStateMachine.Event.OnUIAckEndRide.ordinal());
    }

    @Override
    public void setBusyStatus(boolean isBusy, boolean isInRide) {
        driverSharedPrefsModel.setBusy(isBusy);

        if (isInRide && ordersStateMachine != null) {
            ordersStateMachine.sendMessage(OrdersStateMachine.Event.OnBusyInRideClicked.ordinal(), isBusy);
        }
    }

    @Override
    public void requestBreak(int duration, int delayInMinutes) {
        noticesHandler.sendRequestBreak(duration, delayInMinutes);
    }

    @Override
    public void cancelBreak(int breakId) {
        noticesHandler.sendCancelBreak(breakId);
    }

    @Override
    public void setDriverMessageReadAndDismissed(int messageId) {
        NoticesHandler.postAcceptDriverMessage(noticesHandler, messageId);
    }

    @Override
    public void setDriverMessageRead(int messageId) {
        NoticesHandler.postMarkRead(noticesHandler, messageId);
    }

    @Override
    public void clearDriverMessage() {
        NoticesHandler.postClearDriverMessage(noticesHandler);
    }

    @Override
    public void onPaymentUpdated(double tollFees, final Order order) {
        // Only the confirmation reaches the state machine, as an OK click on the payment change.
        if (ordersStateMachine != null) {
            ordersStateMachine.onPaymentChangeOkClicked();
        }
    }

    @Override
    public State getOrderState() {
        return ordersStateMachine.getCurrentState();
    }

    @Override
    public ChargingEngine getChargingEngine() {
        return ordersStateMachine.getChargingEngine();
    }

    @Override
    public void acceptFutureOrderChange(int orderID) {
        noticesHandler.sendAcceptFutureOrder(orderID);
    }

    @Override
    public void rejectFutureOrderChange(int orderID, FutureOrderChangeCallback callback) {
        noticesHandler.sendRejectFutureOrder(orderID, callback);
    }

    @Override
    public void onPingClicked(int orderId, DriverActionCallback callback) {
        noticesHandler.sendPingClick(orderId, callback);
    }

    @Override
    public void onCancelButtonClicked(int orderId, DriverActionCallback callback) {
        noticesHandler.sendCancelClick(orderId, callback);
    }

    @Override
    public void resendUiEvent(boolean showComplete) {
        if (tripStateMachine != null) {
            tripStateMachine.sendEventWithPayload(TripEvent.RESEND_UI_EVENT, showComplete);
        }
    }

    @Override
    public void pingAll() {
        if (tripStateMachine != null) {
            tripStateMachine.sendEvent(TripEvent.PING_ALL);
        }
    }

    @Override
    public void onStopCompleted(DriverStop stop) {
        if (ordersStateMachine != null) {
            ordersStateMachine.sendMessage(OrdersStateMachine.Event.OnCompleteStop.ordinal(), stop);
        }
    }

    @Override
    public void completeStop(int position) {
        final List<DriverStop> stops = rideDataStorage.getRideStatus().stops;
        if (stops == null || position < 0 || position >= stops.size()) {
            Logger.warn("completeStop, no stop at position {}", position);
            return;
        }
        onStopCompleted(stops.get(position));
    }

    @Override
    public void selectStop(int position, int stopId) {
        Logger.info("selectStop, position={}, stopId={}", position, stopId);
        analyticsTracker.trackStopSelection(String.valueOf(stopId), position);
    }

    @Override
    public void onAddStop(DriverStop stop) {
        if (ordersStateMachine != null) {
            ordersStateMachine.sendMessage(OrdersStateMachine.Event.OnDriverAddStop.ordinal(), stop);
        }
    }

    @Override
    public void onCancelStop() {
        if (ordersStateMachine != null) {
            ordersStateMachine.sendMessage(OrdersStateMachine.Event.OnCancelStop.ordinal());
        }
    }

    @Override
    public void onTripCanceled() {
        if (ordersStateMachine != null) {
            ordersStateMachine.backButtonClicked();
        }
    }

    @Override
    public void onDriverStopped() {
        if (ordersStateMachine != null) {
            ordersStateMachine.onDrivingPause();
        }
    }

    @Override
    public void triggerRideUpdate() {
        if (ordersStateMachine != null) {
            ordersStateMachine.fetchActiveOrder();
        }
    }

    @Override
    public void onDriverBreak() {
        if (ordersStateMachine != null) {
            ordersStateMachine.busyButtonClicked();
        }
    }

    @Override
    public void onPriceUpdated(double price) {
        setOrderPrice(price); // the fare typed or shown on the meter is what the payment charges
        // The same price also becomes the charging engine's external meter price when an engine
        // exists.
        if (ordersStateMachine != null) {
            if (ordersStateMachine.getChargingEngine() != null) {
                ordersStateMachine.getChargingEngine().setExternalMeterPrice(price);
            }
        }
    }

    @Override
    public void onFareChanged(double fare) {
        if (ordersStateMachine != null) {
            if (ordersStateMachine.getChargingEngine() != null) {
                ordersStateMachine.getChargingEngine().setExternalMeterPrice(fare);
            }
        }
    }

    @Override
    public void onDistanceUpdated(double distanceInMeters) {
        if (ordersStateMachine != null) {
            ordersStateMachine.sendEvent(OrdersStateMachine.Event.OnLocationChanged);
        }
    }

    @Override
    public void requestCreditCardPayment(double amount, Order order) {
        // Only the amount reaches the state machine. The credit card flow starts from there.
        if (ordersStateMachine != null) {
            ordersStateMachine.creditCardPaymentClicked(amount);
        }
    }

    @Override
    public void payByCreditCard(double amount) {
        // Each payment method maps to its own state machine action with the amount. Here it is
        // automatic card payment.
        if (ordersStateMachine != null) {
            ordersStateMachine.autoPayClicked(amount);
        }
    }

    @Override
    public void payByCash(double amount) {
        if (ordersStateMachine != null) {
            ordersStateMachine.cashPaymentClicked(amount);
        }
    }

    @Override
    public void payByVoucher(double amount) {
        if (ordersStateMachine != null) {
            ordersStateMachine.accountPaymentClicked(amount);
        }
    }

    @Override
    public void cancelEndRide() {
        if (ordersStateMachine != null) {
            ordersStateMachine.backButtonClicked();
        }
    }

    @Override
    public void cancelPayment() {
        if (ordersStateMachine != null) {
            ordersStateMachine.cancelCreditCardTransactionClicked();
        }
    }

    @Override public void startDrivingFromMultiPickup(int orderId) {
        // The order id chosen on the multi-pickup screen is sent as the payload.
        if (tripStateMachine != null) {
            tripStateMachine.sendEventWithPayload(TripEvent.START_DRIVING_FROM_MULTI_PICKUP, orderId);
        }
    }

    @Override
    public void handleRideAction(int rideId) {
        startDrivingFromMultiPickup(rideId);
    }

    /**
     * Written from UI callers and read from other threads, so volatile keeps the latest value
     * visible.
     */
    private volatile boolean activeTripShown;

    @Override
    public void retryConnection() {
        refreshOrders();
    }

    @Override
    public void resetState() {
        if (ordersStateMachine != null) {
            ordersStateMachine.removeAllEvents();
        }
        if (tripStateMachine != null) {
            tripStateMachine.clearState();
        }
    }

    @Override
    public void reloadState() {
        if (ordersStateMachine != null) {
            ordersStateMachine.fetchCurrentOrder();
        }
    }

    /**
     * The cancel goes to the server off the main thread; the current order is fetched again once
     * it is answered.
     */
    @Override
    public void cancelRide(final int tripId) {
        // The response is handled on the io scheduler thread, because there is no observeOn.
        // reloadState only posts to the order machine, and errors go to Logger.recordException.
        apiProtocol.cancelRideObservable(tripId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(response -> reloadState(), Logger::recordException);
    }

    @Override
    public void refreshService() {
        resendUiEvent(false);
        triggerRideUpdate();
    }

    @Override
    public void setActiveTrip(boolean activeTrip) {
        activeTripShown = activeTrip;
    }

    public boolean isActiveTripShown() {
        return activeTripShown;
    }

    @Override
    public void resetRide() {
        onOrderCleared();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        // Turned off so a later service start does not restore a driver status that no longer
        // applies.
        PrefsHelper.setShouldRestoreDriverStatus(this, false);

        ((GetTaxiDriverBoxApp) getApplication()).markRideServiceDestroyed();
        // Each subscription is disposed and set to null, so the null-guarded observers could
        // subscribe again if they were called once more.
        if (driverNotMovingSubscription != null) {
            driverNotMovingSubscription.dispose();
            driverNotMovingSubscription = null;
        }

        if (orderChangesSubscription != null) {
            orderChangesSubscription.dispose();
            orderChangesSubscription = null;
        }

        if (boostMinFareSubscription != null) {
            boostMinFareSubscription.dispose();
            boostMinFareSubscription = null;
        }

        if (cbpSubscription != null) {
            cbpSubscription.dispose();
            cbpSubscription = null;
        }

        // The same receiver instance was registered with both LocalBroadcastManager and the context,
        // so it is unregistered from both.
        if (locationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
            unregisterReceiver(locationReceiver);
        }
        locationReceiver = null;

        // The locale receiver is unregistered only when it exists. It exists only after a full
        // onCreate.
        if (localeReceiver != null)
            unregisterReceiver(localeReceiver);
        localeReceiver = null;

        if (timeChangedReceiver != null) {
            unregisterReceiver(timeChangedReceiver);
            timeChangedReceiver = null;
        }

        // A null order state machine means onCreate returned early, so the loopers and handlers
        // below were never created and must not be touched.
        if (ordersStateMachine == null) {
            Logger.warn("RideService was probably created by Android after error. We don't care for this and return.");
            return;
        }
        //Clear any callbacks/data
        Logger.debug("after closing activities, stopChargingEngine");
        // The charging engine is stopped before the state machine shuts down, so no fare is
        // counted after teardown starts.
        ordersStateMachine.stopChargingEngine();
        ordersStateMachine.shutdown();
        tripStateMachine.clearState();

        //Stop all threads
        stateMachineLooper.quit();
        noticesLooper.quit();
        protocolLooper.quit();
        ordersLooper.quit();

        // The watchdog callbacks are removed before their loopers quit, so a pending watchdog
        // cannot rebuild a poller during shutdown.
        noticesStopHandler.removeCallbacksAndMessages(null);
        noticesStopLooper.quit();

        ordersStopHandler.removeCallbacksAndMessages(null);
        ordersStopLooper.quit();

        // clearAll and stopPolling remove any messages that are still queued on the handlers.
        noticesHandler.clearAll();
        if (ordersHandler != null) {
            ordersHandler.stopPolling();
        }
        locationTracker.stop();

        // The heartbeat foreground service started in onCreate is stopped last.
        BaseForegroundService.stopForegroundService(this, HeartBeatService.class);
    }

    @Override
    public void onLowMemory() {
        Logger.debug("onLowMemory. Service is about to be killed");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.info("onTrimMemory. level - {}", level);
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("onUnbind, intent={}", intent);
        return super.onUnbind(intent);
    }

    /**
     * The explicit intent targets this service class and is used for both binding and starting.
     */
    public static Intent createIntent(Context context) {
        Logger.debug("createIntent");
        return new Intent(context, RidesService.class);
    }

    public static boolean bindRidesService(Context context, ServiceConnection serviceConnection) {
        Logger.debug("bindService");
        Intent serviceIntent = createIntent(context);
        // BIND_AUTO_CREATE creates the service if it is not running, which runs onCreate and its
        // permission check.
        return context.bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    public DataManager getDataManager() {
        return DataManager.getInstance();
    }

    /**
     * The channel getters read the settings on every call, so they return the current values
     * rather than those at startup.
     */
    public String getPrivateChannelPrefix() {
        SystemSettings systemSettings = getDataManager().getSystemSetting();
        return systemSettings.getPrivateChannelPrefix();
    }

    public final String getPrivateChannelPending() {
        SystemSettings systemSettings = getDataManager().getSystemSetting();
        return systemSettings.getPrivateChannelPending();
    }

    public final String getDriverPerksChannel() {
        SystemSettings systemSettings = getDataManager().getSystemSetting();
        return systemSettings.getDriverPerksChannel();
    }

    /**
     * The loyalty channel comes from the loyalty settings and not from the system settings.
     */
    public String getLoyaltyChannel() {
        return getDataManager().getDriverLoyaltySetting().getLoyaltyPubnubChannel();
    }

    public String getStreetHailChannel() {
        SystemSettings systemSettings = getDataManager().getSystemSetting();
        return systemSettings.getStreetHailPubnubChannel();
    }

    public final String getHeatMapsChannel() {
        SystemSettings systemSettings = getDataManager().getSystemSetting();
        return systemSettings.getHeatMapsPubnubChannelLive();
    }

    private Driver getCurrentDriver() {
        return getDataManager().getDriver();
    }

    public Looper createLooper(String name) {
        // HandlerThread.getLooper waits until the thread has prepared its looper, so the returned
        // looper is ready to use. This thread runs at background priority.
        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return thread.getLooper();
    }

    public Looper createBackgroundLooper(String name) {
        // Same as createLooper, but at foreground priority. It is used for the state machine
        // thread.
        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();
        return thread.getLooper();
    }

    public OrdersStateMachine createOrdersStateMachine(Looper stmLooper, Looper protocolLooper, boolean testMode) {
        // Each machine gets a new circle geofence notifier. Unlike the trip machine, it is not
        // started here, and onCreate starts it.
        return new OrdersStateMachine(this, new CircleGeoFenceBreachNotifier(), stmLooper, protocolLooper, testMode);
    }

    public final TripStateMachine createTripStateMachine(Context context, Looper stmLooper, Looper protocolLooper, DriverNotifier driverNotifier) {
        // The trip machine is started before it is returned, so callers can send events to it at
        // once.
        final TripStateMachine tripStateMachine = new TripStateMachine(context, apiProtocol, stmLooper, protocolLooper, driverNotifier, locationTracker);
        tripStateMachine.start();
        return tripStateMachine;
    }

    /**
     * Subscribes a single channel with its callback.
     */
    public final void registerChannel(String channelName, PubnubCallback pubnubCallback) {
        Map<String, PubnubCallback> channelsMap = new HashMap<>();
        channelsMap.put(channelName, pubnubCallback);
        // addChannels adds this channel to the existing subscriptions instead of replacing the set
        // made by subscribeChannels.
        pubnubManager.addChannels(channelsMap);
    }

    /**
     * Replaces the notices poller. The old and new handlers share noticesLooper. With a trip
     * poller interval of 15 s and a notices interval of 30 s, the intervals become 15000 and 30000
     * ms, the first notices poll runs after 10 s, and the trip poll starts at once.
     */
    public final void configureNoticesHandler(SystemSettings systemSettings) {
        // A poll that is running on the old handler when it is retired still reschedules itself.
        // The flag makes that rescheduled poll return at once, so only the new handler keeps
        // polling. clearAll removes what is already queued.
        if (noticesHandler != null) {
            noticesHandler.retired = true;
            noticesHandler.clearAll();
        }

        int tripPollIntervalMs = 0;
        if (systemSettings.getTrip() != null) {
            tripPollIntervalMs = systemSettings.getTrip().getTripPollerIntervalSeconds() * 1000;
        }

        noticesHandler = new NoticesHandler(noticesLooper);
        noticesHandler.setIntervals(tripPollIntervalMs,
                systemSettings.getNoticesPollingInterval() * 1000);
        noticesHandler.scheduleNoticesPoll(10000L);
        // The trip poll starts only with trip settings present and a positive interval. Without
        // it, the notices watchdog is not armed by this handler.
        if (systemSettings.getTrip() != null && systemSettings.getTrip().getTripPollerIntervalSeconds() > 0) {
            noticesHandler.scheduleTripPoll(0L);
        }
    }

    /**
     * Unlike the notices handler there is no retired flag. The old handler's queued polls are
     * removed, and a new one polls on the same looper. With a 20 s setting, the first refresh and
     * each later one come after 20000 ms.
     */
    public final void configureOrdersHandler(SystemSettings systemSettings) {
        if (ordersHandler != null)
            ordersHandler.stopPolling();

        ordersHandler = new OrdersHandler(ordersLooper);
        ordersHandler.setTimeout(systemSettings.getOrdersPollingInterval() * 1000);
        ordersHandler.scheduleRefresh(systemSettings.getOrdersPollingInterval() * 1000);
    }

    /**
     * Each request is a Message whose what value selects the work in handleMessage. The send and
     * post methods only enqueue, and the blocking API calls run on the notices thread in queue
     * order.
     */
    public class NoticesHandler extends Handler {
        /**
         * Holds a fetched driver message that has not yet been shown. While it is non-null,
         * message code 103 does not fetch another.
         */
        public long tripPollIntervalMs;
        public long noticesIntervalMs;
        public DriverMessage driverMessage;
        /**
         * Volatile because the watchdog thread sets it through configureNoticesHandler while the
         * notices thread reads it.
         */
        private volatile boolean retired;

        public NoticesHandler(Looper looper) {
            super(looper);
        }

        /**
         * The static helpers forward to the instance methods. Callers still need a non-null
         * handler.
         */
        public static void postClearDriverMessage(NoticesHandler handler) {
            handler.sendClearDriverMessage();
        }

        public static void postRequestDriverMessage(NoticesHandler handler) {
            handler.sendRequestDriverMessage();
        }

        public static void postAcceptDriverMessage(NoticesHandler handler, int messageId) {
            handler.sendAcceptDriverMessage(messageId);
        }

        public static void postMarkRead(NoticesHandler handler, int messageId) {
            handler.sendMarkRead(messageId);
        }

        public static void dumpState(NoticesHandler handler, String tag) {
            handler.dumpLooper(tag);
        }

        public void sendRequestBreak(int duration, int delayInMinutes) {
            // Duration goes in arg1 and delay in arg2, which message code 221 passes on unchanged.
            sendMessage(obtainMessage(221, duration, delayInMinutes));
        }

        public void setIntervals(int tripPoll, long noticesPoll) {
            // The trip interval is passed as an int and widened to long here.
            this.tripPollIntervalMs = tripPoll;
            this.noticesIntervalMs = noticesPoll;
        }

        public void sendAcceptStreetHail(int orderId) {
            sendMessage(obtainMessage(219, Integer.valueOf(orderId)));
        }

        public void sendCancelStreetHail(int orderId) {
            sendMessage(obtainMessage(220, Integer.valueOf(orderId)));
        }

        public void clearAll() {
            // A null token removes every queued message and callback of this handler only, not of
            // other handlers on the same looper.
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            // A retired handler drops only its self-rescheduling polls, codes 99 and 218. Other
            // queued requests still run.
            if (retired && (msg.what == 99 || msg.what == 218)) return;
            switch (msg.what) {
                case 99: {
                    // Message code 99 makes a blocking call on the notices thread. The next poll
                    // is scheduled before the response is checked, so a null or failed response
                    // still keeps polling.
                    NoticesResponse response = apiProtocol.notices();
                    scheduleNoticesPoll(noticesIntervalMs);

                    if (response == null) {
                        Logger.warn("response from doUpdates is null");
                        return;
                    }

                    if (!response.ok()) {
                        Logger.error("Response from doUpdates has error. http={}, error={}",
                                response.getHttpCode(), response.getThrowable());
                        return;
                    }

                    // A successful response without data is only logged. Notices are handled only
                    // when data is present.
                    if (response.getData() == null) {
                        Logger.info("Response from doUpdates is null, do nothing. http={}",
                                response.getHttpCode());
                    } else {
                        RidesService.this.handleNotices(response.getData());
                    }
                    break;
                }
                case 103: {
                    // Fetches a driver message only when none is waiting to be shown.
                    if (driverMessage == null) {
                        handleDriverMessageResponse(apiProtocol.getDriverMessage());
                    }
                    break;
                }
                case 104: {
                    Integer messageId = (Integer) msg.obj;
                    apiProtocol.setDriverMessageRead(messageId);
                    break;
                }
                // Accepting also clears the held message, so the next request can fetch a new one.
                case 105: {
                    Integer messageId = (Integer) msg.obj;
                    apiProtocol.setDriverMessageAcceptedAndRead(messageId);
                    driverMessage = null;
                    break;
                }
                case 107: {
                    Integer orderId = (Integer) msg.obj;
                    apiProtocol.acceptFutureBookingOrderChange(orderId);
                    break;
                }
                case 108: {
                    // The rejection result goes back to the caller's callback, so the UI learns
                    // the outcome.
                    int orderId = msg.arg1;
                    ApiResponse response = apiProtocol.rejectFutureBookingOrderChange(orderId);
                    FutureOrderChangeCallback callback = (FutureOrderChangeCallback) msg.obj;
                    if (callback != null) {
                        callback.onResult(response);
                    }
                    break;
                }
                case 109: {
                    driverMessage = null;
                    break;
                }
                case 110: {
                    // Message code 110 hands the server URL and driver id to the log upload
                    // service, which does the upload outside this thread.
                    String serverUrl = DataManager.getInstance().getServerUrl();
                    int driverId = DataManager.getInstance().getDriver().getID();
                    Intent uploadLogsService = new Intent(RidesService.this, DriverLogUploadService.class);
                    uploadLogsService.putExtra("SERVER_URL_KEY", serverUrl);
                    uploadLogsService.putExtra("DRIVER_ID_KEY", driverId);
                    RidesService.this.startService(uploadLogsService);
                    break;
                }
                case 214: {
                    // Location report packed as a SparseArray keyed 210..213
                    SparseArray values = (SparseArray) msg.obj;
                    // All four keys must be present. A missing integer or long value would throw
                    // when it is unboxed.
                    String source = (String) values.get(211);
                    int intValue = (Integer) values.get(212);
                    Location location = (Location) values.get(210);
                    long longValue = (Long) values.get(213);
                    apiProtocol.reportLocation(source, intValue, location, longValue);
                    break;
                }
                case 215: {
                    // Message code 215 compares the server and device elapsed-time differences in
                    // minutes. For example, 5 against 65 gives 60, so the earlier timestamp is now
                    // minus 3,600,000 ms. Analytics records the change, the app stops, and the
                    // launcher activity starts again. Equal values do nothing.
                    final long serverTimeMinutes = DataManager.getInstance().getSysTimeElapsedDiffMinutes();
                    final long deviceTimeMinutes = TimeUtils.getElapsedDiffMinutes();
                    if (serverTimeMinutes != deviceTimeMinutes) {
                        final long timeChangeDiffMinutes = Math.abs(serverTimeMinutes - deviceTimeMinutes);
                        final long previousTimeStamp = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(timeChangeDiffMinutes);
                        final long currentTimeStamp = System.currentTimeMillis();
                        analyticsTracker.trackTimeChange(previousTimeStamp, currentTimeStamp, timeChangeDiffMinutes,
                                TimeZone.getDefault().getID());
                        ((GetTaxiDriverBoxApp) RidesService.this.getApplication()).stopApplication();

                        Intent mainActivityIntent = new Intent(GetTaxiDriverBoxApp.getAppContext(), LauncherActivity.class);
                        mainActivityIntent.setAction(Intent.ACTION_MAIN);
                        mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK is required to start an activity from a service context.
                        // CLEAR_TASK and CLEAR_TOP start the launcher on a fresh task.
                        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        RidesService.this.startActivity(mainActivityIntent);
                    }
                    break;
                }
                case 216: {
                    int orderId = msg.arg1;
                    DriverActionCallback callback = (DriverActionCallback) msg.obj;
                    ApiResponse response = apiProtocol.onDriverPingClick(orderId);
                    if (callback != null) {
                        callback.onPingResponse(response);
                    }
                    break;
                }
                case 217: {
                    // The callback is invoked without a null check, so the sender must always pass
                    // one.
                    int orderId = msg.arg1;
                    ((DriverActionCallback) msg.obj).onCancelResponse(apiProtocol.onDriverCancelClick(orderId));
                    break;
                }
                case 218: {
                    // Message code 218 fetches the active trip, then reschedules itself.
                    // Rescheduling also re-arms the notices watchdog.
                    RidesService.getTripStateMachine(RidesService.this).fetchActiveTrip();
                    scheduleTripPoll(tripPollIntervalMs);
                    break;
                }
                case 219: {
                    Integer orderId = (Integer) msg.obj;
                    // The accept response data is broadcast locally under the StreetHailAccept
                    // class name key.
                    StreetHailResponse response = apiProtocol.acceptStreetHailInvite(orderId);
                    Intent intent = new Intent("com.veldevia.dbx.android.street_hail_accept_response.action");
                    intent.putExtra(StreetHailAccept.class.getName(), response.getData());
                    RidesService.this.broadcastIntent(intent);
                    break;
                }
                case 220: {
                    Integer orderId = (Integer) msg.obj;
                    apiProtocol.cancelStreetHailInvite(orderId);
                    break;
                }
                case 221: {
                    // The break request and the break cancel, codes 221 and 222, only log the
                    // returned HTTP code.
                    final String logMessage = "Request break sent. Response: " +
                            apiProtocol.requestBreak(msg.arg1, msg.arg2).getHttpCode();
                    Logger.debug(logMessage);
                    break;
                }
                case 222: {
                    int breakId = (Integer) msg.obj;
                    final String logMessage = "Cancel break sent. Response: " +
                            apiProtocol.cancelBreak(breakId).getHttpCode();
                    Logger.debug(logMessage);
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Removing the pending poll first keeps at most one notices poll queued. Two quick calls
         * leave only the later delay.
         */
        public void scheduleNoticesPoll(long delay) {
            removeMessages(99);
            sendDelayed(obtainMessage(99), delay);
        }

        /**
         * Each trip poll pushes the notices watchdog further out. If this thread stalls and stops
         * rescheduling, the watchdog fires after its timeout. The notices poll alone does not arm
         * the watchdog.
         */
        public void scheduleTripPoll(long delay) {
            removeMessages(218);
            sendDelayed(obtainMessage(218), delay);
            RidesService.this.scheduleNoticesWatchdog();
        }

        public final void sendClearDriverMessage() {
            sendMessage(obtainMessage(109));
        }

        public final void sendRequestDriverMessage() {
            sendMessage(obtainMessage(103));
        }

        /**
         * Any parse failure, such as plain text that is not JSON, returns null. The message is
         * then treated as an ordinary driver message.
         */
        public final FutureBookingOrderMessage parseFutureOrderMessage(DriverMessage driverMessage) {
            try {
                return gson.fromJson(driverMessage.getText(), FutureBookingOrderMessage.class);
            } catch (Exception e) {
                // Ignore, this is not a booking order message
                return null;
            }
        }

        /**
         * A failed response leaves the held message unchanged. Otherwise the held message is
         * replaced by the processed one, which is null when future order details could not be
         * loaded.
         */
        public final void handleDriverMessageResponse(DriverMessageResponse driverMessageResponse) {
            if (!driverMessageResponse.ok()) {
                return;
            }

            driverMessage = processDriverMessage(driverMessageResponse);

            // If there is message and no future order then show it.
            // If there is future order the message is shown and mark as read after future booking order is fetched

            if (driverMessage != null) {
                // A message is always broadcast locally with type 100. Analytics for the text is
                // recorded only for messages without a future booking.
                Intent intent = new Intent("com.veldevia.driverbox.driver.notification");
                intent.putExtra("type", 100);
                intent.putExtra("MESSAGE", driverMessage);
                RidesService.this.broadcastIntent(intent);

                if (driverMessage.getFutureBookingOrderMessage() == null) {
                    analyticsTracker.trackMessage(driverNotifier.isActive(),
                            driverMessage.getText());
                }

                // When the notifier is active, the message is shown and then released. A future
                // booking message is also marked read. When it is not active, the message stays
                // held, and further fetches wait until code 105 or 109 clears it.
                if (driverNotifier.isActive()) {
                    driverNotifier.showDriverMessage(driverMessage);
                    if (driverMessage.getFutureBookingOrderMessage() != null) {
                        sendMarkRead(driverMessage.getID());
                    }

                    driverMessage = null;
                }
            }
        }

        /**
         * When the text parses as a future booking with an order id above zero, the order details
         * are fetched and attached to the message. Messages whose order id is zero or negative
         * pass through unchanged.
         */
        public final DriverMessage processDriverMessage(DriverMessageResponse driverMessageResponse) {
            DriverMessage driverMessage = driverMessageResponse.getData();
            if (driverMessage != null) {
                Logger.debugFormat("processDriverMessageResponse message: {}", driverMessage.getText());
                FutureBookingOrderMessage futureBookingOrderMessage = parseFutureOrderMessage(driverMessage);

                if (futureBookingOrderMessage != null && futureBookingOrderMessage.getOrderId() > 0) {
                    Logger.info("processDriverMessageResponse Fetching future order details for order id: {}", futureBookingOrderMessage.getOrderId());
                    FutureOrderDetails futureOrderDetails = apiProtocol.getFutureBookingOrderDetails(futureBookingOrderMessage.getOrderId());

                    // A null response, a failed one or one without details logs the error. The
                    // message is marked read and null is returned, so nothing is shown.
                    if (futureOrderDetails == null || !futureOrderDetails.ok() || futureOrderDetails.getDetails() == null) {
                        String errorMessage = "Future order response is null";
                        if (futureOrderDetails != null) {
                            errorMessage = futureOrderDetails.getErrorMessage();
                        }

                        Logger.warnFormat("processDriverMessageResponse Invalid future order response: {}", errorMessage);
                        analyticsTracker.trackOrderError(futureBookingOrderMessage.getOrderId(), errorMessage);

                        // This posts to the service's current noticesHandler, which may differ
                        // from this instance after a watchdog rebuild.
                        RidesService.this.setDriverMessageRead(driverMessage.getID());

                        return null;
                    }

                    FutureBookingOrderDetails orderDetails = futureOrderDetails.getDetails();
                    futureBookingOrderMessage.setFutureBookingOrderDetails(orderDetails);
                    driverMessage.setFutureBookingOrderMessage(futureBookingOrderMessage);

                    analyticsTracker.trackFutureOrderDetails(orderDetails, driverNotifier.isActive());

                    Logger.debug("processDriverMessageResponse Added future booking information to driver message");
                }
            }

            return driverMessage;
        }

        public final void sendAcceptDriverMessage(int messageId) {
            sendMessage(obtainMessage(105, Integer.valueOf(messageId)));
        }

        public final void sendMarkRead(int messageId) {
            sendMessage(obtainMessage(104, Integer.valueOf(messageId)));
        }

        public void sendAcceptFutureOrder(int orderId) {
            sendMessage(obtainMessage(107, Integer.valueOf(orderId)));
        }

        public void sendRejectFutureOrder(int orderId, FutureOrderChangeCallback callback) {
            sendMessage(obtainMessage(108, orderId, 0, callback));
        }

        public void sendPingClick(int orderId, DriverActionCallback callback) {
            Logger.debug("Send onDriverClickOnPingButton");
            sendMessage(obtainMessage(216, orderId, 0, callback));
        }

        public void sendCancelClick(int orderId, DriverActionCallback callback) {
            Logger.debug("Send onDriverClickOnCancelButton");
            sendMessage(obtainMessage(217, orderId, 0, callback));
        }

        public void sendTimeSyncCheck() {
            sendMessage(obtainMessage(215));
        }

        public void sendCancelBreak(int breakId) {
            sendMessage(obtainMessage(222, Integer.valueOf(breakId)));
        }

        public void sendUploadLogs() {
            sendMessage(obtainMessage(110));
        }

        /**
         * Posts the message after a delay relative to the moment of the call.
         */
        public void sendDelayed(Message msg, long delay) {
            sendMessageDelayed(msg, delay);
        }

        /**
         * Writes the queue state of the notices looper to the log. The watchdog uses this before
         * rebuilding the handler.
         */
        public final void dumpLooper(String tag) {
            StringBuilder builder = new StringBuilder();
            StringBuilderPrinter printer = new StringBuilderPrinter(builder);
            if (noticesLooper != null) {
                noticesLooper.dump(printer, "");
            }
            Logger.info("{} looper state: {}", tag, builder.toString());
        }
    }

    /**
     * Polls orders with a single message code 333 that reschedules itself. The delay is 10000 ms
     * until setTimeout applies the value from settings.
     */
    public class OrdersHandler extends Handler {
        public long timeoutMs = 10000L;

        public OrdersHandler(Looper looper) {
            super(looper);
        }

        public static void dumpState(OrdersHandler handler, String tag) {
            handler.dumpLooper(tag);
        }

        public static void restartPolling(OrdersHandler handler) {
            handler.pollWithTimeout();
        }

        public void stopPolling() {
            removeCallbacksAndMessages(null);
        }

        /**
         * Replaces any queued poll, then re-arms the orders watchdog. A stalled orders thread is
         * therefore noticed once polls stop being rescheduled.
         */
        public void scheduleRefresh(long delay) {
            removeMessages(333);
            sendPollDelayed(obtainMessage(333), delay);
            RidesService.this.scheduleOrdersWatchdog();
        }

        @Override
        public void handleMessage(final Message msg) {
            // Each poll asks the state machine to fetch the active order, then schedules the next
            // poll one timeout later.
            if (msg.what == 333) {
                if (ordersStateMachine != null) {
                    ordersStateMachine.fetchActiveOrder();
                }
                scheduleRefresh(timeoutMs);
            }
        }

        public void sendPollDelayed(Message msg, long delay) {
            sendMessageDelayed(msg, delay);
        }

        public void setTimeout(long timeoutMs) {
            this.timeoutMs = timeoutMs;
        }

        /**
         * Restarts the poll cycle with the full timeout. It is used after an offer answer or a
         * pending order push.
         */
        public final void pollWithTimeout() {
            scheduleRefresh(timeoutMs);
        }

        public final void dumpLooper(String tag) {
            StringBuilder builder = new StringBuilder();
            StringBuilderPrinter printer = new StringBuilderPrinter(builder);
            if (ordersLooper != null) {
                ordersLooper.dump(printer, "");
            }
            Logger.info("{} looper state: {}", tag, builder.toString());
        }
    }

    /**
     * Only the presence of the updates key matters. The content is not read, and the callback
     * triggers an immediate orders poll instead.
     */
    public class OrderChannelCallback implements PubnubCallback {
        @Override
        public void onMessage(final String channel, final Object message) {
            JSONObject messageJson = null;
            try {
                messageJson = new JSONObject(message.toString());
                if (messageJson.has("updates")) {
                    Logger.debug("PushOrderChannelCallback received, calling doUpdate");
                    refreshOrders();
                } else {
                    Logger.error("Unknown message {}", message);
                }
            } catch (JSONException e) {
                Logger.error("unable to parse {}, error={}", message, e);
            }
        }
    }

    /**
     * A zero delay runs the poll as soon as the orders thread is free. It does nothing until the
     * orders handler exists.
     */
    public void refreshOrders() {
        if (ordersHandler != null)
            ordersHandler.scheduleRefresh(0L);
    }

    /**
     * Turns an updates payload into an Order. The order must pass status verification and the
     * access token check. The callback then records the offer as shown, hands it to the state
     * machine, and confirms receipt to the server.
     */
    public class PendingOrderChannelCallback implements PubnubCallback {
        @Override
        public void onMessage(final String channel, final Object message) {
            JSONObject messageJson;
            try {
                messageJson = new JSONObject(message.toString());
                if (messageJson.has("updates")) {
                    Logger.debug("PushPendingOrderChannelCallback received, calling ReceivedPendingOrder");
                    Logger.debug(messageJson.toString());

                    JSONObject updatesJson = messageJson.getJSONObject("updates");
                    Order order = gson.fromJson(updatesJson.toString(), Order.class);

                    Logger.info("pub nub order: ,{}", order);

                    if (!order.verifyOrderStatus("Pubnub order")) {
                        Logger.error("Invalid order status  {}", order.getStatus());
                        return;
                    }

                    // An empty token skips the expiry check. A non-empty expired token drops the
                    // offer after recording analytics.
                    if (!accessTokenProvider.getAccessToken().isEmpty() && accessTokenProvider.isExpired()) {
                        Logger.warn("Access token expired");
                        analyticsTracker.trackStartup();
                        return;
                    }

                    Logger.debug("Showing offer");
                    offerEventsSender.sendOfferShown(order, false, true,
                            driverNotifier.isActive(), driverNotifier.isForeground());
                    handlePendingOrder(order);

                    // Receipt is sent only when the offer id differs from the one held in ride
                    // storage.
                    if (order.getOfferId() != rideDataStorage.getOfferId()) {
                        apiProtocol.sendOfferReceived(order.getOfferId());
                    }
                } else {
                    Logger.error("Unknown message {}", message);
                }
            } catch (JSONException e) {
                Logger.error("unable to parse {}, error={}", message, e);
            } catch (Exception e) {
                Logger.error("message={}, error={}", message, e.getMessage());
            }
        }
    }

    public class DriverPerksChannelCallback implements PubnubCallback {
        @Override
        public void onMessage(final String channel, final Object message) {
            JSONObject messageJson;
            try {
                messageJson = new JSONObject(message.toString());
                Logger.debug("PushDriverPerksChannelCallback received");
                Logger.debug(messageJson.toString());
                // The matching priority is parsed from its string value, marked as received and
                // handed to the polling controller. A message without it is only logged.
                if (messageJson.has("matching_priority")) {
                    String priorityJson = messageJson.getString("matching_priority");
                    Priority priority = gson.fromJson(priorityJson, Priority.class);
                    if (priority != null) {
                        priority.markReceived();
                        pollingController.setMatchingPriority(priority);
                    }
                } else {
                    Logger.warnFormat("No matching priority in message. message:, {}", messageJson.toString());
                }
            } catch (JSONException e) {
                Logger.error("unable to parse {}, error={}", message, e);
            } catch (Exception e) {
                Logger.error("message={}, error={}", message, e.getMessage());
            }
        }
    }

    /**
     * An offer key creates a placeholder trip that holds only the order id and the PENDING status.
     * A trip key replaces that placeholder, so a message with both keys applies the full trip.
     */
    public class TripChannelCallback implements PubnubCallback {
        @Override
        public void onMessage(final String channel, final Object message) {
            Logger.verbose("PushTripChannelCallback, channel {}, pushTripMessage{}", channel, message);

            JSONObject messageJson;
            Trip trip = null;
            try {
                messageJson = new JSONObject(message.toString());
                if (messageJson.has("offer")) {
                    TripOffer tripOffer = gson.fromJson(messageJson.getString("offer"), TripOffer.class);
                    //Temporary object to save the order id and initial status of the trip - pending.
                    trip = new Trip();
                    trip.setOrderId(tripOffer.getOrderId());
                    trip.setStatus(Trip.Status.PENDING);
                }

                if (messageJson.has("trip")) {
                    trip = gson.fromJson(messageJson.getString("trip"), Trip.class);
                }

                if (trip != null) {
                    updateTrip(RidesService.this, trip);
                } else {
                    Logger.warn("Unable to parse TripResponse");
                }
            } catch (JSONException e) {
                Logger.error("Unable to parse TripResponse {}. error={}", message, e);
            }
        }
    }

    public class LoyaltyChannelCallback implements PubnubCallback {
        @Override
        public void onMessage(final String channel, final Object message) {
            Logger.verbose("PushLoyaltyChannelCallback, channel {}, loyaltyResponse{}", channel, message);

            JSONObject messageJson;
            try {
                messageJson = new JSONObject(message.toString());
                if (messageJson.has("updates")) {
                    JSONObject updatesJson = messageJson.getJSONObject("updates");
                    // Uses its own Gson with the same naming policy but without the date format.
                    // The goals are then saved to preferences.
                    LoyaltyGoals loyaltyGoals =
                            new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                                    .fromJson(updatesJson.toString(), LoyaltyGoals.class);
                    LoyaltyGoals.saveLoyaltyGoalsToPreferences(RidesService.this, loyaltyGoals);
                }
            } catch (JSONException e) {
                Logger.error("Unable to parse loyaltyResponse {}. error={}", message, e);
            }
        }
    }

    /**
     * Stores the invite id, then notifies through the notifier when it is active or through a
     * local broadcast otherwise.
     */
    public class StreetHailChannelCallback implements PubnubCallback {

        public DriverNotifier driverNotifier;

        public StreetHailChannelCallback(DriverNotifier driverNotifier) {
            this.driverNotifier = driverNotifier;
        }

        @Override
        public void onMessage(final String channel, final Object message) {
            Logger.verbose("PushStreetHailCallback, channel {}, StreetHailResponse{}", channel, message);
            Logger.verbose("devlog on new PWG push. channel {}, StreetHailResponse{} is in bg: {}", channel, message, driverNotifier.isActive());

            try {
                JSONObject messageJson = new JSONObject(message.toString());
                if (messageJson.has("updates")) {
                    JSONObject updatesJson = messageJson.getJSONObject("updates");
                    StreetHail streetHailResponse =
                            new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                                    .fromJson(updatesJson.toString(), StreetHail.class);

                    // The id is stored before dispatch, so an accept or cancel from either path
                    // uses this invite.
                    setStreetHailId(RidesService.this, streetHailResponse.getId());
                    if (driverNotifier.isActive()) {
                        driverNotifier.sendNotification(NotificationsTypes.STREET_HAIL_MESSAGE, streetHailResponse);
                    } else {
                        Intent intent = new Intent("com.veldevia.dbx.android.street_hail_new_invite.action");
                        intent.putExtra(streetHailResponse.getClass().getName(), streetHailResponse);
                        RidesService.this.broadcastIntent(intent);
                    }
                }
            } catch (JSONException e) {
                Logger.error("Unable to parse streetHailResponse {}. error={}", message, e);
            }
        }

    }

    /**
     * Static, so it holds no reference to the service. It reports the cities to show, or hides the
     * loading state, through the given CitySelectionContract.
     */
    public static class HeatMapChannelCallback implements PubnubCallback {

        public CitySelectionContract citySelection;

        public HeatMapChannelCallback(CitySelectionContract citySelection) {
            this.citySelection = citySelection;
        }

        @Override
        public void onMessage(final String channel, final Object message) {
            JSONObject messageJson;
            try {
                if (citySelection != null) {
                    messageJson = new JSONObject(message.toString());
                    // A message without filter_by_cities throws at getBoolean and is only logged.
                    final boolean isMapSelectionFilterOn = messageJson.getBoolean("filter_by_cities");
                    if (isMapSelectionFilterOn) {
                        JSONArray citiesArray = messageJson.getJSONArray("cities");
                        ArrayList<Integer> heatMapCitiesId = parseCityIds(citiesArray);
                        Logger.debug("PushHeatMapChangePubNubCallback with cities received");
                        citySelection.showCities(heatMapCitiesId);
                    } else {
                        Logger.debug("PushHeatMapChangePubNubCallback received without cities");
                        citySelection.hideLoading();
                    }
                }
            } catch (JSONException e) {
                Logger.error("Unable to parse heat map response {}. error={}", message, e);
            }
        }

        /**
         * Entries that are not integers are skipped. For example, [3, "x", 7] gives [3, 7].
         */
        public final ArrayList<Integer> parseCityIds(JSONArray array) {
            ArrayList<Integer> citiesList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    citiesList.add(array.getInt(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return citiesList;
        }
    }

    public final void registerReceivers() {
        Logger.verbose("registerReceiver to ac tions {}, {}, {}", "com.veldevia.dbx.android.Ride.notification",
                "com.veldevia.driverbox.payment.notification", "com.veldevia.driverbox.driver.notification",
                "com.veldevia.driverbox.update.location");

        // Register local receiver for location updates
        IntentFilter intentFilter = new IntentFilter();
        // Location updates arrive through LocalBroadcastManager. Ride notifications arrive through the
        // context registration below with the same receiver.
        intentFilter.addAction("com.veldevia.driverbox.update.location");

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.veldevia.dbx.android.Ride.notification");

        // One receiver instance serves both registrations. onDestroy unregisters it from
        // LocalBroadcastManager and from the context.
        locationReceiver = new LocationUpdateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, intentFilter);

        ContextCompat.registerReceiver(this, locationReceiver, intentFilter2, 4);
    }

    public final void registerTimeReceiver() {
        // The existing receiver is reused if there is one, and registered again for
        // ACTION_TIME_CHANGED.
        if (timeChangedReceiver == null) {
            timeChangedReceiver = new TimeChangedReceiver();
        }
        ContextCompat.registerReceiver(this, timeChangedReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED), 4);
    }

    public void broadcastIntent(Intent intent) {
        // Sent through LocalBroadcastManager on the application context. Only receivers registered
        // with LocalBroadcastManager in this process get these intents.
        LocalBroadcastManager.getInstance(GetTaxiDriverBoxApp.getAppContext()).sendBroadcast(intent);
    }

    public void scheduleNoticesWatchdog() {
        SystemSettings systemSettings = DataManager.getInstance().getSystemSetting();
        // The timeout is twice the trip poll interval in milliseconds. For example, 15 s gives
        // 30000 ms. Without settings it is 120000 ms.
        final int timeoutMs = systemSettings != null ? systemSettings.getTrip() != null ?
                systemSettings.getTrip().getTripPollerIntervalSeconds() * 2000 : 0 : 120000;
        // Removing the previous callback resets the countdown, so the watchdog fires only if no
        // trip poll has been scheduled within the timeout.
        noticesStopHandler.removeCallbacksAndMessages(null);
        noticesStopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noticesHandler != null)
                    NoticesHandler.dumpState(noticesHandler, "NoticesThreadHack");

                Logger.info("NoticesThread was inactive for {} seconds posting to crashlytics", timeoutMs);
                // Runs on the watchdog thread. It logs the looper state, records an exception and
                // rebuilds the notices handler from the settings that were read when the watchdog
                // was armed.
                Logger.recordException(new Throwable("NoticesThread was inactive for" + timeoutMs + " seconds"));

                // Recreate the notices handler when its thread seems stuck
                if (systemSettings != null)
                    configureNoticesHandler(systemSettings);
            }
        }, timeoutMs);
    }

    public void scheduleOrdersWatchdog() {
        SystemSettings systemSettings = DataManager.getInstance().getSystemSetting();
        // Twice the orders polling interval in milliseconds. For example, 20 s gives 40000 ms, and
        // without settings it is 120000 ms.
        final int timeoutMs = systemSettings != null ? systemSettings.getOrdersPollingInterval() * 2000 : 120000;
        ordersStopHandler.removeCallbacksAndMessages(null);
        ordersStopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ordersHandler != null)
                    OrdersHandler.dumpState(ordersHandler, "OrdersThreadHack");

                Logger.info("OrdersThread was inactive for {} seconds posting to crashlytics", timeoutMs);
                // The orders handler is rebuilt through configureOrdersHandler. That stops the old
                // handler's queued polls and starts a new cycle on the same looper.
                Logger.recordException(new Throwable("OrdersThread was inactive for" + timeoutMs + " seconds"));

                // Recreate the orders handler when its thread seems stuck
                if (systemSettings != null)
                    configureOrdersHandler(systemSettings);
            }
        }, timeoutMs);
    }

    /**
     * Subscribes only once, guarded by the null field. An unassignment with an active order
     * cancels the ride with a blocking call on the emitting thread. A warning is shown only when
     * the notifier is active and the feature flag is on.
     */
    public final void observeDriverNotMoving() {
        if (driverNotMovingSubscription == null) {
            driverNotMovingSubscription =
                    driverNotMovingListener.observeNotificationType()
                            .doOnNext(new Consumer<DriverNotMovingRepository.DriverNotMovingNotificationType>() {
                                @Override
                                public void accept(DriverNotMovingRepository.DriverNotMovingNotificationType type) throws Exception {
                                    if (type.equals(DriverNotMovingRepository.DriverNotMovingNotificationType.TypeUnAssignment)) {
                                        Logger.debug("DriverNotMovingRepository. Ride service on driver un assigned from ride.");
                                        // Without an order in ride storage there is nothing to
                                        // cancel and the unassignment is ignored.
                                        Order order = rideDataStorage.getRideStatus().getOrder();
                                        if (order != null) {
                                            Logger.debug("DriverNotMovingRepository. Ride service cancel ride.");
                                            if (driverNotifier.isActive()) {
                                                driverNotifier.showNotification(
                                                        NotificationsTypes.DRIVER_NOT_MOVING_UN_ASSIGNED_NOTIFICATION, null);
                                                analyticsTracker.trackAppBackground();
                                            }
                                            BaseResponse response = apiProtocol.cancelRide(order.getId());
                                            analyticsTracker.trackSuccess(response.ok());
                                        }
                                    } else if (type.equals(DriverNotMovingRepository.DriverNotMovingNotificationType.TypeWarningNotification)) {
                                        if (driverNotifier.isActive() && featureHubRepository.isNotMovingWarningEnabled()) {
                                            driverNotifier.showNotification(NotificationsTypes.DRIVER_NOT_MOVING_WARNING_NOTIFICATION, null);
                                            analyticsTracker.trackRestart();
                                        }
                                    }
                                }
                            }).subscribe();
        }
    }

    public final void subscribeBoostMinFare() {
        // Waits for the first minimum fare that has a non-empty channel, registers
        // StatusChannelCallback for it and then completes because of take(1).
        boostMinFareSubscription = boostPromotionRepository.observeMinFare()
                .filter(new Predicate<BoostMinFare>() {
                    @Override
                    public boolean test(BoostMinFare boostMinFare) throws Exception {
                        return !StringUtils.isEmpty(boostMinFare.getChannel());
                    }
                })
                .take(1L)
                .forEach(new Consumer<BoostMinFare>() {
                    @Override
                    public void accept(BoostMinFare boostMinFare) throws Exception {
                        registerChannel(boostMinFare.getChannel(), new StatusChannelCallback());
                    }
                });
    }

    /**
     * Parses each message into a PushMessage with the shared Gson and passes it to the boost
     * promotion repository.
     */
    public class StatusChannelCallback implements PubnubCallback {

        @Override
        public void onMessage(final String channel, final Object message) {
            JSONObject messageJson;
            try {
                messageJson = new JSONObject(message.toString());
                PushMessage statusUpdate = gson.fromJson(messageJson.toString(), PushMessage.class);
                if (statusUpdate != null) {
                    boostPromotionRepository.onPushMessage(statusUpdate);
                }
            } catch (JSONException e) {
                Logger.error("unable to parse {}, error={}", message, e);
            }
        }
    }

    public final void subscribeCbpUpdates() {
        // Registers the CBP channel the first time the repository emits a non-empty name, and then
        // completes.
        cbpSubscription = cbpRepository.getMessages()
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String channel) throws Exception {
                        return !StringUtils.isEmpty(channel);
                    }
                })
                .take(1L)
                .forEach(new Consumer<String>() {
                    @Override
                    public void accept(String channel) throws Exception {
                        registerChannel(channel, new CbpChannelCallback());
                    }
                });
    }


    public class CbpChannelCallback implements PubnubCallback {

        /**
         * Any exception, not only JSON errors, is caught and logged, so a bad push cannot reach
         * the PubNub thread.
         */
        @Override public void onMessage(String channel, Object message) {
            try {
                JSONObject messageJson = new JSONObject(message.toString());
                CBPStatusUpdatePushMessage cbpStatusUpdatePushMessage =
                        gson.fromJson(messageJson.toString(),
                                CBPStatusUpdatePushMessage.class);
                if (cbpStatusUpdatePushMessage != null) {
                    //Post CBP message for ui update
                    cbpRepository.onActivePromotionsPush(cbpStatusUpdatePushMessage);
                }
            } catch (Exception e) {
                Logger.error("unable to parse {}, error={}", message, e);
            }
        }
    }

    /**
     * Static accessors used from the inner classes. They read or write the service fields
     * directly.
     */
    public static TripStateMachine getTripStateMachine(RidesService service) {
        return service.tripStateMachine;
    }

    public static void setStreetHailId(RidesService service, int orderId) {
        service.streetHailId = orderId;
    }

    public static void subscribeChannel(RidesService service, String channelName, PubnubCallback pubnubCallback) {
        service.registerChannel(channelName, pubnubCallback);
    }

    public static void reconfigureNoticesHandler(RidesService service, SystemSettings systemSettings) {
        service.configureNoticesHandler(systemSettings);
    }

    public static void reconfigureOrdersHandler(RidesService service, SystemSettings systemSettings) {
        service.configureOrdersHandler(systemSettings);
    }

    public static void updateTrip(RidesService service, Trip trip) {
        service.applyTrip(trip);
    }

    public final void applyTrip(final Trip trip) {
        // Needs the trip state machine to exist. Trip pushes only arrive after onCreate has
        // created it.
        tripStateMachine.onTripUpdate(trip);
    }

    /**
     * Sends the pending order to the state machine and restarts the order poll timer, so a regular
     * poll does not follow immediately after the push.
     */
    public void handlePendingOrder(Order order) {
        if (ordersStateMachine != null) {
            ordersStateMachine.sendEventWithOrder(OrdersStateMachine.Event.ReceivedPendingOrder, order);
        }
        if (ordersHandler != null) {
            OrdersHandler.restartPolling(ordersHandler);
        }
    }

    /**
     * Requests the driver message, updates the debug mode, starts the log upload and logs the
     * server time offset. Future booking notices, when present, update the driver and then report
     * order changes.
     */
    public void handleNotices(Notices notices) {
        if (notices.isHasMessage()) {
            NoticesHandler.postRequestDriverMessage(noticesHandler);
        }
        debugModeController.setDebugMode(notices.isDebugMode());
        analyticsTracker.setDebugMode(notices.isDebugMode());
        if (notices.isUploadLogFile()) {
            noticesHandler.sendUploadLogs();
        }
        if (notices.getServerTimeNow() != null) {
            DateConverter.logTimeOffset(notices.getServerTimeNow(), "notice response");
        }
        Driver driver = getCurrentDriver();
        final FutureBookingNotices futureBookingNotices = notices.getFutureBookingNotices();
        if (futureBookingNotices == null) {
            return;
        }

        // The driver's future booking is updated only when something relevant changed. For
        // example, 2 assigned orders against 0 in the notices triggers an update and a type 301
        // broadcast. 2 against 3 does not, unless the view type or blocked flag also differs.
        if (driver != null) {
            final int numOfOrders = driver.getFutureBooking().getNumberOfAssignedOrders();
            final boolean isDrifterBlocked = driver.getFutureBooking().isBlocked();
            //If one of the settings related to future booking has changed - we need to update it in the driver box
            if ((numOfOrders > 0 && futureBookingNotices.getNumberOfAssignedOrders() == 0) ||
                    (numOfOrders == 0 && futureBookingNotices.getNumberOfAssignedOrders() > 0) ||
                    (driver.getFutureBooking().getRankingLimitViewType() != futureBookingNotices.getRankingLimitViewType()) ||
                    (isDrifterBlocked != futureBookingNotices.isBlocked())) {
                driver.getFutureBooking().setNumberOfAssignedOrders(futureBookingNotices.getNumberOfAssignedOrders());
                driver.getFutureBooking().setRankingLimitViewType(futureBookingNotices.getRankingLimitViewType());
                driver.getFutureBooking().setBlocked(futureBookingNotices.isBlocked());

                final Intent updateFutureBookingState = new Intent("com.veldevia.driverbox.driver.notification");
                updateFutureBookingState.putExtra("type", 301);
                broadcastIntent(updateFutureBookingState);
            }
        }

        OrderChangedMessage orderChangedMessage = futureBookingNotices.getOrderChanged();
        if (orderChangedMessage != null) {
            // When the notifier is active, the change becomes a notification. Otherwise it is
            // broadcast with type 308 together with the order id, message and timeout.
            boolean isActive = driverNotifier.isActive();
            analyticsTracker.trackOrderNotification(orderChangedMessage.getOrderId(),
                    orderChangedMessage.getMessage(), isActive);

            if (isActive) {
                driverNotifier.sendNotification(NotificationsTypes.FUTURE_BOOKING_UPDATE, orderChangedMessage);
            } else {
                Intent intent = new Intent("com.veldevia.driverbox.driver.notification");
                intent.putExtra("type", 308);
                intent.putExtra("future_booking_order_id", orderChangedMessage.getOrderId());
                intent.putExtra("FUTURE_BOOKING_CHANGE_MSG", orderChangedMessage.getMessage());
                intent.putExtra("future_booking_change_msg_timeout", orderChangedMessage.getTimeoutSeconds());

                broadcastIntent(intent);
            }
        }
    }

    /**
     * Asks the notices thread to compare the device time with the server time; when they differ the app is
     * relaunched from the launcher activity.
     */
    public void onTimeChanged() {
        // Posts the time check to the notices thread, so the comparison and any relaunch happen
        // off the broadcast thread.
        noticesHandler.sendTimeSyncCheck();
    }

    /**
     * Subscribes only once. Only updates whose second value is true make the order machine fetch
     * the current order. The tracked stop itself is not read.
     */
    public final void observeOrderChanges() {
        if (orderChangesSubscription == null) {
            orderChangesSubscription = driverRideRepository.observeStopUpdates()
                    .doOnNext(new Consumer<Pair<RideStopsManager.TrackedStop, Boolean>>() {
                        @Override
                        public void accept(Pair<RideStopsManager.TrackedStop, Boolean> tripStatePair) throws Exception {
                            final Boolean isStopUpdate = tripStatePair.getSecond();
                            if (isStopUpdate) {
                                Logger.warn("devloglog fetch order changes");
                                if (ordersStateMachine != null) {
                                    ordersStateMachine.fetchCurrentOrder();
                                }
                            }
                        }
                    }).subscribe();
        }
    }

    /**
     * Parses the updates object into a PubnubMessage, starts the queue manager and posts the
     * message to it. A message without updates is logged, and any exception is caught and logged.
     */
    public class AirportZoneChannelCallback implements PubnubCallback {
        @Override
        public void onMessage(final String channel, final Object message) {
            Logger.debug("PubnubService airport zone pubnub on new message: " + message);
            JSONObject messageJson = null;
            try {
                messageJson = new JSONObject(message.toString());
                if (messageJson.has("updates")) {
                    JSONObject updatesJson = messageJson.getJSONObject("updates");
                    PubnubMessage pubnubMessage = gson.fromJson(updatesJson.toString(), PubnubMessage.class);
                    if (pubnubMessage != null) {
                        Logger.debug("PubnubService airport zone pubnub on new message: " + pubnubMessage);
                        queueStatusManager.start();
                        queueStatusManager.postMessage(pubnubMessage);
                    }
                } else {
                    Logger.error("PubnubService airport zone pubnub message has not updates field {}", message);
                }
            } catch (Exception e) {
                Logger.error("PubnubService unable to parse {}, error={}", message, e);
            }
        }
    }
}
