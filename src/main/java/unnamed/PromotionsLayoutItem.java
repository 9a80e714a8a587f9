package unnamed;

/**
 * A promotions row that is only its layout (separators, the past-promotions link).
 */
public class PromotionsLayoutItem implements PromotionsListItem {
    private final int layout;

    public PromotionsLayoutItem(int layout) {
        this.layout = layout;
    }

    @Override
    public int getLayout() {
        return layout;
    }
}
