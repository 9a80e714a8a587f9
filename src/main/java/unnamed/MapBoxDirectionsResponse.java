package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Mapbox directions call: its code ("Ok" when a route was found) and the routes.
 */
public class MapBoxDirectionsResponse {
    public String code;
    public List<DirectionsRoute> routes = new ArrayList<>();

    public boolean ok() {
        return "Ok".equals(code) && routes != null;
    }
}
