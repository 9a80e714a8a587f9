/*
 * Presents a ride offer on screen and turns the driver's accept and reject actions into service,
 * network and analytics calls. An OfferData is built from the repository's RideStatus for current
 * and upcoming orders, or from a Trip for trip offers. That OfferData then drives an OfferView,
 * and outcomes go to the OfferScreen. Status changes arrive through OfferStatusRepository, ETAs
 * from runnables on a worker pool, and timeouts from scheduled executors; all of them meet in
 * handleOrderStatus and its handlers. Calls are expected in the order constructor or Parcel
 * restore, setters, init, onStart, release. The offerType string picks the branch in most methods.
 */
package com.veldevia.dbx.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.OfferActivity;
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.Commission;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.StopPointsInfo;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripRoute;
import com.veldevia.dbx_lib.model.TripStop;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;

import com.veldevia.dbx.android.managers.AcceptByDefaultState;
import unnamed.EtaData;
import unnamed.StringUtils;
import unnamed.AppLogger;
import unnamed.AcceptOfferRepository;
import unnamed.AdvertisingIdRepository;
import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AutoAcceptModel;
import unnamed.Clock3;
import unnamed.DependencyDefinitions;
import unnamed.DirectionManager;
import unnamed.NetworkCheckResult;
import unnamed.NetworkChecker;
import unnamed.DistanceFormatter;
import unnamed.DriverNotMovingSharedPref;
import unnamed.FeatureHubRepository;
import unnamed.MaliciousAppsRepository;
import unnamed.MediaRepository2;
import unnamed.NetworkStateSource;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.OfferDisplayCallback;
import unnamed.OfferEventsSender;
import unnamed.OfferExtraData;
import unnamed.OfferScreen;
import unnamed.OfferView;
import unnamed.OrderTextFormatter;
import unnamed.PrefsHelper;
import unnamed.QueueActionHandler;
import unnamed.RejectUpcomingOrderTask;
import unnamed.ResourceFetcher;
import unnamed.RideDataStorageRepository;
import unnamed.RideStatus;
import unnamed.TripUtils;
import unnamed.StateFlowProvider;
import unnamed.TripUiExtras;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * One instance serves as the screen presenter and also as the listener for ETA results, delayed
 * timeout ticks, order status and offer-screen status. It passes itself to those sources, so each
 * callback lands on the same shared fields. It is Parcelable so that its configuration and a few
 * flags can be carried across screen recreation.
 */
