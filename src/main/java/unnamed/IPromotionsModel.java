package unnamed;

import androidx.loader.app.LoaderManager;

import com.veldevia.dbx_lib.features.promotions.IPromotionsModelCallbacks;

/**
 * Loads the current and past promotions (through the screen's loaders) and answers the callbacks
 * set for each.
 */
public interface IPromotionsModel {
    /** The loaders to load with; null once the screen is gone. */
    void setLoaderManager(LoaderManager loaderManager);

    void loadPromotions();

    void loadPastPromotions();

    void setPromotionsCallbacks(IPromotionsModelCallbacks callbacks);

    void setPastPromotionsCallbacks(IPromotionsModelCallbacks callbacks);

    /** True while the swipe hint has not been shown yet. */
    boolean shouldShowSwipeHint();

    void onSwipeHintShown();
}
