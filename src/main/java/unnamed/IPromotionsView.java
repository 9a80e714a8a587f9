package unnamed;

import java.util.List;

/**
 * The promotions screen (PromotionsActivity), as its presenters drive it.
 */
public interface IPromotionsView {
    void setScreenTitle(String title);

    void showPromotions(List<PromotionsListItem> promotionsList);

    void showError(String errorText);

    void showEmptyState();

    void showPastPromotionsLink();

    void hideLoading();

    void showSwipeHint(int delay);

    void hideSwipeHint(int delay);

    void openPastPromotions();

    void openForecastBoosts();

    void setForecastBoostsButtonVisible(boolean visible);
}
