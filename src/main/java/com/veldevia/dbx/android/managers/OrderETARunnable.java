/*
 * Estimates the driver's arrival time at an order's pickup and hands the result to a listener. run
 * asks the location tracker for the driver's position, passing the roads API flag from the system
 * settings, and requests the estimate. When the result is null or unsuccessful it falls back to
 * the ETA carried by the order, and it records an analytics event with the source, timing and
 * fallback reason. The chosen estimate is then posted twice to the main thread, once for accepting
 * and once for display. The listener is held through a weak reference, so this object never keeps
 * it alive, and a collected listener gets no callback.
 */
package com.veldevia.dbx.android.managers;

import android.os.Handler;
import android.os.Looper;

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.directions.EtaSource;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.TitledLocation;

import java.lang.ref.WeakReference;

import unnamed.AnalyticsTracker;
import unnamed.Clock3;
import unnamed.DirectionManager;
import unnamed.DistanceFormatter;
import unnamed.EtaEventBuilder;
import unnamed.AppLogger;
import unnamed.RideDataStorageRepository;

/**
 * Base Runnable for estimating time of arrival.
 *
 * While the class is Runnable, it is relying on the calling object to determine the thread.
 */
public class OrderETARunnable implements Runnable
{
    public AnalyticsTracker analytics;
    public OfferFlow offerFlow;
    public Order order;
    /**
     * Weak, so a listener that goes away while the estimate is pending can be collected; its
     * callbacks are then dropped.
     */
    public WeakReference<EtaListener> listener;
    public DirectionManager directionManager;
    public ILocationTracker locationTracker;
    public RideDataStorageRepository orderHolder;

    public interface EtaListener
    {
        void onEtaForAccept(EstimatedTimeArrival eta);
        void onEtaForDisplay(EstimatedTimeArrival eta);
    }

    public OrderETARunnable(
            final Order order,
            final EtaListener listener,
            AnalyticsTracker analytics,
            boolean autoAccept,
            DirectionManager directionManager,
            final ILocationTracker locationTracker,
            RideDataStorageRepository orderHolder) {
        this.order = order;
        this.listener = new WeakReference<>(listener);
        this.analytics = analytics;
        // The flow only tags analytics: it is sent as "auto_accept" or "regular" through
        // OfferFlow.wireValue.
        this.offerFlow = autoAccept ? OfferFlow.AUTO_ACCEPT : OfferFlow.REGULAR;
        this.directionManager = directionManager;
        this.locationTracker = locationTracker;
        this.orderHolder = orderHolder;
    }

    /**
     * Each constant's wireName is the string that sendEtaEvent puts in the ETA event.
     */
    public enum OfferFlow {
        REGULAR("regular"),
        AUTO_ACCEPT("auto_accept");

        public static OfferFlow[] allOfferFlows()
        {
            return new OfferFlow[] {
                    REGULAR,
                    AUTO_ACCEPT,
            };
        }

        public static String wireValue(OfferFlow ofw) {
            return ofw.wireName;
        }

        public String wireName;
        private OfferFlow(final String wireName) {
            this.wireName = wireName;
        }
    }

    /**
     * The wire name of the chosen reason goes into every ETA event. NONE marks an estimate that
     * did not need a fallback.
     */
    public enum FallbackReason {
        NONE("none"),
        API_ERROR("error"),
        TIME_OUT("timeout"),
        SETTINGS("settings");

        public static FallbackReason[] allFallbackReasons() {
            return new FallbackReason[] {
                    NONE,
                    API_ERROR,
                    TIME_OUT,
                    SETTINGS,
            };
        }

        public static String wireValue(FallbackReason reason) {
            return reason.wireName;
        }

        public String wireName;

        FallbackReason(final String wireName) {
            this.wireName = wireName;
        }
    }

    /**
     * Only a non-null estimate whose failure reason is Timeout gives TIME_OUT. A null estimate and
     * every other failure give API_ERROR. NONE and SETTINGS are never returned here; callers start
     * from NONE themselves.
     */
    public FallbackReason fallbackReasonFor(EstimatedTimeArrival failedEstimate)
    {
        if ((null != failedEstimate) &&
                (EstimatedTimeArrival.FailureReason.Timeout == failedEstimate.getFailureReason()))
        {
            return FallbackReason.TIME_OUT;
        }

        return FallbackReason.API_ERROR;
    }

    /**
     * Feeds the destination-variant flag of the ETA event. It is true for
     * DestinationOrderETARunnable and for any subclass of it.
     */
    public boolean isDestinationVariant() { return this instanceof DestinationOrderETARunnable; }

