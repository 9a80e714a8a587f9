package unnamed;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.enums.Enum.TripEvent;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripAction;
import com.veldevia.dbx_lib.model.TripCheckPoint;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripStop;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Questions about a trip and its rides, stops and checkpoints (shuttle trips of several riders).
 * Rides name their pickup and drop-off stops by id; checkpoints name their destination stop.
 */
public final class TripUtils {

    private TripUtils() {
    }

    /**
     * The rows of the trip overview, in stop order: the trip's break first when it has one, then
     * for each stop its depot or segment checkpoint, the ride picked up there and the ride dropped
     * off there. A stop with none of these gives no row.
     */
    public static List<TripAction> getTripActions(Trip trip) {
        List<TripAction> actions = new ArrayList<>();
        if (trip == null) {
            return actions;
        }
        if (trip.getTripBreak() != null) {
            TripAction action = new TripAction();
            action.setActionType(TripAction.ActionType.BREAK);
            action.setTripBreak(trip.getTripBreak());
            actions.add(action);
        }
        if (trip.getStops() == null) {
            return actions;
        }
        for (TripStop stop : trip.getStops()) {
            TripCheckPoint depot = findDepotCheckpoint(trip.getDepotRides(), stop);
            if (depot != null) {
                TripAction action = new TripAction();
                action.setActionType(TripAction.ActionType.DEPOT);
                action.setStop(stop);
                action.setDepotRide(depot);
                actions.add(action);
            }
            TripCheckPoint segment = findSegmentCheckpoint(trip.getSegmentRides(), stop);
            if (segment != null) {
                TripAction action = new TripAction();
                action.setActionType(TripAction.ActionType.SEGMENT);
                action.setStop(stop);
                action.setSegmentRide(segment);
                actions.add(action);
            }
            TripRide pickup = findRideForPickup(trip.getRides(), stop);
            if (pickup != null) {
                TripAction action = new TripAction();
                action.setActionType(TripAction.ActionType.PICKUP);
                action.setStop(stop);
                action.setRide(pickup);
                actions.add(action);
            }
            TripRide dropOff = findRideForDropoff(trip.getRides(), stop);
            if (dropOff != null) {
                TripAction action = new TripAction();
                action.setActionType(TripAction.ActionType.DROPOFF);
                action.setStop(stop);
                action.setRide(dropOff);
                actions.add(action);
            }
        }
        return actions;
    }

    /** The ride picked up at the stop; null when none is. */
    public static TripRide findRideForPickup(List<TripRide> rides, TripStop stop) {
        if (rides == null || stop == null) {
            return null;
        }
        for (TripRide ride : rides) {
            if (stop.getId() != null && stop.getId().equals(ride.getPickupStopId())) {
                return ride;
            }
        }
        return null;
    }

    /** The ride dropped off at the stop; null when none is. */
    public static TripRide findRideForDropoff(List<TripRide> rides, TripStop stop) {
        if (rides == null || stop == null) {
            return null;
        }
        for (TripRide ride : rides) {
            if (stop.getId() != null && stop.getId().equals(ride.getDropOffStopId())) {
                return ride;
            }
        }
        return null;
    }

    /** The ride picked up at the stop, else the ride dropped off there; null when neither. */
    public static TripRide findRide(List<TripRide> rides, TripStop stop) {
        TripRide ride = findRideForPickup(rides, stop);
        return ride != null ? ride : findRideForDropoff(rides, stop);
    }

    public static TripRide getPickupRide(List<TripRide> rides, TripStop stop) {
        return findRideForPickup(rides, stop);
    }

    /** Every ride dropped off at the stop (empty when none). */
    public static List<TripRide> getDropOffRides(List<TripRide> rides, TripStop stop) {
        List<TripRide> result = new ArrayList<>();
        if (rides == null || stop == null || stop.getId() == null) {
            return result;
        }
        for (TripRide ride : rides) {
            if (stop.getId().equals(ride.getDropOffStopId())) {
                result.add(ride);
            }
        }
        return result;
    }

    /** The depot checkpoint whose destination is the stop; null when none. */
    public static TripCheckPoint findDepotCheckpoint(List<TripCheckPoint> checkPoints, TripStop stop) {
        return findCheckpoint(checkPoints, stop);
    }

    /** The segment checkpoint whose destination is the stop; null when none. */
    public static TripCheckPoint findSegmentCheckpoint(List<TripCheckPoint> checkPoints, TripStop stop) {
        return findCheckpoint(checkPoints, stop);
    }

    private static TripCheckPoint findCheckpoint(List<TripCheckPoint> checkPoints, TripStop stop) {
        if (checkPoints == null || stop == null || stop.getId() == null) {
            return null;
        }
        for (TripCheckPoint checkPoint : checkPoints) {
            if (stop.getId().equals(checkPoint.getDestinationStopId())) {
                return checkPoint;
            }
        }
        return null;
    }

    /** When the first rider was waited for: the earliest arrival of the rides; null when none arrived. */
    public static Date findWaitingStart(List<TripRide> rides) {
        Date earliest = null;
        if (rides != null) {
            for (TripRide ride : rides) {
                Date arrivedAt = ride.getArrivedAt();
                if (arrivedAt != null && (earliest == null || arrivedAt.before(earliest))) {
                    earliest = arrivedAt;
                }
            }
        }
        return earliest;
    }

