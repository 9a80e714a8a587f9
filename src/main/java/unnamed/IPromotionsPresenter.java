package unnamed;

import androidx.loader.app.LoaderManager;

/**
 * Presenter of the promotions screen (current promotions, or the past ones).
 */
public interface IPromotionsPresenter {
    /**
     * @param isHavingSavedData true when the screen comes back from saved state, so the data is
     *                          not loaded again
     */
    void onViewCreated(IPromotionsView view, boolean isHavingSavedData, LoaderManager loaderManager);

    void onPastPromotionsClicked();

    void onForecastBoostsClicked();

    void onSwipeAnimationEnd();

    void onBackPressed();

    void onDestroy();
}
