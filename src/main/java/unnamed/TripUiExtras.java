package unnamed;

/**
 * Names the intent extra that carries a trip UI event to the trip screens and the offer presenter
 * (the extra's key is this class's name).
 */
public final class TripUiExtras {
    private TripUiExtras() {
    }
}