    /**
     * One entry per pickup stop of the trip, in stop order: the stop's title as address and the
     * rides picked up there. Stops where nobody is picked up are left out.
     */
    public static List<PickupInfo> getPickupInfos(Trip trip) {
        List<PickupInfo> pickups = new ArrayList<>();
        if (trip == null || trip.getStops() == null) {
            return pickups;
        }
        for (TripStop stop : trip.getStops()) {
            if (stop.getType() != TripStop.TYPE_PICKUP && stop.getType() != TripStop.TYPE_PICKUP_AND_DROP_OFF) {
                continue;
            }
            List<TripRide> rides = new ArrayList<>();
            if (trip.getRides() != null && stop.getId() != null) {
                for (TripRide ride : trip.getRides()) {
                    if (stop.getId().equals(ride.getPickupStopId())) {
                        rides.add(ride);
                    }
                }
            }
            if (!rides.isEmpty()) {
                pickups.add(new PickupInfo(stop.getTitle(), rides));
            }
        }
        return pickups;
    }

    /** Scheduled: at least one rider has a time at which they will arrive. */
    public static boolean isScheduled(Trip trip) {
        if (trip == null || trip.getRides() == null) {
            return false;
        }
        for (TripRide ride : trip.getRides()) {
            if (ride.getWillArriveAt() != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMultiPassengerTrip(Trip trip) {
        return trip != null && trip.getRides() != null && trip.getRides().size() > 1;
    }

    public static boolean isSingleRide(Trip trip) {
        return trip != null && trip.getRides() != null && trip.getRides().size() == 1;
    }

    /** The driver is on the trip: driving, at the depot or a pickup, on a break, or completing it. */
    public static boolean isActive(Trip trip) {
        if (trip == null || trip.getStatus() == null) {
            return false;
        }
        switch (trip.getStatus()) {
            case DRIVING:
            case AT_DEPOT:
            case AT_PICKUP:
            case ON_BREAK:
            case COMPLETING:
                return true;
            default:
                return false;
        }
    }

    public static boolean isTripActive(Trip trip) {
        return isActive(trip);
    }

    public static boolean isActiveTrip(Trip trip) {
        return isActive(trip);
    }

    /** The driver is driving the trip's route. */
    public static boolean isOnRoute(Trip trip) {
        return trip != null && trip.getStatus() == Trip.Status.DRIVING;
    }

    public static boolean isTripComplete(Trip trip) {
        return trip != null && trip.getStatus() == Trip.Status.COMPLETED;
    }

    /** The route through the locations as an encoded polyline; empty for no locations. */
    public static String encodePolyline(List<? extends TitledLocation> points) {
        List<LatLng> path = new ArrayList<>();
        if (points != null) {
            for (TitledLocation point : points) {
                path.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        return PolyUtil.encode(path);
    }

    public static String getEncodedPolyline(List<? extends TitledLocation> points) {
        return encodePolyline(points);
    }

    public static String toPolyline(List<? extends TitledLocation> points) {
        return encodePolyline(points);
    }

    /**
     * The map marker of each stop, in the order of getStopPositions: a pickup stop shows the
     * pickup marker, a drop-off stop the drop-off marker, any other stop (depot, both) a stop point.
     */
    public static ArrayList<Integer> getStopIcons(Context context, Trip trip) {
        ArrayList<Integer> icons = new ArrayList<>();
        if (trip != null && trip.getStops() != null) {
            for (TripStop stop : trip.getStops()) {
                switch (stop.getType()) {
                    case TripStop.TYPE_PICKUP:
                        icons.add(R.drawable.ic_map_pickup);
                        break;
                    case TripStop.TYPE_DROP_OFF:
                        icons.add(R.drawable.ic_map_dropoff);
                        break;
                    default:
                        icons.add(R.drawable.ic_map_stop_point);
                        break;
                }
            }
        }
        return icons;
    }

    /** Where the trip's stops are, in order. */
    public static ArrayList<LatLng> getStopPositions(Trip trip) {
        ArrayList<LatLng> positions = new ArrayList<>();
        if (trip != null && trip.getStops() != null) {
            for (TripStop stop : trip.getStops()) {
                positions.add(new LatLng(stop.getLat(), stop.getLng()));
            }
        }
        return positions;
    }

    /** The trip is at a pickup stop where a ride is picked up (its first stop). */
    public static boolean isReadyForPickup(Trip trip) {
        if (trip == null || trip.getStatus() != Trip.Status.AT_PICKUP
                || trip.getStops() == null || trip.getStops().isEmpty()) {
            return false;
        }
        return findRideForPickup(trip.getRides(), trip.getStops().get(0)) != null;
    }

    /** The trip's mode, as the server names its type. */
    public static String getTripMode(Trip trip) {
        return trip != null ? trip.getType() : null;
    }

    /**
     * What driving to the stop is: to a depot or a flip (segment) point when a checkpoint names
     * the stop, else to a pickup or a drop-off by the rides (or the stop's type). Null when the
     * stop is none of these. The event follows from the stop alone, whatever the trip mode.
     */
    public static TripEvent getDrivingEvent(TripStop stop, List<TripCheckPoint> depotRides, List<TripRide> rides,
                                            List<TripCheckPoint> segmentRides, String tripMode) {
        if (stop == null) {
            return null;
        }
        if (findDepotCheckpoint(depotRides, stop) != null) {
            return TripEvent.DRIVING_TO_DEPOT;
        }
        if (findSegmentCheckpoint(segmentRides, stop) != null) {
            return TripEvent.DRIVING_TO_FLIP_POINT;
        }
        if (findRideForPickup(rides, stop) != null
                || stop.getType() == TripStop.TYPE_PICKUP || stop.getType() == TripStop.TYPE_PICKUP_AND_DROP_OFF) {
            return TripEvent.DRIVING_TO_PICKUP;
        }
        if (findRideForDropoff(rides, stop) != null || stop.getType() == TripStop.TYPE_DROP_OFF) {
            return TripEvent.DRIVING_TO_DROP_OFF;
        }
        return null;
    }
}
