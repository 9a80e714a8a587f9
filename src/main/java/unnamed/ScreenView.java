/*
 * Callbacks a screen implements so other code can drive its loading, error, progress, retry, alert
 * and message states and its reset and teardown.
 */
package unnamed;

import androidx.loader.app.LoaderManager;

public interface ScreenView {

    void showLoading();

    void showError(ConnectionStateMonitor e);

    void hideLoading();

    void onReset();

    void showProgress(int retryCounterMax);

    void onRetry();

    void showAlert(Session session,boolean shouldGetPromotionBadge,LoaderManager managerFragment);

    void showMessage(int rideParameters);

    void onDestroy();
}
