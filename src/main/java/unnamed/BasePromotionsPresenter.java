/*
 * Shows the promotions screen's forecast boosts button once a forecast arrives, and reports taps
 * on it. onViewCreated keeps the view weakly and subscribes to the forecast stream.
 * onForecastBoostsLoaded then shows the button if the view still exists. onDestroy ends the
 * subscription and drops the view, so it belongs after onViewCreated.
 */
package unnamed;

import androidx.loader.app.LoaderManager;

import java.lang.ref.WeakReference;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * What the promotions presenters share: the forecast boosts button, shown while the boost forecast
 * is enabled and a forecast has loaded, and its click report.
 */
public abstract class BasePromotionsPresenter {
    public final BoostPromotionRepository repository;
    public final BoostPromotionEventSender eventSender;
    public final FeatureHubRepository featureHubRepository;
    /**
     * Weak, so the presenter never keeps a closed screen alive; getView gives null once the view
     * is gone or cleared.
     */
    private WeakReference<IPromotionsView> baseView;
    private Disposable forecastSubscription;

    public BasePromotionsPresenter(BoostPromotionRepository repository, BoostPromotionEventSender eventSender,
                                   FeatureHubRepository featureHubRepository) {
        this.repository = repository;
        this.eventSender = eventSender;
        this.featureHubRepository = featureHubRepository;
    }

    public static IPromotionsView getView(WeakReference<IPromotionsView> viewRef) {
        return viewRef != null ? viewRef.get() : null;
    }

    public void onViewCreated(IPromotionsView view, boolean isHavingSavedData, LoaderManager loaderManager) {
        baseView = new WeakReference<>(view);
        // Hidden first, so the button stays hidden when the forecast is off or never loads.
        view.setForecastBoostsButtonVisible(false);
        if (featureHubRepository != null && featureHubRepository.isBoostForecastEnabled() && repository != null) {
            // Only the first BoostsState counts: other states are filtered out and take(1) ends
            // the stream, so the button is shown at most once; an error is only logged.
            forecastSubscription = repository.getForecastStream()
                    .filter(state -> state instanceof BoostState.BoostsState)
                    .take(1L)
                    .subscribe(state -> onForecastBoostsLoaded(),
                            error -> AppLogger.warn("forecast boosts failed - {}", error));
        }
    }

    /** A forecast has loaded: the button to it is shown. */
    public void onForecastBoostsLoaded() {
        IPromotionsView view = getView(baseView);
        if (view != null) {
            view.setForecastBoostsButtonVisible(true);
        }
    }

    public void onForecastBoostsClicked() {
        if (eventSender != null) {
            eventSender.trackMinimumFareButtonClicked();
        }
    }

    public void onDestroy() {
        // Disposing keeps a late forecast from reaching a destroyed screen, and nulling it makes a
        // second onDestroy do nothing.
        if (forecastSubscription != null) {
            forecastSubscription.dispose();
            forecastSubscription = null;
        }
        if (baseView != null) {
            baseView.clear();
        }
    }
}
