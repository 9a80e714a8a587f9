package unnamed;

/**
 * Response of the Mapbox directions call.
 */
public class MapBoxDirectionsResponse {
}
