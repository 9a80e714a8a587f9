package unnamed;

/**
 * A route of the 2GIS directions response.
 */
public class TwoGisRoute {
}