public class OfferUiPresenter implements
        OfferContract.IOfferUIPresenter, Parcelable,
        OrderETARunnable.EtaListener,
        DelayedIntNotifier.IntListener,
        OfferStatusRepository.OfferStatusListener,
        OfferStatusRepository.OfferScreenStatusListener {

    public static final String TAG = OfferUiPresenter.class.getName();

    /**
     * Replaced wholesale by setOfferModel or setTripOfferModel rather than updated in place. A few
     * methods check it for null (getOrderId, onOfferTimedOut, onServiceConnected,
     * showOfferDetails, onMapReady); the rest assume it has already been built.
     */
    public OfferData offerData;

    /**
     * Accept text used by setAcceptButtonText whenever an order or trip supplies a null or empty
     * one.
     */
    public String acceptButtonDefault;
    public SystemSettings.OfferMapDisplay mapDisplay;
    /**
     * SimpleDateFormat pattern used for scheduled rides and trip start times; it is formatted with
     * the device's default locale.
     */
    public String dateFormat;
    /**
     * Appended after the minute count for regular ETAs, for example 7 and a unit of "min" give "7
     * min".
     */
    public String durationUnit;

    /**
     * ETA text shown for a trip that has no start time.
     */
    public String defaultEta;
    /**
     * Unit code handed to DistanceFormatter for both the pickup distance and the stop deviation
     * text.
     */
    public int distanceUnit;

    public int mapZoom;

    public SystemSettings.EtaSourceToPickup etaSource;

    /**
     * Both screen references are weak and go through deref, so they become null after collection
     * or after release clears them. Most handlers then do nothing.
     */
    public WeakReference<OfferScreen> activityRef;
    public WeakReference<Context> contextRef;

    /**
     * Lazily created one-shot schedulers; null means no timeout is pending. The stop methods shut
     * them down and reset them to null so they can be scheduled again.
     */
    public ScheduledExecutorService orderTimer;
    public ScheduledExecutorService upcomingTimer;

    public String offerType;
    /**
     * Set in init from the same object passed as the OfferScreen, cast to OfferView.
     */
    public OfferView view;
    public boolean offerActive;

    /**
     * Cleared each time details are shown; set to the driver's choice in onEmptyOrderAccepted.
     */
    public boolean viewReady;
    // Receives the trip UI events while a trip offer is shown
    public TripUiReceiver tripReceiver;
    public SystemSettings.GoogleRouteType routeType;
    /**
     * True only between onMapReady and onStop or release; it gates every map drawing call, so
     * route and marker updates that arrive earlier wait for onMapReady.
     */
    public boolean mapReady;
    /**
     * When true, init subscribes to the connection state stream after the first display.
     */
    public boolean useStatusStream;

    /**
     * Replaced on every resubscription after a stream error, and disposed in release.
     */
    public Disposable statusSubscription;

    /**
     * Two-thread pool created in init that runs the ETA runnables and the upcoming-order reject
     * task; shut down in release.
     */
    public ExecutorService workerExecutor;
    public MediaRepository2 textProvider;
    public ResourceFetcher resourceProvider;
    /**
     * Lets auto-accept apply to upcoming offers; other offer types ignore it.
     */
    public boolean upcomingAcceptAllowed;

    /**
     * Accept-by-default countdown state. It is restored from the Parcel when present, otherwise
     * resolved in initDependencies.
     */
    public AcceptByDefaultState countdownProvider;
    public boolean priorityOverlayDisabled;
    /**
     * True while the priority overlay is open; a pending order does not count as pending for the
     * countdown until onOverlayClosed clears it.
     */
    public boolean priorityOverlayShown;
    public AnalyticsTracker offerAnalytics;
    public boolean acceptByDefault;
    public MaliciousAppsRepository maliciousAppsRepository;
    public AppConfig appConfig;
    public DirectionManager routeProvider;
    public ILocationTracker locationTracker;
    public FeatureHubRepository featureHubRepository;
    public OfferEventsSender offerEventsSender;
    public AdvertisingIdRepository advertisingIdRepository;
    public RideDataStorageRepository rideDataStorage;
    public Order.OrderCancelledBy lastCancelledBy;
    public String lastCancellationMessage;
    public DriverNotMovingSharedPref driverNotMovingPrefs;
    public NetworkChecker networkChecker;
    /**
     * Auto-accept settings and limits; reset on start, accept, reject and expiry so one offer's
     * state does not carry into the next.
     */
    public AutoAcceptModel offerPolicy;
    /**
     * Created in init, so accepts sent before init have no sender.
     */
    public AcceptOfferRepository acceptSender;
    public StateFlowProvider connectionStatus;
    /**
     * Created per offerType in both constructors. It is the source of RideStatus and of the status
     * callbacks, is started in init for non-trip offers, and is stopped in release.
     */
    public OfferStatusRepository orderHolder;

    /**
     * Reaction counts only when a positive limit is set and the click came within it. With a limit
     * of 10 seconds (10000 ms), a click 8000 ms after the offer arrived gives true and one at
     * 12000 ms gives false; a limit of 0 always gives false.
     */
    public final void updateDriverReactedWithinTime() {
        int maxAcceptTimeInMs = DataManager.getInstance().getSystemSetting().getMaximumAcceptClickTimeSeconds() * 1000;
        offerData.setDriverReactedWithinTime(maxAcceptTimeInMs > 0 && System.currentTimeMillis() - offerData.getOfferReceivingTimestamp() <= maxAcceptTimeInMs);
    }

    /**
     * Needs a context, a live screen and a current order, otherwise nothing is shown or sent. A
     * promised perk swaps both the message and the icon for the gift variants. Current orders get
     * an empty second line, while the other types show the route-calculating text under it.
     */
    public final void onOfferConfirmed() {
        AppLogger.log("offerConfirmed");
        Context context = deref(contextRef);
        Order order = getCurrentOrder();
        OfferScreen activityListener = deref(activityRef);
        if (context != null && activityListener != null && order != null) {
            // Marks the upcoming order as shown in the foreground, which makes
            // isNetworkUnavailableForOffer false for later Confirmed updates.
            if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
                PrefsHelper.setUpcomingOrderShownInForeground(context);
            }
            if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
                activityListener.onOfferConfirmed(getCurrentOrder().hasPromisedPerk() ? getPromisedPerkText(activityListener) : textProvider.getText(MediaTexts.OfferAccepted), "",
                        getCurrentOrder().hasPromisedPerk() ? R.drawable.ic_gift_48_copy : R.drawable.ic_v);
            } else {
                activityListener.onOfferConfirmed(getCurrentOrder().hasPromisedPerk() ? getPromisedPerkText(activityListener) : textProvider.getText(MediaTexts.OfferAccepted),
                        resourceProvider.getString(R.string.calculating_route),
                        getCurrentOrder().hasPromisedPerk() ? R.drawable.ic_gift_48_copy : R.drawable.ic_v);
            }

            // Analytics carry whether the offer was auto-accepted and the displayed ETA in
            // minutes, so display ETA data must be present.
            offerEventsSender.sendOfferConfirmed(offerData.isAutoAcceptedOffer(), offerData.getDisplayEtaData().getDurationMinutes());
        }
    }

    /**
     * Shows either the formatted pickup distance or the ETA string, then reports what was shown to
     * analytics.
     */
    public final void refreshEtaDisplay() {
        view.showFutureEta(getEtaText(getContext()));  // ETA TO PASSENGER
        updateEtaAcceptDisplay();
    }

    @Override
    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public void onPause(Context context) {
        // Without the accept-by-default countdown, the view's plain countdown timer is prepared
        // instead.
        if (!isAcceptByDefaultEnabled() || !isAcceptByDefaultStarted()) {
            view.createCountdownTimer();
        }
    }

    @Override
    public void onResume(Context context, boolean saveTimestamp) {

        // In accept-by-default mode the countdown restarts from the repository's stored offer
        // duration and display start time, so it resumes where it was. A missing order returns
        // early, and a zero duration starts nothing.
        if (isAcceptByDefaultEnabled() && isAcceptByDefaultStarted()) {
            RideStatus rideStatus = orderHolder.getRideStatus();

            long duration = 0;
            long timestamp = 0;
            if (rideStatus != null && rideStatus.getOrder() != null) {
                duration = rideStatus.getOrder().getOfferDuration();
                timestamp = rideStatus.getDisplayOfferStartTime();
            } else {
                return;
            }

            if (duration > 0) {
                startOfferCountdown(context, duration, saveTimestamp, timestamp);
            }

        } else {
            // Outside that mode, only a pending order with no priority overlay open restarts the
            // view countdown, beginning at 0.
            if (isPendingUpcomingOrder()) {
                view.startCountdown(0L);
            }
        }
    }


    public final void onOfferExpired() {
        AppLogger.log("offerExpired");
        // Auto-accept is reset and the repository is told to deliver only new offers before any
        // screen work, so a late update for this offer is not processed again.
        offerPolicy.reset();

        OfferScreen activityListener = deref(activityRef);
        orderHolder.setListenNewOffersOnly();

        if (activityListener != null) {
            // Current orders end the ride-service order and report an ignored offer; upcoming ones
            // clear the stored upcoming status and close the screen. Trip offers get no handling
            // here.
            if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
                endCurrentOrder();

                offerEventsSender.sendOfferIgnored(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(),
                        offerData.getDisplayEtaData().getDurationMinutes(), textProvider.getText(MediaTexts.OfferIgnore));
                activityListener.onOfferRejectedByPriority();

            } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
                Context context = deref(contextRef);
                if (context != null) {
                    rideDataStorage.clearUpcomingRideStatus();
                    offerEventsSender.sendUpcomingOfferExpired(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(),
                            offerData.getDisplayEtaData().getDurationMinutes());
                    activityListener.destroyActivity();
                }
            }
        }
    }

    /**
     * The first test reduces to policy enabled and either a non-upcoming offer or upcoming
     * auto-accept allowed. A passenger note always blocks auto-accept. The final answer then needs
     * both the distance and the ride-type limits to pass; for example, an enabled policy, a
     * current order, no note, an allowed distance and a disallowed business ride give false.
     */
    public final boolean shouldAutoAccept() {
        boolean shouldAutoAccept = offerPolicy.isEnabled();

        if (shouldAutoAccept && (
                !offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA) || offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA) && upcomingAcceptAllowed)) {
            if (offerData != null && !StringUtils.isEmpty(offerData.getPassengerNote())) {
                return false;
            }

            // check the offer data against the offer policy restrictions
            shouldAutoAccept = offerPolicy.isDistanceAllowed(offerData.getDistanceToPickup()) && offerPolicy.isRideTypeAllowed(offerData.isBusiness());
        } else {
            shouldAutoAccept = false;
        }
        return shouldAutoAccept;
    }

    @Override
    public void setNetworkChecker(NetworkChecker offerListener) {
        this.networkChecker = offerListener;
    }

    /**
     * Same flow as onOfferExpired, but current orders report a slow-network event with its media
     * text and the screen shows a network-issue state.
     */
    public final void onOfferExpiredWithNetworkIssue() {
        AppLogger.log("offerExpiredWithNetworkIssue");
        offerPolicy.reset();
        OfferScreen activityListener = deref(activityRef);
        orderHolder.setListenNewOffersOnly();

        if (activityListener != null) {
            if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
                endCurrentOrder();

                offerEventsSender.sendOfferSlowNetwork(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(),
                        offerData.getDisplayEtaData().getDurationMinutes(), textProvider.getMedia("driver.offer_status_screen.offer_slow_network"));
                activityListener.onOfferExpiredWithNetworkIssue();
            } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
                Context context = deref(contextRef);
                if (context != null) {
                    rideDataStorage.clearUpcomingRideStatus();
                    offerEventsSender.sendUpcomingOfferExpired(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(),
                            offerData.getDisplayEtaData().getDurationMinutes());
                    activityListener.destroyActivity();
                }
            }
        }
    }

    /**
     * Without a live screen nothing is cleared, not even the background flag. Otherwise the flag
     * is cleared first and then the ride service, when bound, is told the order is gone.
     */
    public final void endCurrentOrder() {
        AppLogger.log("endCurrentOrder");

        OfferScreen activityListener = deref(activityRef);
        if (activityListener == null) {
            AppLogger.log("endCurrentOrder called and mActivityListener == null");
            return;
        }

        closeOrderScreen();

        QueueActionHandler queueActionHandler = activityListener.getServiceBinder();

        if (queueActionHandler != null) {
            queueActionHandler.onOrderCleared();
        }
    }

    /**
     * Only upcoming offers can be rejected this way. They are rejected when the stored upcoming
     * order is missing or has any status other than Confirmed, so current and trip offers always
     * give false.
     */
    public final boolean shouldOrderRejectBySystem() {
        boolean shouldReject = false;
        if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            Order order = getCurrentOrder();

            if (order == null) {
                AppLogger.log("shouldOrderRejectBySystem, order is null");
                shouldReject = true;
            } else if (!order.getStatus().equals(Order.OrderStatus.Confirmed)) {
                AppLogger.logFormat("shouldOrderRejectBySystem, orderStatus: {}", order.getStatus());
                shouldReject = true;
            }
        }
        AppLogger.log("shouldOrderRejectBySystem: " + shouldReject);
        return shouldReject;
    }

    public final String formatScheduledDate(Date scheduledDate) {
        // A new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(scheduledDate);
    }

    /**
     * Runs only with both a context and a screen. The repository is reset before per-type cleanup,
     * then the withdrawn event and the screen update follow.
     */
    public final void onOfferTaken() {
        AppLogger.log("offerTaken");
        Context context = deref(contextRef);
        OfferScreen activityListener = deref(activityRef);
        if (context != null && activityListener != null) {
            orderHolder.reset();
            if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
                endCurrentOrder();
            } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
                rideDataStorage.clearUpcomingRideStatus();
            }
            offerEventsSender.sendOfferTaken(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(),
                    offerData.getDisplayEtaData().getDurationMinutes(), textProvider.getText(MediaTexts.OfferWithdrawn));
            activityListener.onOfferWithdrawn();
        }
    }

    /**
     * Trips always count as multiple. For orders, each of destination, note, commission and stops
     * adds one: a destination plus a note gives 2 and true, while a commission alone gives 1 and
     * false. The result is passed to the map view.
     */
    public final boolean hasMultipleRideDetails() {
        if (offerData.getType() == OfferData.OfferType.Trip) {
            return true;
        } else {
            int detailsCount = 0;
            if (offerData.hasDestination()) {
                detailsCount++;
            }
            if (offerData.hasPassengerNote()) {
                detailsCount++;
            }
            if (offerData.hasCommission()) {
                detailsCount++;
            }
            if (offerData.hasStops()) {
                detailsCount++;
            }
            return detailsCount > 1;
        }
    }

    public final Context getContext() {
        // Unlike deref, this falls back to the application context when the weak reference is
        // absent or cleared.
        return (contextRef != null && contextRef.get() != null) ? contextRef.get() : GetTaxiDriverBoxApp.getAppContext();
    }

    /**
     * Reports a timeout whose first flag is true, clears per type, then, when a screen is live,
     * runs the network-issue expiry path. That path repeats the per-type cleanup and sends its own
     * event.
     */
    public final void onOfferTimedOut() {
        AppLogger.log("offerTimedOut");

        if (offerData != null) {
            offerEventsSender.sendOfferTimedOut(true, offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(), offerData.getDisplayEtaData().getDurationMinutes());
        }

        if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
            endCurrentOrder();
        } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            Context context = deref(contextRef);
            if (context != null) {
                rideDataStorage.clearUpcomingRideStatus();
            }
        }

        OfferScreen activityListener = deref(activityRef);
        if (activityListener != null) {
            onOfferExpiredWithNetworkIssue();
        }
    }

    @Override
    public void detachContext(Context context) {
        // Stops whichever countdown is in use, the accept-by-default one or the view's timer.
        if (isAcceptByDefaultEnabled() && isAcceptByDefaultStarted()) {
            countdownProvider.stopAcceptByDefault(context);
        } else {
            view.stopCountdownTimer();
        }
    }

    public final String getOfferInfoText() {
        // Device id from the app config, or an empty string when there is no config or no id.
        String offerInfoText = "";
        if (appConfig != null && appConfig.getDeviceId() != null) {
            offerInfoText = appConfig.getDeviceId();
        }
        return offerInfoText;
    }

    public final void startOfferCountdown(Context context, long duration, boolean saveTimestamp, long timeStamp) {
        if (view != null) {
            // Only a fresh start (saveTimestamp false) starts both the view timer and the stored
            // countdown. When saveTimestamp is true the progress layout is hidden instead, and
            // nothing starts when there is no view.
            if (!saveTimestamp) {
                view.startAcceptTimer(duration);
                countdownProvider.startAcceptByDefault(context, duration, timeStamp);
            } else {
                view.hideAcceptProgressLayout();
            }
        }
    }

    /**
     * With a context, current offers always give true, and upcoming offers give true only when
     * they were not already marked as shown in the foreground. Without a context the result is
     * false. handleOrderStatus runs the Confirmed handling only on true.
     */
    public final boolean isNetworkUnavailableForOffer() {
        Context context = deref(contextRef);
        if (context != null) {
            return offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA) ||
                    !PrefsHelper.isUpcomingOrderShownInForeground(context);
        }
        return false;
    }

    public final String formatDeviation(float deviation) {
        Context context = deref(contextRef);
        if (context != null) {
            // The deviation is multiplied by 1000 before conversion and the converted value is
            // rounded up, so a converted 1.3 is shown as 2.
            int convertedDev = (int) Math.ceil(DistanceFormatter.convertDistance(deviation * 1000f, distanceUnit));
            String unit = DistanceFormatter.getUnitName(context, distanceUnit);
            return String.format(context.getString(R.string.stops_deviation), convertedDev + " " + unit);
        }
        return "";
    }

    public final void sendOfferAnalytics() {
        // Blocked-apps analytics carry the apps info string, the device id and the generated
        // advertising id.
        offerAnalytics.trackBlockedApps(getDivision(), getOfferInfoText(), advertisingIdRepository.getGeneratedId());
    }

    @Override
    public void onStop() {
        AppLogger.logFormat("OfferUiPresenter onViewStopped, mIsMapReady: {}, instance: {}", mapReady, this);
        // Clearing map readiness makes later ETA updates skip drawing until the map reports ready
        // again. The repository is reset so no stale status is held across the stop.
        mapReady = false;
        orderHolder.reset();

        if (isAcceptByDefaultEnabled() && isAcceptByDefaultStarted()) {
            view.stopAcceptAnimation();
        }
    }


    @Override
    public boolean isAcceptByDefaultEnabled() {
        // The setting is global, but it is reported as off while no context is attached, which
        // also turns off every accept-by-default branch.
        Context context = deref(contextRef);
        if (context != null) {
            return DataManager.getInstance().getSystemSetting().getEnableOfferAcceptByDefault();
        }
        return false;
    }

    @Override
    public void setFeatureHubRepository(FeatureHubRepository featureHubRepository) {
        this.featureHubRepository = featureHubRepository;
    }

    public final String getEtaText(Context context) {
        // The formatted pickup distance is shown only when hasValidEta holds; otherwise the stored
        // ETA string is used, which for future rides is the scheduled time.
        if (hasValidEta() && context != null) {
            return DistanceFormatter.formatDistance(context, (float) offerData.getDistanceToPickup(), distanceUnit);
        }

        return offerData.getEtaString();
    }

    @Override
    public void setLocationTracker(ILocationTracker locationTracker) {
        this.locationTracker = locationTracker;
    }

    @Override
    public String getOfferType() {
        return offerType;
    }

    public final int getOrderId() {
        // Returns -1 while no offer data has been built.
        if (offerData == null) {
            return -1;
        }
        return offerData.getOrderId();
    }

    public final void onOrderTaken() {
        AppLogger.log("Order " + "mCurrentStatus" + " Taken");
        // Both timeout schedulers are stopped first so a pending tick cannot report a timeout
        // after the offer is already taken.
        stopTimers();
        onOfferTaken();
    }

    public final boolean hasValidEta() {
        // All three must hold: the distance-ETA feature is on, the ride is not a future ride, and
        // the pickup distance is above zero.
        return featureHubRepository.isDistanceEtaEnabled() && !offerData.isFuture() && offerData.getDistanceToPickup() > 0.0;
    }

    @NonNull
    public final String getPromisedPerkText(OfferScreen activityListener) {
        // The promised duration is divided by 60 using integer division, so 150 becomes 2. The
        // current order must have a promised perk.
        return textProvider.getMedia(getCurrentOrder().getPromisedPerk().getAcceptedOfferMediaKey(), activityListener.getPriorityExpirationText(getCurrentOrder().getPromisedPerk().getDurationPromised() / 60));
    }

    @Override
    public void setAdvertisingIdRepository(AdvertisingIdRepository timestampProvider) {
        this.advertisingIdRepository = timestampProvider;
    }


    public final boolean shouldShowPriorityOverlay(Order order, Long duration) {
        // The overlay appears only for an order with a perk and a positive show time, when
        // overlays are not disabled, it has not been shown for this offer, and neither
        // accept-by-default nor auto-accept is on.
        return order.hasPromisedPerk() && duration > 0 && !priorityOverlayDisabled && !offerData.isPriorityOfferOverlayShown() && !isAcceptByDefaultEnabled() && !offerPolicy.isEnabled();
    }

    public final Order getCurrentOrder() {
        Order order = null;

        // Current orders come from the stored ride status and need a context; upcoming orders come
        // from the stored upcoming status. Trip offers always give null.
        if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
            Context context = deref(contextRef);
            if (context != null) {
                order = rideDataStorage.getRideStatus().getOrder();
            }
        } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            RideStatus rideStatus = rideDataStorage.getUpcomingRideStatus();
            if (rideStatus != null) {
                order = rideStatus.getOrder();
            }
        }

        AppLogger.logFormat("getOrder instance - {}, order - {}", this, order);
        return order;
    }

    public final void handleTripData(Parcelable offer) {
        // The Parcelable is cast to Trip only when the offer type is trip.
        if (offerType.equals(OfferActivity.ORDER_TYPE_TRIP_EXTRA)) {
            Trip tripData = (Trip) offer;
            handleTrip(tripData);
        }
    }

    @Override
    public void onOrderUpdated(Order order, Order.OrderStatus status) {
        // Status handling runs first so priority overlay checks see the state it leaves behind.
        handleOrderStatus(order, status);
        handlePriorityOffer();
    }

    public final boolean isPendingUpcomingOrder() {
        RideStatus status = orderHolder.getRideStatus();
        // True only when the repository holds an order in Pending status and no priority overlay
        // is open.
        return status != null && status.getOrder() != null && status.getOrder().getStatus() == Order.OrderStatus.Pending && !priorityOverlayShown;
    }

    @Override
    public void setOfferEventsSender(OfferEventsSender offerEventsSender) {
        this.offerEventsSender = offerEventsSender;
    }

    public void showOfferDetails() {
        // Without offer data the screen is dismissed instead of drawn.
        if (offerData == null) {
            OfferScreen activityListener = deref(activityRef);
            if (activityListener != null) activityListener.onOfferDismissed();
            AppLogger.log("onViewCreated called and OfferData == null");
            return;
        }

        viewReady = false;
        AppLogger.logFormat("onViewCreated, order_id: {}, offer_id: {}, mIsMapReady: {}", offerData.getOrderId(), offerData.getOfferId(), mapReady);

        view.resetEtaViews();

        // Computed before filling the view because setOfferInfo needs it to lay out the accept
        // control. The actual auto-accept waits until the whole view is filled.
        boolean shouldAutoAccept = shouldAutoAccept();

        view.setOfferInfo(String.valueOf(offerData.getOfferId()),
                offerData.getDivision(),
                offerData.getPickupPrimaryAddress(),
                offerData.getPickupSecondaryAddress(),
                offerData.getDestinationPrimaryAddress(),
                offerData.getAcceptText(),
                offerData.getPaymentTypeString(),
                offerData.getPromotionText(),
                shouldAutoAccept, offerData.isLoadingUi(), offerData.isFixedPrice(),
                offerData.isShowPrice());

        view.showOfferList(offerData.getExtraDataList());

        if (!offerData.getDivision().isEmpty()) {
            view.showDivider();
        }

        // Regular orders show the ETA at once if it already arrived, or a progress indicator until
        // onEtaForDisplay or a Pending update delivers it. Future rides and trips show the stored
        // ETA string directly.
        if (!offerData.isFuture() && offerData.getType() != OfferData.OfferType.Trip) {
            if (offerData.areEtaAndPolylineReceived()) {
                refreshEtaDisplay();
                notifyEtaForUpcoming();
            } else {
                view.showEtaProgress();
            }
        } else {
            view.showEta(offerData.getEtaString());
        }

        if (offerData.hasDestination()) {
            view.showFromDropOff();
        }

        if (offerData.hasCommission()) {
            view.showCommission(offerData.commission);
        }

        if (shouldAutoAccept) {
            AppLogger.log("shouldAutoAcceptOffer");
            offerData.setAutoAcceptedOffer(true);
            view.hideAcceptProgressLayout();
            acceptOffer();
        }
    }

    public final void notifyEtaForUpcoming() {
        if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            // Only upcoming offers get the extra line once the ETA is shown.
            view.showBlackLine();
        }
    }


    public final String getOverlayMessage(Order order) {
        // Returns the perk's overlay media key, not resolved text, or an empty string when there
        // is no perk.
        String message = "";
        if (order.getPromisedPerk() != null) {
            message = order.getPromisedPerk().getOverlayMessageMediaKey();
        }
        return message;
    }

    public final void sendAcceptOfferToServer() {
        // The accept-clicked flag makes repeat calls no-ops, so the order is accepted at most once
        // per OfferData.
        if (offerData.isAcceptOfferClicked()) {
            AppLogger.log("sendAcceptOfferToServer called, but accept already sent");
            return;
        }
        AppLogger.log("sendAcceptOfferToServer");

        // The flag is set here, before the screen check, so a missing screen still marks the offer
        // as accepted.
        prepareAccept();

        OfferScreen activityListener = deref(activityRef);
        if (activityListener == null) {
            AppLogger.log("sendAcceptOfferToServer called and mActivityListener == null");
            return;
        }

        // The ETA sent to the server is the current driver time shifted by the accept ETA in
        // seconds; for example, 420 seconds gives a pickup time 7 minutes ahead.
        int offset = offerData.getAcceptEtaData().getDurationSeconds();
        Date baseDate = getCurrentDate(); //current driver time
        Date etaDate = Clock3.addOffset(baseDate, offset);

        acceptSender.sendAccept(offerData.getOrderId(), (long) offerData.getDistanceToPickup(), offerData.isAutoAcceptedOffer(), etaDate);
        // The ride service is also told of the accept. If it is not bound yet, onServiceConnected
        // repeats this later.
        updateRideServiceOnAccept();
    }

    public final void showPriorityOverlay(long offerDuration, String overlayMessage, int promisedPerkDurationPromised) {
        OfferScreen activityListener = deref(activityRef);
        if (activityListener != null) {
            // The promised duration is converted from seconds to whole minutes, and the shown flag
            // is set only when a screen received the overlay.
            activityListener.showPriorityOverlay(offerDuration, overlayMessage, promisedPerkDurationPromised / 60);
            offerData.setPriorityOfferOverlayShown(true);
        }
    }

    public final long getProgressPercent(Long offerDuration, Long passedTime) {
        // Integer math truncates, so 30000 of 60000 gives 50 and 20000 of 60000 gives 33. A zero
        // duration throws ArithmeticException.
        long progressPercent = (passedTime * 100) / offerDuration;
        AppLogger.logFormat("getProgressPercent={}", progressPercent);
        return progressPercent;
    }

    public final void sendAcceptUpcomingOfferToServer() {
        if (offerData.isAcceptOfferClicked()) {
            AppLogger.log("sendAcceptOfferToServer called, but accept already sent");
            return;
        }
        AppLogger.log("sendAcceptUpcomingOfferToServer");
        Context context = deref(contextRef);
        if (context == null) {
            return;
        }

        prepareAccept();

        // Unlike the current-order path, the ETA adds the order's drop-off buffer to the pickup
        // ETA; 600 seconds plus a 300 second buffer sends a time 900 seconds ahead. Nothing is
        // sent without a stored upcoming status, though the accept flag is already set.
        int offset = offerData.getAcceptEtaData().getDurationSeconds();

        RideStatus rideStatus = rideDataStorage.getUpcomingRideStatus();
        if (rideStatus != null) {
            Order order = rideStatus.getOrder();
            Date etaDate = getCurrentDate(); //current driver time
            etaDate = Clock3.addOffset(etaDate, offset);  // pickup ETA

            int buffer = order.getEtaDropOffBuffer();
            etaDate = Clock3.addOffset(etaDate, buffer);

            acceptSender.sendAccept(offerData.getOrderId(), (long) offerData.getDistanceToPickup(), offerData.isAutoAcceptedOffer(), etaDate);
        }
    }

    /**
     * One-shot 50 second timer for upcoming offers only. The null check keeps it from being
     * scheduled twice.
     */
    public final void scheduleUpcomingTimeout() {
        if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            if (upcomingTimer == null) {
                upcomingTimer = Executors.newSingleThreadScheduledExecutor();
                // onDelayFired ignores the id passed here, so this timer and the order timer both
                // end in onOfferTimedOut.
                DelayedIntNotifier delayedNotifier = new DelayedIntNotifier(this, 2);
                upcomingTimer.schedule(delayedNotifier, 50L, TimeUnit.SECONDS);
            }
        }
    }

    public final String getDivision() {
        // Returns the malicious-apps info string, or an empty string when no repository is set.
        return maliciousAppsRepository != null ? maliciousAppsRepository.getAppsInfo() : "";
    }

    @Override
    public void onOfferStart() {
        offerPolicy.reset();
    }

    public final void scheduleOrderTimeout() {
        if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            // Runs only for upcoming offers and only once until stopOrderTimeout clears it; an
            // Accepted update replaces it with the upcoming timer.
            if (orderTimer == null) {
                orderTimer = Executors.newSingleThreadScheduledExecutor();
                DelayedIntNotifier delayedNotifier = new DelayedIntNotifier(this, 1);
                orderTimer.schedule(delayedNotifier, 50L, TimeUnit.SECONDS);
            }
        }
    }

    public final String getStopsCountText(int stopCount) {
        String resultText = "";
        Context context = deref(contextRef);
        if (context != null) {
            // The count is used both to pick the plural form and as the format argument.
            resultText = context.getResources().getQuantityString(R.plurals.stops_count
                    , stopCount, stopCount);
        }
        return resultText;
    }

    public final void stopUpcomingTimeout() {
        if (upcomingTimer != null) {
            // shutdownNow cancels the pending tick; resetting to null lets scheduleUpcomingTimeout
            // create a new one.
            upcomingTimer.shutdownNow();
            upcomingTimer = null;
        }
    }

    public final String getStopTitle(TripStop stop) {
        // Stops with a null or empty title use the fixed fallback text.
        return (stop.getTitle() != null && stop.getTitle().length() > 0) ? stop.getTitle() : "Drive on route";
    }


    public final void updateEtaAcceptDisplay() {
        boolean validEta = hasValidEta();
        // Reports whether the distance form was shown, along with the display ETA minutes and
        // source; the source must be non-null.
        offerEventsSender.sendEtaDisplayed(validEta, offerData.getDisplayEtaData().getDurationMinutes(), offerData.getDisplayEtaData().getSource().toString());
    }

    public final void stopOrderTimeout() {
        if (orderTimer != null) {
            orderTimer.shutdownNow();
            orderTimer = null;
        }
    }

    public final void reportNetworkManipulation(NetworkCheckResult result, String offerId) {
        // Each network flag is sent as the string form of its boolean under a fixed key, together
        // with the offer id.
        HashMap<String, String> mapForBi = new HashMap<>();
        mapForBi.put("flight_mode_enabled", String.valueOf(result.isFlightModeEnabled()));
        mapForBi.put("wifi_connected", String.valueOf(result.isWifiConnected()));
        mapForBi.put("cellular_data_enabled", String.valueOf(result.isCellularDataEnabled()));
        mapForBi.put("sim_card_absent", String.valueOf(result.isSimCardAbsent()));
        mapForBi.put("bluetooth_enabled", String.valueOf(result.isBluetoothEnabled()));

        mapForBi.put("offer_id", offerId);

        offerAnalytics.trackEventWithProperties("dbx|offer_screen|network_manipulation|popup_appears", mapForBi);
    }

    public final void stopTimers() {
        stopOrderTimeout();
        stopUpcomingTimeout();
    }

    @Override
    public void setResourceFetcher(ResourceFetcher resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void onServiceConnected() {
        // Covers an accept made before the ride service was bound: once the service connects, the
        // accept is delivered to it.
        if (offerData != null && offerData.isAcceptOfferClicked()) {
            AppLogger.log("onServiceConnected, sending offer accept to the RideService");
            updateRideServiceOnAccept();
        }
    }

    public final void subscribeToOrderStatus() {
        // Subscription work runs on the io scheduler and results arrive on the main thread, where
        // the view is updated. An error re-subscribes through onConnectionError.
        statusSubscription = connectionStatus.getStateFlow().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> onConnectionStatus(state), error -> onConnectionError(error));
    }

    @Override
    public boolean isAcceptByDefaultStarted() {
        // True for current and upcoming offers, false for trips. Combined with isAcceptByDefaultEnabled(), it
        // means the accept-by-default countdown applies.
        return offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA) || offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA);
    }

    public final void sendBroadcastAction(String acceptButtonClicked) {
        // The broadcast carries only the action string, and it is sent only while a context is
        // attached.
        Context context = (contextRef != null) ? contextRef.get() : null;
        if (context != null) {
            Intent intent = new Intent(acceptButtonClicked);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public final void unregisterTripReceiver() {
        // Unregistering needs the context, which is why release calls this before clearing the
        // references.
        if (tripReceiver != null) {
            Context context = deref(contextRef);
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(tripReceiver);
            }
        }
    }

    public final boolean handleReopenOfferScreen(Context context) {
        // Upcoming offer screen is opened, but active upcoming order is another
        if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            Order order = getCurrentOrder();

            // When the stored upcoming order is a different order from the one on screen, a reopen
            // broadcast goes out and this screen closes. The true result stops init before the
            // stale offer is shown.
            if (order != null && offerData.getOrderId() != order.getId()) {

                Intent destroyIntent = new Intent("com.veldevia.dbx.android.reopen_offer_screen");
                LocalBroadcastManager.getInstance(context).sendBroadcast(destroyIntent);

                AppLogger.log("Upcoming offer screen is incorrect, should be destroyed and reopened");
                if (view != null) {
                    view.closeScreen();
                }
                return true;
            }
        }
        return false;
    }

    public final void prepareAccept() {
        Context context = deref(contextRef);
        Order order = getCurrentOrder();
        // The order id is saved to preferences before the accept flag is set, and reaction time is
        // judged at this moment.
        if (contextRef != null && order != null) {
            PrefsHelper.setOfferId(context, order.getId());
        }
        offerData.setAcceptOfferClicked(true);
        updateDriverReactedWithinTime();
    }

    public final void updateMapDisplay() {
        if (mapReady) {
            // Works on a local copy, so the configured display mode is not changed. A missing
            // location leaves -1 in every coordinate, and in that case the display mode falls back
            // to Pickup.
            SystemSettings.OfferMapDisplay mapDisplay = this.mapDisplay;
            double lat = -1;
            double lng = -1;
            float bearing = -1;

            Location location = locationTracker.getLastLocation();
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
                bearing = location.getBearing();
            }

            if (lat == -1 && lng == -1) {
                mapDisplay = SystemSettings.OfferMapDisplay.Pickup;
            }

            boolean hasMultipleRideDetails = hasMultipleRideDetails();

            view.showOfferOnMap(
                    mapDisplay,
                    lat,
                    lng,
                    bearing,
                    offerData.getPassLocation(),
                    mapZoom,
                    offerData.getPassengerIconId(),
                    offerData.getRoutePolyline(), hasMultipleRideDetails,
                    offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA));
        }
    }

    public final void onOrderAcceptClick() {
        AppLogger.log("handleOnOrderAcceptClick");
        OfferScreen activityListener = deref(activityRef);
        if (activityListener == null) {
            AppLogger.log("handleOnOrderAcceptClick called and mActivityListener == null");
            return;
        }

        view.showAcceptProgress();
        offerData.setLoadingUi(true);

        // When the note must be read first, the accept is not sent here; onNoteAccepted sends it
        // after the driver confirms the note.
        if (offerData.isShowNoteOnAccept()) {
            view.showNoteFromPassenger(offerData.getPassengerNote());
        } else {
            sendAcceptOfferToServer();
        }

        // Accept-by-default animation stops on any manual accept, and the auto-accept state is
        // reset afterwards.
        if (isAcceptByDefaultEnabled() && isAcceptByDefaultStarted()) {
            view.stopAcceptAnimation();
        }

        offerPolicy.reset();
        offerEventsSender.sendAcceptClicked(offerData.isAutoAcceptedOffer(), offerData.getDisplayEtaData().getDurationMinutes());
    }

    public final void updatePaymentType(Order order) {
        Context context = deref(contextRef);
        if (context != null) {
            // The formatted payment type goes both to the view data and to the analytics
            // properties.
            String paymentTypeStr = order.getPaymentTypeString(context);
            offerData.setPaymentTypeString(paymentTypeStr);
            offerEventsSender.setProperty("payment_type_string", paymentTypeStr);
        }
    }

    public final void updateRideServiceOnAccept() {
        OfferScreen activityListener = deref(activityRef);
        if (activityListener == null) {
            AppLogger.log("updateRideServiceOnAcceptClick called and mActivityListener == null");
            return;
        }

        QueueActionHandler queueActionHandler = activityListener.getServiceBinder();
        if (queueActionHandler != null) {
            AppLogger.log("updateRideServiceOnAcceptClick");
            // Reports a positive answer for the current order id; without a bound service only a
            // log line is written.
            queueActionHandler.onOfferAnswered(getOrderId(), true);
        } else {
            AppLogger.log("updateRideServiceOnAcceptClick, rideService is null");
        }
    }

    public final void onRejectOrderClicked() {
        AppLogger.log("handleOnRejectOrderClicked");
        OfferScreen activityListener = deref(activityRef);
        if (activityListener == null) {
            AppLogger.log("handleOnRejectOrderClicked called and mActivityListener == null");
            return;
        }

        // The ride service learns of the rejection before the repository suppresses the
        // empty-order notice, so the resulting empty state does not dismiss the screen a second
        // time. Cleanup and the screen update follow.
        QueueActionHandler queueActionHandler = activityListener.getServiceBinder();
        if (queueActionHandler != null) {
            queueActionHandler.onOfferAnswered(getOrderId(), false);
        }
        orderHolder.suppressEmptyNotice();
        offerPolicy.reset();
        offerEventsSender.sendRejectClicked(offerData.getDisplayEtaData().getDurationMinutes());
        endCurrentOrder();
        activityListener.onOfferRejected();
    }

    @Override
    public void onEmptyOrderAccepted(boolean isAccepted) {
        viewReady = isAccepted;
        // Accepts only when the driver agreed and no accept is already in progress, then stops the
        // countdown through detachContext.
        if (isAccepted && !offerData.isLoadingUi()) {
            acceptOffer();
            Context context = getContext();
            if (context != null) {
                detachContext(context);
            }
        }
    }

    public final void setAcceptButtonText(String acceptText) {
        String defaultAcceptText = this.acceptButtonDefault;
        // A null or empty text falls back to the default, and the chosen text is also stored as an
        // analytics property.
        if (acceptText == null || acceptText.isEmpty()) {
            acceptText = defaultAcceptText;
        }
        offerData.setAcceptText(acceptText);
        offerEventsSender.setProperty("accept_button_string", acceptText);
    }

    @Override
    public void onDestroyOfferScreen() {
        if (view != null) {
            view.closeScreen();
        }
    }

    public void setCommission(Commission commission) {
        offerData.commission = commission;
    }

    @Override
    public void onTimeOutUpdated(boolean timedOut) {
        // Only a true value acts; false is ignored.
        if (timedOut) {
            onOfferTimedOut();
        }
    }

    @Override
    public void onNoteAccepted() {
        AppLogger.log("onNoteAcceptClick");
        // Sends the accept that was held back for the note. Trip offers have no note step.
        if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
            sendAcceptOfferToServer();
        } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            sendAcceptUpcomingOfferToServer();
        }
    }

    @Override
    public void rejectOffer() {
        // Each reject hides the accept-by-default progress first, then goes to the per-type
        // handler.
        resetAcceptView();
        if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
            onRejectOrderClicked();
        } else if (offerType.equals(OfferActivity.ORDER_TYPE_TRIP_EXTRA)) {
            onRejectTripClicked();
        } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            onRejectUpcomingOrderClicked();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onEtaForAccept(EstimatedTimeArrival eta) {
        AppLogger.logFormat("updateEtaForAccept - {}", this);
        // Called from the ETA runnables. The result is dropped when no current order exists any
        // more.
        Order currentOrder = getCurrentOrder();
        if (currentOrder != null) {
            setEtaForAccept(eta, currentOrder);
            offerEventsSender.sendEtaForAccept();
        }
    }

    @Override
    public void setRideDataStorageRepository(RideDataStorageRepository rideDataStorage) {
        this.rideDataStorage = rideDataStorage;
    }

    public void setDestinationInfo(Order order) {
        boolean hasDestination = false;
        String primaryAddress;
        String secondaryAddress;
        // A destination is shown only when the order allows it and has a location. It adds an
        // extra-data row of kind 0 with both address lines; otherwise the addresses are stored as
        // empty strings.
        if (order.isShowDestination() && order.getDestinationLocation() != null) {
            primaryAddress = order.getDestinationLocation().getPrimaryAddress();
            secondaryAddress = order.getDestinationLocation().getSecondaryAddress();
            offerData.getExtraDataList().add(new OfferExtraData(0, new String[]{primaryAddress, secondaryAddress}));
            hasDestination = true;
        } else {
            primaryAddress = "";
            secondaryAddress = "";
        }
        offerData.setDestinationPrimaryAddress(primaryAddress);
        offerData.setDestinationSecondaryAddress(secondaryAddress);
        offerData.setHasDestination(hasDestination);
    }

    @Override
    public void onDismissOffer() {
        AppLogger.log("onRequestDismissIgnoredOffer");
        OfferScreen activityListener = deref(activityRef);
        // Forwards the dismissal to the screen when it is still alive.
        if (activityListener != null) {
            activityListener.dismissIgnoredOffer();
        }
    }

    public final void onRejectTripClicked() {
        AppLogger.log("handleOnRejectTripClicked");
        OfferScreen activityListener = deref(activityRef);
        if (activityListener == null) {
            AppLogger.log("handleOnRejectTripClicked called and mActivityListener == null");
            return;
        }

        // Trip rejection is only forwarded to the ride service; no analytics or state reset
        // happens here.
        QueueActionHandler queueActionHandler = activityListener.getServiceBinder();
        if (queueActionHandler != null) {
            queueActionHandler.onTripRejected();
        }
    }

    @Override
    public void onMapReady() {
        AppLogger.log("onMapReady");
        OfferScreen activityListener = deref(activityRef);
        // A missing offer or screen dismisses rather than drawing the map.
        if (offerData == null || activityListener == null) {
            if (activityListener != null) activityListener.onOfferDismissed();
            AppLogger.logFormat("onMapReady called and (mOfferData == null: {}) || (mActivityListener == null: {})", offerData == null, (activityListener == null));
            return;
        }

        mapReady = true;
        // The ETA may already have arrived, so the map is drawn now with whatever route is stored.
        updateMapDisplay();
    }

    public final void setPassengerNoteInfo(String passengerNote, boolean showOnAccept) {
        // A note adds a kind 1 row with the note icon. The raw note is stored even when null or
        // empty, but showing it on accept needs both the order flag and a non-empty note.
        boolean hasNote = passengerNote != null && !passengerNote.isEmpty();
        if (hasNote) {
            offerData.getExtraDataList().add(new OfferExtraData(1, new String[]{passengerNote}, R.drawable.ic_note));
        }
        offerData.setPassengerNote(passengerNote);
        offerData.setShowNoteOnAccept(showOnAccept && hasNote);
    }

    public final void onRejectUpcomingOrderClicked() {
        AppLogger.log("handleOnRejectUpcomingOrderClicked");
        OfferScreen activityListener = deref(activityRef);
        Context context = deref(contextRef);
        RideStatus rideStatus = rideDataStorage.getUpcomingRideStatus();
        // All four must exist. The server call runs on the worker pool while the screen is told of
        // the rejection right away, without waiting for the result.
        if (activityListener != null && context != null && rideStatus != null && rideStatus.getOrder() != null) {
            RejectUpcomingOrderTask rejectTask = new RejectUpcomingOrderTask(context, rideStatus.getOrder().getId());
            workerExecutor.execute(rejectTask);
            offerPolicy.reset();
            offerEventsSender.sendRejectClicked(offerData.getDisplayEtaData().getDurationMinutes());
            activityListener.onOfferRejectedFromServer();
            sendBroadcastAction("UPCOMING_ORDER_REJECT_ORDER_BUTTON_CLICKED");
            return;
        }
        AppLogger.logFormat("handleOnRejectUpcomingOrderClicked called and mActivityListener == null, upcoming ride status == null or upcoming order == null {} {} {}",
                activityListener, context, rideStatus);
    }

    @Override
    public void onDelayFired(int why) {
        // The id of the firing timer is not used; every tick counts as a timeout.
        onTimeOutUpdated(true);
    }

    @Override
    public void acceptOffer() {
        // Trip offers skip the malicious-apps gate. When it blocks, a dialog is shown, analytics
        // are sent and no accept happens.
        if (maliciousAppsRepository != null && maliciousAppsRepository.isCheckEnabled() && maliciousAppsRepository.hasMaliciousApps() && !isTripOffer()) {
            view.showMaliciousAppDialog();
            sendOfferAnalytics();
            return;
        }

        // A network issue also stops the accept and reports the check results with the offer id,
        // or an empty id without offer data.
        if (networkChecker != null && networkChecker.isEnabled()) {
            NetworkCheckResult networkCheckResult = networkChecker.check();
            if (networkCheckResult.hasIssue()) {
                AppLogger.logValue("onAcceptClick Network check result: {}", networkCheckResult.toString());
                view.showNoNetworkDialog();

                String offerId = offerData != null ? String.valueOf(offerData.getOfferId()) : "";
                reportNetworkManipulation(networkCheckResult, offerId);
                return;
            }
        }


        resetAcceptView();
        if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
            onOrderAcceptClick();
        } else if (offerType.equals(OfferActivity.ORDER_TYPE_TRIP_EXTRA)) {
            onTripAcceptClick();
        } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            onUpcomingOrderAcceptClick();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. Enums are written as
        // ordinals, with -1 for null. Collaborators, references, timers and the view are not
        // written, so a restored instance needs its setters and init again.
        dest.writeParcelable(this.offerData, flags);
        dest.writeInt(this.mapDisplay == null ? -1 : this.mapDisplay.ordinal());
        dest.writeByte(this.useStatusStream ? (byte) 1 : (byte) 0);
        dest.writeInt(this.etaSource == null ? -1 : this.etaSource.ordinal());
        dest.writeInt(this.routeType == null ? -1 : this.routeType.ordinal());
        dest.writeString(this.acceptButtonDefault);
        dest.writeString(this.dateFormat);
        dest.writeString(this.durationUnit);
        dest.writeString(this.defaultEta);
        dest.writeInt(this.mapZoom);
        dest.writeInt(this.distanceUnit);
        dest.writeString(this.offerType);
        dest.writeByte(this.offerActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.upcomingAcceptAllowed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.countdownProvider, flags);
        dest.writeByte(this.priorityOverlayDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.priorityOverlayShown ? (byte) 1 : (byte) 0);
        dest.writeByte(this.acceptByDefault ? (byte) 1 : (byte) 0);
    }

    public final void setEtaForAccept(EstimatedTimeArrival eta, Order currentOrder) {
        // A null ETA falls back to the order's own pickup ETA. The chosen ETA fills the accept ETA
        // data and the pickup distance, and seeds the driver-not-moving preferences with distance,
        // duration and the last location.
        if (eta == null) {
            eta = currentOrder.getEtaToPickup();
        }
        offerData.getAcceptEtaData().setDurationSeconds(eta.getDurationInSeconds());
        offerData.getAcceptEtaData().setDurationMinutes(eta.getDurationMinutes());
        offerData.getAcceptEtaData().setSource(eta.getEtaSource());
        offerData.getAcceptEtaData().setDistance(eta.getDistanceInMeters());
        offerData.setDistanceToPickup(eta.getDistanceInMeters());
        // The order is first marked as not accepted in the driver-not-moving preferences, then
        // seeded with fresh values.
        driverNotMovingPrefs.setAccepted(currentOrder.getId(), false);
        driverNotMovingPrefs.saveDistance(currentOrder.getId(), eta.getDistanceInMeters());
        driverNotMovingPrefs.saveDuration(currentOrder.getId(), eta.getDurationInSeconds());
        driverNotMovingPrefs.saveLocation(currentOrder.getId(), locationTracker.getLastLocation());

        offerEventsSender.setProperty("eta_minutes", eta.getDurationMinutes()); // before accept eta to pickup in minutes

        offerEventsSender.setProperty("eta_seconds", eta.getDurationInSeconds()); // before accept eta to pickup in seconds
        offerEventsSender.setProperty("eta_source", eta.getEtaSource().toString());

        offerEventsSender.setProperty("distance_to_pickup", eta.getDistanceInMeters());

    }

    @Override
    public void cancelOffer() {
        resetAcceptView();
    }

    @Override
    public void onRejectedBySystem(Order.OrderStatus currentStatus) {
        // Handling reject by system scenario when reject event comes from monitor
        if (currentStatus != null && currentStatus.equals(Order.OrderStatus.Pending) || shouldOrderRejectBySystem()) {
            // The status check groups as a non-null Pending status, or shouldOrderRejectBySystem.
            // This timeout event passes false as its first flag, unlike onOfferTimedOut.
            offerEventsSender.sendOfferTimedOut(false, offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(), offerData.getDisplayEtaData().getDurationMinutes());

            Order currentOrder = getCurrentOrder();

            // If the driver clicked accept, or the order already shows Accepted, the offer is
            // treated as taken; otherwise timers stop and it expires.
            if (offerData.isAcceptOfferClicked() || currentOrder != null && currentOrder.getStatus() != null && currentOrder.getStatus().equals(Order.OrderStatus.Accepted)) {
                onOrderTaken();
            } else {
                stopTimers();
                onOfferExpired();
            }
        }
    }

    public final void onTripAcceptClick() {
        AppLogger.log("handleOnTripAcceptClick");
        OfferScreen activityListener = deref(activityRef);
        if (activityListener == null) {
            AppLogger.log("handleOnTripAcceptClick called and mActivityListener == null");
            return;
        }

        view.showAcceptProgress();
        // Progress is shown before the ride service is told; without a bound service nothing
        // further happens.
        QueueActionHandler queueActionHandler = activityListener.getServiceBinder();
        if (queueActionHandler != null) {
            queueActionHandler.onTripAccepted();
        }
    }

    @Override
    public void onOfferBlocked() {
        resetAcceptView();
    }

    public final void onUpcomingOrderAcceptClick() {
        AppLogger.log("handleOnUpcomingOrderAcceptClick");
        OfferScreen activityListener = deref(activityRef);
        if (activityListener == null) {
            AppLogger.log("handleOnUpcomingOrderAcceptClick called and mActivityListener == null");
            return;
        }

        // Unlike the current-order path, the accept-clicked analytics are sent before the accept
        // itself. The broadcast goes out even when the note step holds the accept back.
        view.showAcceptProgress();
        offerData.setLoadingUi(true);
        offerPolicy.reset();
        offerEventsSender.sendAcceptClicked(offerData.isAutoAcceptedOffer(), offerData.getDisplayEtaData().getDurationMinutes());

        if (offerData.isShowNoteOnAccept()) {
            view.showNoteFromPassenger(offerData.getPassengerNote());
        } else {
            sendAcceptUpcomingOfferToServer();
        }

        sendBroadcastAction("UPCOMING_ORDER_ACCEPT_ORDER_BUTTON_CLICKED");
    }

    public final void setTripOfferModel(Trip tripData, TripRoute route) {
        AppLogger.log("setOfferModel");
        Context context = deref(contextRef);
        if (tripData != null && context != null) {
            AppLogger.log("setOfferModel tripData != null");

            // A fresh trip OfferData replaces any earlier one, and the hourly price becomes the
            // accept button text.
            offerData = new OfferData(OfferData.OfferType.Trip);
            offerData.setPassengerIconId(R.drawable.ic_map_pickup);
            offerData.setOrderId(tripData.getId());
            setAcceptButtonText(tripData.getPricePerHour());

            // SET DIVISION
            offerData.setDivision(tripData.getDivisionName());
            // The first stop is used as the pickup, so the trip must have at least one stop.
            setTripPickup((TripStop) tripData.getStops().get(0));

            // SET TRIP TIME
            setTripStartTime(tripData.getStartedAt());

            // SET TRIP EXTRA DATA
            setTripExtraData(tripData);
            setTripRoute(route);
        }
    }

    @Override
    public void setAnalyticsTracker(AnalyticsTracker offerAnalytics) {
        this.offerAnalytics = offerAnalytics;
    }


    public final void handleOrderStatus(Order order, Order.OrderStatus status) {
        OfferScreen activityListener = deref(activityRef);
        // Without a status or a live screen the update is ignored.
        if (status != null && activityListener != null) {
            switch (status) {
                case Accepted:
                    // Acceptance swaps the order timeout for the upcoming timeout; both only exist
                    // for upcoming offers.
                    stopOrderTimeout();
                    scheduleUpcomingTimeout();
                    break;
                case Pending:
                    scheduleOrderTimeout();
                    updatePaymentType(order);
                    // Display ETA once driver's device calculates it
                    if (offerData.areEtaAndPolylineReceived() && !offerData.areEtaAndPolylineSentToView() && view != null) {
                        offerData.setAreEtaAndPolylineSentToView(true);
                        AppLogger.logFormat("handleOrder:  mIsMapReady {}, if true display route", mapReady);
                        if (mapReady) {
                            view.drawRoute(offerData.getRoutePolyline());
                        }
                        if (!offerData.isFuture()) { // SET REGULAR ETA TO PICKUP
                            AppLogger.log("handleOrder: setRegularETA");
                            refreshEtaDisplay();
                            notifyEtaForUpcoming();
                        }
                    }
                    break;
                case Expired:
                    AppLogger.log("Order " + "mCurrentStatus" + " Expired");
                    offerEventsSender.sendOfferExpired(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(), offerData.getDisplayEtaData().getDurationMinutes());

                    // Clicked within the time limit counts as a network problem, clicked too late
                    // counts as taken, and not clicked counts as expired. With a 10 second limit,
                    // a click at 4 seconds followed by Expired takes the network-issue path.
                    if (offerData.isAcceptOfferClicked()) {
                        if (offerData.isDriverReactedWithinTime()) {
                            onOfferExpiredWithNetworkIssue();
                        } else {
                            onOrderTaken();
                        }
                    } else {
                        stopTimers();
                        onOfferExpired();
                    }
                    break;
                case Taken:
                    offerEventsSender.sendOfferTakenStatus(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(), offerData.getDisplayEtaData().getDurationMinutes());
                    onOrderTaken();
                    break;
                case Cancelled:
                    AppLogger.log("Order " + "mCurrentStatus" + " Cancelled");
                    stopTimers();
                    onOrderCancelled(order);
                    break;
                case Confirmed:
                    // Confirmed handling runs only when isNetworkUnavailableForOffer holds, which
                    // for upcoming offers means they were not already shown in the foreground.
                    if (isNetworkUnavailableForOffer()) {
                        AppLogger.log("Order " + "mCurrentStatus" + " Confirmed");
                        stopTimers();
                        onOfferConfirmed();
                    }
                    break;
                default:
                    AppLogger.log("Order default");
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        AppLogger.logFormat("OfferUiPresenter onViewStarted, mIsMapReady: {}", mapReady);
        // Registering here ties status callbacks to the started screen; onStop resets the
        // repository.
        orderHolder.setListener(this);
        orderHolder.setOfferScreenStatusListener(this);
    }

    @Override
    public void setDirectionManager(DirectionManager directionManager) {
        this.routeProvider = directionManager;
    }

    public void setPickupLocation(TitledLocation location) {
        // Addresses are set only when the primary line is non-empty, but the location itself is
        // always stored, even when null.
        if (location != null) {
            String primaryAddress = location.getPrimaryAddress();
            String secondaryAddress = location.getSecondaryAddress();
            if (primaryAddress != null && !primaryAddress.isEmpty()) {
                offerData.setPickupPrimaryAddress(primaryAddress);
                offerData.setPickupSecondaryAddress(secondaryAddress);
            } else {
                AppLogger.log("Pickup address is empty...");
            }
        }
        offerData.setPassLocation(location);
    }

    public final void setOfferModel(RideStatus rideStatus) {
        AppLogger.log("setOfferModel");
        Context context = deref(contextRef);

        // Needs both a status and a context; a status without an order dismisses the screen
        // instead.
        if (rideStatus != null && context != null) {

            // READ ORDER INFO
            Order order = rideStatus.getOrder();
            if (order != null) {
                AppLogger.logFormat("setOfferModel mOfferData == null {} || (order.getId() != getLastOrderId() {}), order_id: {}, offer_id: {}", offerData == null, (order.getId() != getOrderId()), order.getId(), order.getOfferId());
                // Each call builds a new OfferData, dropping any earlier accept flags, ETA and
                // extra rows. Extra rows are appended in the order stops, destination, note.
                offerData = new OfferData(OfferData.OfferType.Order);
                offerData.setPassengerIconId(R.drawable.ic_map_pickup);
                offerData.setOrderId(order.getId());

                offerData.setOfferDuration(order.getOfferDuration());

                offerData.setDivision(order.getDivisionName());

                // SET PICKUP ADDRESS INFO
                setPickupLocation(order.getPickupLocation());

                setStopPointsInfo(order.getStopPointsInfo());

                // SET DESTINATION ADDRESS INFO
                setDestinationInfo(order);

                // SET PASSENGER COMMENT
                setPassengerNoteInfo(order.getPassengerComment(), order.isShowPassengerCommentDialog());

                // SET ETA
                if (order.isFutureRide()) { // FUTURE
                    setEtaAndPolylineForDisplay(rideStatus.getEta(), rideStatus.getOrder());
                }
                setEtaForAccept(rideStatus.getEta(), rideStatus.getOrder());

                // SET ACCEPT BUTTON TEXT
                setAcceptButtonText(order.getAcceptButtonText());

                // SET PROMOTION TEXT
                setPromotionText(order.getPromotionButtonText());

                // SET PAYMENT TYPE
                updatePaymentType(order);

                // COMMISSION
                setCommission(order.getCommission());

                // DISTANCE TO PICKUP
                offerData.setDistanceToPickup(order.getDistanceToPickup());
                offerData.setOfferId(order.getOfferId());
                offerData.setFixedPrice(order.getFixedChargePrice() > 0.0);
                offerData.setShowPrice(order.isShowPrice());

                offerData.setAutoAcceptedOffer(shouldAutoAccept());

                offerData.setIsBusiness(order.getRideType() == Order.RideType.Business);
            } else {
                // ORDER EMPTY
                OfferScreen activityListener = deref(activityRef);
                AppLogger.log("order is null");
                if (activityListener != null) activityListener.onOfferDismissed();
            }
        } else {
            AppLogger.log("ride status or order null");
        }
    }

    // Receives the ETA to the pickup calculated while the offer is shown
    @Override
    public void onEtaForDisplay(EstimatedTimeArrival eta) {
        // A null ETA is ignored, and an ETA that arrives after the order is gone is only logged.
        if (eta != null) {
            AppLogger.logFormat("updateEtaForDisplay instance - {}, eta - {}", this, eta.toString());
            Order currentOrder = getCurrentOrder();
            AppLogger.logFormat("updateEtaForDisplay instance - {}, order - {}", this, currentOrder);

            if (currentOrder != null) {
                setEtaAndPolylineForDisplay(eta, currentOrder);
                offerData.setAreEtaAndPolylineReceived(true);
                AppLogger.log("updateEtaForDisplay setAreEtaAndPolylineReceived(true)");

                // Drawing is retried here because the map may have become ready before the ETA
                // arrived.
                updateMapDisplay(); // IN CASE WE GET ETA AFTER onMapReady

                // Only regular, non-trip orders take this ETA as their display ETA and refresh the
                // text.
                if (!offerData.isFuture() && offerData.getType() != OfferData.OfferType.Trip) {
                    offerData.setDisplayEtaData(EtaData.from(eta));
                    refreshEtaDisplay();
                    notifyEtaForUpcoming();
                }
            } else {
                AppLogger.log("Eta returned after order is null");
            }
        }
    }

    public final void setEtaAndPolylineForDisplay(EstimatedTimeArrival eta, Order order) {

        boolean isFuture = order.isFutureRide();

        AppLogger.logFormat("setEtaAndPolylineForDisplay, eta - {}, instance - {}", eta, this);

        String polyline = "";
        String etaString = "";

        // A null ETA leaves an empty polyline and, for regular rides, an empty ETA string. A
        // regular ETA of 7 minutes with a unit of "min" becomes "7 min".
        if (eta != null) {
            polyline = eta.getEncodedPolyLine();

            AppLogger.logValue("setEtaAndPolyline polyline = {}", polyline);
            if (!isFuture) {
                //REGULAR
                AppLogger.logFormat("setEtaAndPolyline regular durationInSeconds = {}", eta.getDurationInSeconds());
                String formattedEta = String.valueOf(eta.getDurationMinutes());
                etaString = String.format("%s %s", formattedEta, durationUnit);
            }
        }

        // Future rides always show the formatted scheduled time, whatever the ETA says.
        if (isFuture) {
            etaString = formatScheduledDate(order.getScheduledAt());
        }

        AppLogger.logFormat("setEtaAndPolylineForDisplay, eta - {}, polyline - {}, instance - {}", eta, polyline, this);

        offerData.setIsFuture(isFuture);
        offerData.setEtaString(etaString);
        offerData.setRoutePolyline(polyline);
    }

    @Override
    public void setMediaRepository(MediaRepository2 textPriceProvider) {
        this.textProvider = textPriceProvider;
    }

    @Override
    public long getOfferTimeout() {
        // Time since the offer, taken from the countdown state; 0 when there is none.
        return countdownProvider != null ? countdownProvider.getElapsedSinceOffer() : 0L;
    }

    @Override
    public void setDriverNotMovingSharedPref(DriverNotMovingSharedPref driverNotMovingPrefs) {
        this.driverNotMovingPrefs = driverNotMovingPrefs;
    }

    @Override
    public void onMaliciousAppsLogout() {
        // Sends the device id and the generated advertising id as an info event.
        offerAnalytics.trackInfoEvent(getOfferInfoText(), advertisingIdRepository.getGeneratedId());
    }

    @Override
    public void release() {
        AppLogger.logFormat("OfferUiPresenter onViewDestroyed, mIsMapReady: {}, instance: {}", mapReady, this);
        // Timers stop before the references are cleared so no tick reaches a released presenter.
        // shutdown lets running tasks finish, and the receiver is unregistered while the context
        // is still reachable.
        mapReady = false;
        stopTimers();
        if (statusSubscription != null) {
            statusSubscription.dispose();
        }
        Context context = (contextRef != null) ? contextRef.get() : null;
        if (context != null) {
            orderHolder.stop(context);
        }
        workerExecutor.shutdown();
        unregisterTripReceiver();
        contextRef = null;
        activityRef = null;
    }

    public final void handlePriorityOffer() {
        // Trip offers never get a priority overlay.
        if (isAcceptByDefaultStarted()) {
            SystemSettings systemSetting = DataManager.getInstance().getSystemSetting();
            Order order = getCurrentOrder();
            if (order != null) {
                long ovrlPromisedPerkShowTime = systemSetting.getPriorityOfferOverlayShowingDurationInSeconds();
                // Once shown, the offer's overlay flag blocks it for the rest of the offer. The
                // priority icon stays visible for a perk order until the driver clicks accept.
                if (shouldShowPriorityOverlay(order, ovrlPromisedPerkShowTime)) {
                    showPriorityOverlay(ovrlPromisedPerkShowTime, getOverlayMessage(order), order.getPromisedPerk().getDurationPromised());
                    priorityOverlayShown = true;
                }
                view.setPriorityIconVisible(order.hasPromisedPerk() && !offerData.isAcceptOfferClicked());
            } else {
                AppLogger.log("Can not handle priority offers. order is null!");
            }
        }
    }

    public void setTripPickup(TripStop firstStop) {
        // The trip pickup has coordinates but no address title; the stop title, or its fallback,
        // becomes the primary address.
        offerData.setPassLocation(new TitledLocation(firstStop.getLat(), firstStop.getLng(), ""));
        offerData.setPickupPrimaryAddress(getStopTitle(firstStop));
    }


    public final void handleTrip(Trip trip) {
        AppLogger.logValue("handleTrip {}", trip != null ? trip.getStatus().toString() : "null");
        if (trip != null) {
            switch (trip.getStatus()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onOverlayClosed() {
        // Clearing the flag lets a pending order restart its countdown from 0.
        priorityOverlayShown = false;
        if (isPendingUpcomingOrder()) {
            view.startCountdown(0L);
        }
    }

    public final void setPromotionText(String promotionText) {
        // An empty promotion text keeps whatever text is already set.
        if (!TextUtils.isEmpty(promotionText)) {
            offerData.setPromotionText(promotionText);
        }
    }

    public final void resetAcceptView() {
        // Only the accept-by-default mode has a progress layout to hide.
        if (isAcceptByDefaultEnabled() && isAcceptByDefaultStarted()) {
            view.hideAcceptProgressLayout();
        }
    }

    public void setStopPointsInfo(StopPointsInfo stopsInfo) {
        // Zero stops add nothing. A positive deviation is formatted as a distance, otherwise the
        // no-deviation media text is used; both go into a kind 3 row.
        if (stopsInfo != null && stopsInfo.getCount() != 0) {
            String stopCount = getStopsCountText(stopsInfo.getCount());
            String deviation = stopsInfo.getDeviation() > 0.0F ? formatDeviation(stopsInfo.getDeviation()) : textProvider.getMedia("driver.offer_screen.stop_points.no_deviation");

            offerData.setHasStops(true);
            offerData.getExtraDataList().add(new OfferExtraData(3, new String[]{stopCount, deviation}));
        }
    }

    public void initDependencies() {
        // Each dependency is resolved only when still null, so values restored from the Parcel or
        // set before init are kept.
        if (offerPolicy == null) {
            offerPolicy = (AutoAcceptModel) DependencyDefinitions.resolveFromRoot(AutoAcceptModel.class);
        }
        if (countdownProvider == null) {
            countdownProvider = (AcceptByDefaultState) DependencyDefinitions.resolveFromRoot(AcceptByDefaultState.class);
        }
        if (connectionStatus == null) {
            connectionStatus = (StateFlowProvider) DependencyDefinitions.resolveFromRoot(StateFlowProvider.class);
        }
    }

    public final void setTripExtraData(Trip tripData) {
        // Replaces the whole extra list with duration (kind 2) and comment (kind 1) rows, each
        // added only when present.
        ArrayList<OfferExtraData> extraDataList = new ArrayList<>();
        // SET TRIP DURATION
        if (tripData.getMinTripDuration() != null) {
            extraDataList.add(new OfferExtraData(2, new String[]{tripData.getMinTripDuration()}, R.drawable.ic_time_vic_offer));
        } else {
            AppLogger.log("Didn't receive MinTripDuration");
        }
        // SET TRIP COMMENT
        if (tripData.getComment() != null && !tripData.getComment().isEmpty()) {
            extraDataList.add(new OfferExtraData(1, new String[]{tripData.getComment()}, R.drawable.ic_note));
        } else {
            AppLogger.log("Didn't receive Trip Comment");
        }
        offerData.setExtraDataList(extraDataList);
    }

    @Override
    public long calculateOfferDelay(int progressViewWidth, long offerDuration, long passedTime) {
        // Maps elapsed time to a pixel offset: a width of 400 with 15000 of 60000 passed gives 25
        // percent and 100. Without countdown state it gives 0.
        if (countdownProvider != null) {
            AppLogger.logFormat("progressViewWidth={}", progressViewWidth);
            long progressPercent = getProgressPercent(offerDuration, passedTime);
            long xPositionAnimProgress = (progressPercent * progressViewWidth) / 100;
            AppLogger.logFormat("xPositionAcceptAnimProgress={}", xPositionAnimProgress);
            return xPositionAnimProgress;
        }
        return 0L;
    }

    public final boolean isTripOffer() {
        // The constant is on the left, so a null offerType gives false.
        return OfferActivity.ORDER_TYPE_TRIP_EXTRA.equals(offerType);
    }

    @Override
    public void onOfferIgnored() {
        resetAcceptView();
    }

    public final void setTripRoute(TripRoute tripRoute) {
        // The waiting-marker icon is set even when there is no route; the polyline comes from the
        // route's next action.
        offerData.setPassengerIconId(R.drawable.ic_marker_wait);
        if (tripRoute != null) {
            offerData.setRoutePolyline(TripUtils.toPolyline(tripRoute.getNextAction()));
        }
    }

    @Override
    public void setMaliciousAppsRepository(MaliciousAppsRepository maliciousAppsRepository) {
        this.maliciousAppsRepository = maliciousAppsRepository;
    }

    public final void onConnectionStatus(StateFlowProvider.State state) throws Throwable {
        if (view != null) {
            // States are singletons compared by identity: Loading shows the token-expired bar,
            // Empty shows the no-connection bar, and any other state hides both.
            if (state == StateFlowProvider.State.Loading.INSTANCE) {
                view.showAccessTokenExpiredBar();
            } else if (state == StateFlowProvider.State.Empty.INSTANCE) {
                view.showNoConnectionBar();
            } else {
                view.hideNoConnectionBar();
                view.hideAccessTokenExpiredBar();
            }
        }
    }

    public final void setTripStartTime(Date tripStartedAt) {
        // A start time makes the trip future and shows that time; without one the default ETA text
        // is used.
        if (tripStartedAt != null) {
            offerData.setIsFuture(true);
            offerData.setEtaString(formatScheduledDate(tripStartedAt));
        } else {
            offerData.setIsFuture(false);
            offerData.setEtaString(defaultEta);
        }
    }

    public final void onConnectionError(Throwable error) throws Throwable {
        AppLogger.logError("Error in Connection Stream: " + error.getMessage());
        // Each error re-subscribes immediately, replacing the stored subscription.
        subscribeToOrderStatus();
    }

    public static <T> T deref(WeakReference<T> weakReference) {
        // Returns null both for a missing reference and for one whose target was collected.
        return weakReference == null ? null : (weakReference.get() == null ? null : weakReference.get());
    }

    @Override
    public void init(final Context context, final OfferScreen activityListener, boolean showInitialScreen, Parcelable offer, TripRoute route, OfferDisplayCallback offerResultDisplayer) {
        AppLogger.logFormat("start OfferUiPresenter - {}", this);
        // The context reference must exist before initDependencies and the model builders, which
        // read it.
        contextRef = new WeakReference<>(context);
        // Initialize DEPENDENCIES
        initDependencies();

        activityRef = new WeakReference<>(activityListener);
        // Setting link to the current view
        setView((OfferView) activityListener);

        // A new pool is created on every init; release shuts it down.
        workerExecutor = Executors.newFixedThreadPool(2);

        // Trip offers listen for trip screen events instead of starting the order status
        // repository.
        if (offerType.equals(OfferActivity.ORDER_TYPE_TRIP_EXTRA)) {
            // TRIP
            tripReceiver = new TripUiReceiver();
            IntentFilter filter = new IntentFilter("com.veldevia.dbx.android.gett.together.ui_event");
            LocalBroadcastManager.getInstance(context).registerReceiver(tripReceiver, filter);
        } else {
            orderHolder.start(context, rideDataStorage);
        }


        // false means a first display, which builds the model from fresh data; true reuses the
        // restored offer data and only checks that it still matches the stored upcoming order.
        if (!showInitialScreen) {

            if (useStatusStream) {
                subscribeToOrderStatus();
            }

            if (offerType.equals(OfferActivity.ORDER_TYPE_TRIP_EXTRA)) {
                setTripOfferModel((Trip) offer, route);
            } else {

                RideStatus rideStatus = orderHolder.getRideStatus();

                if (rideStatus == null || rideStatus.getOrder() == null) {
                    AppLogger.log("order is null before setOfferModel");
                    activityListener.onOfferDismissed();
                    return;
                }

                setOfferModel(rideStatus);

                // An offer that already timed out never reaches the shown event or the ETA
                // calculation.
                if (rideStatus.isPendingOrderTimedOut() || rideStatus.isAcceptOrderTimedOut()) {
                    onOfferTimedOut();
                    return;
                }

                offerEventsSender.sendOfferShown();
                // Current and upcoming orders use different ETA runnables, each reporting back to
                // this presenter on the worker pool.
                if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
                    // CALCULATE DURATION && DISTANCE
                    OrderETARunnable orderETARunnable = new OrderETARunnable(rideStatus.getOrder(), this, offerAnalytics, shouldAutoAccept(), routeProvider, locationTracker, rideDataStorage);
                    workerExecutor.execute(orderETARunnable);
                } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
                    DestinationOrderETARunnable destinationOrderETARunnable = new DestinationOrderETARunnable(rideStatus.getOrder(), this, offerAnalytics, shouldAutoAccept(), routeProvider, locationTracker, rideDataStorage);
                    workerExecutor.execute(destinationOrderETARunnable);
                }
            }

            Order currentOrder = getCurrentOrder();

            // Records which upcoming order this screen showed, for later checks.
            if (currentOrder != null && offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
                AppLogger.log("Offer screen: onViewCreated, setUpcomingOfferShownOrderId");
                PrefsHelper.setOfferShownOrderId(context, currentOrder.getId());
            }
        } else {
            if (offerData != null) {
                if (handleReopenOfferScreen(context)) {
                    return;
                }
            } else {
                AppLogger.log("onViewCreated, mOfferData is null");
            }
        }

        NetworkStateSource networkStateSource = (NetworkStateSource) DependencyDefinitions.resolveFromRoot(NetworkStateSource.class);
        // The accept sender must exist before showOfferDetails, which may auto-accept at once.
        acceptSender = new AcceptOfferRepository(offerEventsSender, networkStateSource);

        showOfferDetails();
        handleTripData(offer);

        // The accept progress layout belongs to the accept-by-default countdown, so it is hidden
        // when that countdown does not apply.
        if (!isAcceptByDefaultEnabled() || !isAcceptByDefaultStarted()) {
            view.hideAcceptProgressLayout();
        }
        offerResultDisplayer.setDisplayed(true);

        // The receiving time set here is the reference point for updateDriverReactedWithinTime.
        offerData.setOfferReceivingTimestamp(System.currentTimeMillis());
        handlePriorityOffer();
    }

    public Date getCurrentDate() {
        // Driver time comes from Clock3 rather than System.currentTimeMillis; both accept paths
        // build their ETA dates from it.
        return new Date(Clock3.nowMillis());
    }

    public void setView(OfferView offerView) {
        this.view = offerView;
    }

    public final void closeOrderScreen() {
        Context context = deref(contextRef);
        if (context != null) {
            // Only clears the offer-from-background preference, and only when a context is
            // attached.
            PrefsHelper.setOfferFromBackground(context, false);
        }
    }

    public final void onOrderCancelled(Order order) {
        AppLogger.log("offerCancelled");

        // A CustomerCare status overrides the reported canceller. The reason is cached so a later
        // cancel with a null order can still send it.
        orderHolder.reset();

        Order.OrderCancelledBy cancelledBy = null;
        String message = "";
        if (order != null) {
            cancelledBy = order.getCancelledBy();
            message = order.getCancellationMessage();

            if (order.getStatus() == Order.OrderStatus.CustomerCare) {
                cancelledBy = Order.OrderCancelledBy.CustomerCare;
            }
            lastCancelledBy = cancelledBy;
            lastCancellationMessage = message;
        } else {
            // A null order reuses the last known cancel reason for offerEventsSender. The cancel message
            // below is only shown when an order is present.
            cancelledBy = lastCancelledBy;
            message = lastCancellationMessage;
        }

        offerEventsSender.sendOfferCancelled(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(), offerData.getDisplayEtaData().getDurationMinutes());

        if (offerType.equals(OfferActivity.ORDER_TYPE_CURRENT_EXTRA)) {
            endCurrentOrder();
        } else if (offerType.equals(OfferActivity.ORDER_TYPE_UPCOMING_EXTRA)) {
            Context context = deref(contextRef);
            if (context != null) {
                rideDataStorage.clearUpcomingRideStatus();
            }
        }

        // The cancel message is shown only for a non-null order; an empty server message is
        // replaced by a standard one for the canceller and the order category.
        OfferScreen activityListener = deref(activityRef);
        if (activityListener != null && order != null) {
            if (StringUtils.isEmpty(message)) {
                message = OrderTextFormatter.getCancelMessage(getContext(), cancelledBy, order.getCategory());
            }

            offerEventsSender.sendCancellationShown(offerData.isAcceptOfferClicked(), offerData.isAutoAcceptedOffer(), offerData.isDriverReactedWithinTime(),
                    offerData.getDisplayEtaData().getDurationMinutes(), message);
            activityListener.onOfferBlocked(message);
        }
    }

    public OfferUiPresenter(String acceptButtonDefault, String dateFormat, String durationUnit, String defaultEta, SystemSettings.EtaSourceToPickup etaSource,
                            SystemSettings.GoogleRouteType routeType, int mapZoom, SystemSettings.OfferMapDisplay mapDisplay, int distanceUnit, boolean useStatusStream, String offerType,
                            boolean upcomingAcceptAllowed, boolean priorityOverlayDisabled, AnalyticsTracker offerAnalytics, boolean acceptByDefault, MaliciousAppsRepository maliciousAppsRepository, AppConfig appConfig,
                            DirectionManager directionManager, ILocationTracker locationTracker, FeatureHubRepository featureHubRepository,
                            OfferEventsSender offerEventsSender, AdvertisingIdRepository timestampProvider, RideDataStorageRepository repository, DriverNotMovingSharedPref driverNotMovingPrefs) {
        this.mapReady = false;
        this.offerActive = true;
        AppLogger.log("New OfferUiPresenter");
        this.defaultEta = defaultEta;
        this.acceptButtonDefault = acceptButtonDefault;
        this.dateFormat = dateFormat;
        this.durationUnit = durationUnit;

        this.etaSource = etaSource;
        this.routeType = routeType;
        this.mapZoom = mapZoom;
        this.mapDisplay = mapDisplay;
        this.distanceUnit = distanceUnit;
        this.useStatusStream = useStatusStream;
        this.offerType = offerType;
        this.upcomingAcceptAllowed = upcomingAcceptAllowed;
        // The status repository is bound to the offer type from the start and is not replaced
        // later.
        this.orderHolder = new OfferStatusRepository(this.offerType);
        this.priorityOverlayDisabled = priorityOverlayDisabled;
        this.offerAnalytics = offerAnalytics;
        this.acceptByDefault = acceptByDefault;
        this.maliciousAppsRepository = maliciousAppsRepository;
        this.appConfig = appConfig;
        this.routeProvider = directionManager;
        this.locationTracker = locationTracker;
        this.featureHubRepository = featureHubRepository;
        this.offerEventsSender = offerEventsSender;
        this.advertisingIdRepository = timestampProvider;
        this.rideDataStorage = repository;
        this.driverNotMovingPrefs = driverNotMovingPrefs;
    }

    public OfferUiPresenter(Parcel in) {
        this.mapReady = false;
        this.offerActive = true;
        // Reads fields in exactly the order writeToParcel wrote them. A -1 ordinal restores null,
        // and any other value indexes the enum's values.
        this.offerData = in.readParcelable(OfferData.class.getClassLoader());
        int tmpDisplaySettings = in.readInt();
        this.mapDisplay = tmpDisplaySettings == -1 ? null : SystemSettings.OfferMapDisplay.values()[tmpDisplaySettings];
        this.useStatusStream = in.readByte() != 0;
        int tmpEtaSource = in.readInt();
        this.etaSource = tmpEtaSource == -1 ? null : SystemSettings.EtaSourceToPickup.values()[tmpEtaSource];
        int tmpRouteType = in.readInt();
        this.routeType = tmpRouteType == -1 ? null : SystemSettings.GoogleRouteType.values()[tmpRouteType];

        this.acceptButtonDefault = in.readString();
        this.dateFormat = in.readString();
        this.durationUnit = in.readString();
        this.defaultEta = in.readString();

        this.mapZoom = in.readInt();
        this.distanceUnit = in.readInt();
        this.offerType = in.readString();
        this.offerActive = in.readByte() != 0;

        this.upcomingAcceptAllowed = in.readByte() != 0;
        this.countdownProvider = in.readParcelable(AcceptByDefaultState.class.getClassLoader());
        // Collaborators are not in the Parcel, so a restored presenter must be given them through
        // the setters before init.
        this.orderHolder = new OfferStatusRepository(this.offerType);
        this.priorityOverlayDisabled = in.readByte() != 0;
        this.priorityOverlayShown = in.readByte() != 0;
        this.acceptByDefault = in.readByte() != 0;
    }

    @Override
    public void onEmptyOrder(Order.OrderStatus status) {
        AppLogger.log("onEmptyOrder");
        OfferScreen activityListener = deref(activityRef);

        // An empty order dismisses the screen if it is still alive.
        if (activityListener != null) {
            activityListener.onOfferDismissed();
        }
    }

    // Receives the UI events of the trip screen
    public class TripUiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            AppLogger.logValues("TripUIReceiver onReceive action {}, instance: {}", action, OfferUiPresenter.this.hashCode());
            // Other actions are ignored. For this action, the trip event string is read from an
            // extra keyed by the TripUiExtras class name.
            if (!"com.veldevia.dbx.android.gett.together.ui_event".equals(action)) {
                return;
            }
            String tripUiEvent = intent.getStringExtra(TripUiExtras.class.getName());
            if (!tripUiEvent.equals("com.veldevia.dbx.android.gett.together.incoming_trip")) {
                // Any event other than an incoming trip
                OfferScreen activityListener = deref(activityRef);
                if (activityListener != null) {
                    activityListener.navigateToMain();
                }
            }
        }
    }

    /**
     * Builds instances through the Parcel constructor so restoration follows the same field order.
     */
    public static final Parcelable.Creator<OfferUiPresenter> CREATOR = new Parcelable.Creator<OfferUiPresenter>() {
        @Override
        public OfferUiPresenter createFromParcel(Parcel source) {
            return new OfferUiPresenter(source);
        }

        @Override
        public OfferUiPresenter[] newArray(int size) {
            return new OfferUiPresenter[size];
        }
    };

}
