/*
 * Estimates the driver's time to the pickup with the stored ride's destination as a waypoint, so
 * the route runs origin, then destination, then pickup. run times the directions request. When the
 * request fails it falls back to the order's own pickup ETA and reports the outcome through the
 * inherited analytics methods. The whole estimate goes to the accept callback. Only its second leg
 * is saved to the ride storage and sent for display. Both callbacks are posted to the main thread
 * and reach the listener only while it is still referenced.
 */
package com.veldevia.dbx.android.managers;

import android.os.Handler;
import android.os.Looper;

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.TitledLocation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.Clock3;
import unnamed.DirectionManager;
import unnamed.RideDataStorageRepository;

public class DestinationOrderETARunnable extends OrderETARunnable
{

    public DestinationOrderETARunnable(
            final Order order,
            final EtaListener listener,
            AnalyticsTracker analytics,
            boolean autoAccept,
            DirectionManager directionManager,
            final ILocationTracker locationTracker,
            RideDataStorageRepository orderHolder)
    {
        super(order, listener, analytics, autoAccept, directionManager, locationTracker, orderHolder);
    }

    /**
     * Works like the base version but without its logging. The listener is read on the main thread
     * at delivery time, so a listener collected in the meantime gets nothing.
     */
    @Override
    public void notifyEtaForAccept(final EstimatedTimeArrival eta)
    {
        Handler aMainHandler = new Handler(Looper.getMainLooper());
        aMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                final EtaListener etaListener = listener.get();
                if(null != etaListener)
                {
                    etaListener.onEtaForAccept(eta);
                }
            }
        });
    }
    @Override
    public void notifyEtaForDisplay(final EstimatedTimeArrival eta)
    {
        Handler aMainHandler = new Handler(Looper.getMainLooper());
        aMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {

                final EtaListener etaListener = listener.get();
                if(null != etaListener)
                {
                    etaListener.onEtaForDisplay(eta);
                }
            }
        });
    }

    /**
     * Here the dest argument is the pickup. With a null destination no waypoint list is built, and
     * null goes to the direction manager. The order status is reported to analytics on each call,
     * before the request.
     */
    public final EstimatedTimeArrival estimateWithDestination(TitledLocation origin, TitledLocation dest, TitledLocation destination)
    {
        final String riderTravelMode =
                order.getTravelMode() != null ? order.getTravelMode().getValue() : null;

        reportOrderStatus(order);

        List waypoints = null;
        if (null != destination) {
            waypoints = new ArrayList<>();
            waypoints.add(destination.toLocation());
        }

        return directionManager.
            estimateWithWaypoints(waypoints, origin, dest, true, riderTravelMode, false);
    }

    @Override
    public void run()
    {
        final boolean roadsApiEnabled = DataManager.getInstance().getSystemSetting().getRoadsApiEnabled();
        final TitledLocation origin = locationTracker.getTitledLocation(roadsApiEnabled);
        final TitledLocation pickup = order.getPickupLocation();
        // The waypoint comes from the stored ride status, not from the order being estimated. If
        // no stored order exists, no waypoint is used.
        Order staticOrder = orderHolder.getRideStatus().getOrder();
        final TitledLocation destination = staticOrder != null ? staticOrder.getDestinationLocation() : null;

        // The two timestamps bracket only the directions request. Their difference is the response
        // time sent with the ETA event.
        long etaWithWPRequestTimeStamp  = Clock3.now();
        final EstimatedTimeArrival eta2PickupWithWPLocationOne =
                estimateWithDestination(origin, pickup, destination);

        long etaWithWPResponseTimeStamp = Clock3.now();

        FallbackReason fallbackReason = FallbackReason.NONE;
        String errorDesc = "";
        EstimatedTimeArrival usedEta = eta2PickupWithWPLocationOne;
        // A null or failed estimate is replaced by the ETA the order arrived with. errorDesc stays
        // empty when the estimate itself is null.
        if((null == eta2PickupWithWPLocationOne) || ! eta2PickupWithWPLocationOne.isSuccess())
        {
            fallbackReason = fallbackReasonFor(eta2PickupWithWPLocationOne);
            if(null != eta2PickupWithWPLocationOne)
            {
                errorDesc = eta2PickupWithWPLocationOne.getErrorDesc();
            }
            usedEta = order.getEtaToPickup();
        }

        sendEtaEvent(usedEta, etaWithWPResponseTimeStamp - etaWithWPRequestTimeStamp, fallbackReason, errorDesc);

        // The accept listener gets the estimate before any leg is picked out. So with a waypoint
        // it sees the time through the destination to the pickup.
        notifyEtaForAccept(usedEta);

        // usedEta must be non-null here. An ETA taken from the order as a fallback is split the
        // same way when it has several legs.
        if(usedEta.hasMultipleLegs())
        {
            //At this stage the first leg is eta to destination and the second is eta to pickup
            usedEta = (EstimatedTimeArrival) usedEta.getLegs().get(1);
        }

        // Saving comes before the display post, so the stored upcoming ETA is the same object the
        // display listener receives.
        this.orderHolder.saveUpcomingEta(usedEta);
        notifyEtaForDisplay(usedEta);
    }
}
