package unnamed;

/**
 * Display settings sent with a heat map.
 */
public class HeatMapSettings {
}
