package unnamed;

/**
 * One point of the multi-pickup stations bar.
 */
public interface StationItem {
}
