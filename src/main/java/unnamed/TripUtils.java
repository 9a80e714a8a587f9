package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.Trip;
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
}
