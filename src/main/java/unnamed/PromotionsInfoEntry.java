package unnamed;

/**
 * Block inside a promotion card, drawn with the style it returns.
 */
public interface PromotionsInfoEntry {
    int getStyle();
}
