package unnamed;

/**
 * A row that is only its layout (a divider, the learn-more row): no title, no breakdown.
 */
public class LayoutItem implements WeeklySummaryItem {

    private final int layout;

    public LayoutItem(int layout) {
        this.layout = layout;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getLayout() {
        return layout;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isHasBreakdown() {
        return false;
    }
}
