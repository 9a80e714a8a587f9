package unnamed;

/**
 * Answer of promotions/driver_promotions, implemented by the current and past promotions.
 */
public interface PromotionsResponse {
}
