package unnamed;

/**
 * Row of the promotions list; its layout id is also the row's view type.
 */
public interface PromotionsListItem {
    int getLayout();
}
