package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;

/**
 * A published route (routes/{route_id}): flagged when it carries an ETA the route validation can
 * trust (EtaRouteMonitor); otherwise its ETA is not used.
 */
public class RouteDetailsResponse extends BaseResponse {

    @SerializedName("flagged")
    private boolean flagged;

    @SerializedName("eta")
    private EstimatedTimeArrival eta;

    public boolean isFlagged() {
        return flagged;
    }

    public EstimatedTimeArrival getEta() {
        return eta;
    }
}
