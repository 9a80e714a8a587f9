package unnamed;

/**
 * Read-only row description; only getters are declared.
 */
public interface WeeklySummaryItem {
    /**
     * Returns whether the item is visible.
     *
     * @return visible flag
     */
    boolean isVisible();

    /**
     * Returns the item layout ID.
     *
     * @return the layout ID
     */
    int getLayout();

    /**
     * Returns the item title.
     *
     * @return the item title to use
     */
    String getTitle();

    /**
     * Returns whether the row opens a breakdown when tapped.
     *
     * @return breakdown flag
     */
    boolean isHasBreakdown();
}
