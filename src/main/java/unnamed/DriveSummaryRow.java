/*
 * Presents one route as a breakdown row of the Map type, forwarding each getter straight to the
 * wrapped route and keeping no state of its own, so values reflect the route at call time.
 */
package unnamed;

import com.veldevia.dbx_lib.model.OrderBreakdown;
import com.veldevia.dbx_lib.model.TitledLocation;

import java.util.List;

/** The ride's route (pickup, stops, destination, duration, distance and its polyline), from the breakdown's route. */
public class DriveSummaryRow implements HistoryBreakdownAdapter.BreakdownRow {

    /**
     * Fixed at construction and read by every getter.
     */
    private final OrderBreakdown.OrderRoute route;

    public DriveSummaryRow(OrderBreakdown.OrderRoute route) {
        this.route = route;
    }

    @Override
    public OrderBreakdown.RowType getRowType() {
        return OrderBreakdown.RowType.Map;
    }

    public String getPickupAddress() {
        return route.getOriginAddress();
    }

    public String getDestinationAddress() {
        return route.getDropOffAddress();
    }

    public TitledLocation getPickupLocation() {
        return route.getOrigin();
    }

    public TitledLocation getDropoffLocation() {
        return route.getDropOff();
    }

    public List<TitledLocation> getStops() {
        return route.getStopPoints();
    }

    /**
     * A null stop list counts as zero stops here, while getStops hands the null on unchanged.
     */
    public int getStopsCount() {
        return route.getStopPoints() == null ? 0 : route.getStopPoints().size();
    }

    public int getDuration() {
        return route.getDuration();
    }

    public float getDistance() {
        return route.getDistance();
    }

    public String getRoutePolyline() {
        return route.getPolyline();
    }

    public boolean isCancelled() {
        return route.isCancelled();
    }
}
