package unnamed;

import androidx.loader.app.LoaderManager;

import com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryView;

/**
 * Presenter of the proof-of-delivery screen: the recipient's code, its check and the payment that
 * follows, the help and order details overlays.
 */
public interface IProofOfDeliveryPresenter {
    void attachView(ProofOfDeliveryView view);

    /** The loaders the code check runs on; null once the screen is gone. */
    void setLoaderManager(LoaderManager loaderManager);

    void onStart(boolean showWrongCode, boolean showDetailsOverlay);

    void onCodeChanged(String code, int orderId, ChargingEngine paymentEngine, RideStatus status);

    void onDetailsClicked();

    void onHelpClicked();

    void onCallCustomerCare();

    void onCallRecipient();

    void onBackPressed();

    void onDestroy();
}
