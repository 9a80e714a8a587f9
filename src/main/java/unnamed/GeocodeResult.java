package unnamed;

/**
 * Response of the geocoding calls.
 */
public class GeocodeResult {
}
