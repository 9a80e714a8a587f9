package unnamed;

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;

/**
 * The arrival estimate handed to navigation (the route it runs on), as ArrivalManager keeps it.
 */
public class EtaHolder {
    private EstimatedTimeArrival estimatedTimeArrival;

    public EstimatedTimeArrival getEstimatedTimeArrival() {
        return estimatedTimeArrival;
    }

    public void setEstimatedTimeArrival(EstimatedTimeArrival estimatedTimeArrival) {
        this.estimatedTimeArrival = estimatedTimeArrival;
    }
}
