package unnamed;

/**
 * Told when the offer screen has shown an offer's result.
 */
public interface OfferDisplayCallback {
    void setDisplayed(boolean displayed);
}
