package unnamed;

/**
 * What a promotions load hands to its callbacks: current promotions or past promotions.
 */
public interface PromotionsData {
}
