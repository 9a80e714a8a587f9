/*
 * Immutable promotions row pairing a layout id, returned by getLayout(), with the section heading
 * text that getTitle() hands back unchanged.
 */
package unnamed;

/**
 * Section title row of the promotions list.
 */
public class PromotionsSectionTitleItem implements PromotionsListItem {
  private final int layout;
  private final String title;

  public PromotionsSectionTitleItem(int layout, String title) {
    this.layout = layout;
    this.title = title;
  }

  @Override
  public int getLayout() {
    return layout;
  }

  public String getTitle() {
    return title;
  }
}
