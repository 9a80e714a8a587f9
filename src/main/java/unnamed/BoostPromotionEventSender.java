package unnamed;

/**
 * Reports what the driver does with the boost promotions (the minimum fare forecast and its map).
 */
public interface BoostPromotionEventSender {
    void trackScrollingScreen();

    void trackInvalidPolyline(String error);

    void trackHelpCenterClicked();

    void trackScrolledToBottom();

    void trackMapZoom(int boostId);

    /** The forecast boosts (minimum fare) button on the promotions screen was tapped. */
    void trackMinimumFareButtonClicked();

    void trackMapZoomRestoredClicked(int boostId);

    void trackMinimumFareItemClicked(int boostId, String timeRange, String priceRange);
}
