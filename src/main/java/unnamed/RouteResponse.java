/*
 * Gson fills route from the response's route field; getRoute returns null when it is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.TripRoute;

public class RouteResponse extends BaseResponse {

    @SerializedName("route")
    private TripRoute route;

    public TripRoute getRoute() {
        return route;
    }
}
