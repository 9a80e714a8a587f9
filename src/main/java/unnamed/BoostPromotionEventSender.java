package unnamed;

/**
 * Reports what the driver does with the boost promotions.
 */
public interface BoostPromotionEventSender {
    /** The forecast boosts button on the promotions screen was tapped. */
    void sendForecastBoostsClicked();
}