    /**
     * Posting through a Handler on the main looper moves the callback to the main thread, whatever
     * thread run is on. The listener is fetched there, at delivery time.
     */
    public void notifyEtaForAccept(final EstimatedTimeArrival eta)
    {
        Handler aMainHandler = new Handler(Looper.getMainLooper());
        aMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                AppLogger.logFormat("notifyEtaForAccept, listener - {}", listener.get());
                final EtaListener etaListener = listener.get();
                if(null != etaListener)
                {
                    etaListener.onEtaForAccept(eta);
                }
            }
        });
    }
    public void notifyEtaForDisplay(final EstimatedTimeArrival eta)
    {
        Handler aMainHandler = new Handler(Looper.getMainLooper());
        aMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                AppLogger.logFormat("notifyEtaForDisplay, listener - {}", listener.get());
                final EtaListener etaListener = listener.get();
                if(null != etaListener)
                {
                    etaListener.onEtaForDisplay(eta);
                }
            }
        });
    }

    /**
     * Reports the order status, then times the directions call. For example, a timed-out estimate
     * yields TIME_OUT, the estimate's error description and order.getEtaToPickup() as the returned
     * ETA. A successful estimate is returned with NONE and an empty description.
     */
    public EstimatedTimeArrival requestEtaForDisplay(TitledLocation origin, TitledLocation destination)
    {
        // A missing travel mode is passed to the direction manager as null.
        final String riderTravelMode = order.getTravelMode() != null ? order.getTravelMode().getValue() : null;

        reportOrderStatus(order);

        long eta2PickupRequestTimeStamp  = Clock3.now();
        final EstimatedTimeArrival eta2PickupLocationOne = directionManager.estimate( origin, destination, true, riderTravelMode, true);
        long eta2PickupResponseTimeStamp = Clock3.now();

        FallbackReason fallbackReason = FallbackReason.NONE;
        String errorDesc = "";
        EstimatedTimeArrival usedEta = eta2PickupLocationOne;
        if((null == eta2PickupLocationOne) || ! eta2PickupLocationOne.isSuccess())
        {
            fallbackReason = fallbackReasonFor(eta2PickupLocationOne);
            if(null != eta2PickupLocationOne)
            {
                errorDesc = eta2PickupLocationOne.getErrorDesc();
            }
            usedEta = order.getEtaToPickup();
        }

        sendEtaEvent(usedEta, eta2PickupResponseTimeStamp - eta2PickupRequestTimeStamp, fallbackReason, errorDesc);

        AppLogger.logFormat("requestGoogleETAForDisplay eta - {}, instance - {}, presenter - {}", usedEta, this, listener);
        return usedEta;
    }

    /**
     * The order must have a non-null status, since its name is taken. The event is stamped with
     * Clock3.now() and the location-service environment from the system settings.
     */
    public void reportOrderStatus(Order order) {
        analytics.trackOrderStatus(
                order.getId(),
                order.getStatus().name(),
                DataManager
                        .getInstance()
                        .getSystemSetting()
                        .getLocationServiceEnv(),
                Clock3.now());
    }

    /**
     * Both eta and the order's pickup ETA are dereferenced below, so neither may be null.
     */
    public void sendEtaEvent(EstimatedTimeArrival eta, long responseTime, FallbackReason fallbackReason, String errorDesc)
    {
        Driver driver = DataManager.getInstance().getDriver();
        // -1 stands for no driver. The event is still sent with that id after the two log lines.
        int driverId = driver != null ? driver.getID() : -1;
        if (driverId == -1)
        {
            AppLogger.info("sendMixPanelEvent in driver == null");
            AppLogger.warn("Call DataManager.getInstance().getDriver().getID() on null driver");
        }

        // A duration is reported only for an estimate whose source is Google; any other source
        // sends 0. The pickup duration field always carries the order's own ETA, whichever
        // estimate was used.
        EtaEventBuilder builder = new EtaEventBuilder()
                .setSource(eta.getEtaSource().toString())
                .setOrderId(order.getId())
                .setOfferId(order.getOfferId())
                .setDurationSeconds(eta.getEtaSource() == EtaSource.Google? eta.getDurationInSeconds() : 0)
                .setPickupDuration(order.getEtaToPickup().getDurationInSeconds())
                .setResponseTime(responseTime)
                .setRegion(DistanceFormatter.regionCode(DataManager.getInstance().getServerRegionId()))
                .setDriverId(driverId)
                .setFutureRide(order.isFutureRide())
                .setDestinationVariant(isDestinationVariant())
                .setDistanceMeters(eta.getDistanceInMeters())
                .setFallbackReason(FallbackReason.wireValue(fallbackReason))
                .setErrorDesc(errorDesc)
                .setOfferFlow(OfferFlow.wireValue(offerFlow));

        analytics.trackProps(builder);
    }

    @Override
    public void run()
    {
        // The flag is read on each run, so a settings change applies to the next estimate.
        final boolean roadsApiEnabled = DataManager.getInstance().getSystemSetting().getRoadsApiEnabled();
        final EstimatedTimeArrival eta2PickupLocationOne =
                requestEtaForDisplay(
                        locationTracker.getTitledLocation(roadsApiEnabled),
                        order.getPickupLocation());

        // Accept is posted before display, and both go to the same main looper, so the listener
        // receives them in that order.
        notifyEtaForAccept(eta2PickupLocationOne);
        notifyEtaForDisplay(eta2PickupLocationOne);
    }
}
