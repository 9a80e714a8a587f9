/*
 * Drives a screen where the courier types a four-character delivery code. The view is held only
 * through a weak reference, and isViewAttached is checked before each call into it, so a discarded
 * view is not touched. A complete code goes to the model with a listener: on success the view
 * moves to payment, and on failure input is re-enabled, the error is shown and the device
 * vibrates. The helpShown flag is shared by the details toggle, onStart and back handling, and it
 * decides whether back hides the order details or closes the screen. Help actions dial customer
 * care or the recipient and log an analytics event.
 */
package com.veldevia.dbx_lib.features.proof_of_delivery;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.lang.ref.WeakReference;

import unnamed.ChargingEngine;
import unnamed.CustomerCarePhones;
import androidx.loader.app.LoaderManager;
import unnamed.IProofOfDeliveryPresenter;
import unnamed.MediaRepository2;
import unnamed.RideStatus;

public class ProofOfDeliveryPresenter implements IProofOfDeliveryPresenter {

    /**
     * Weak so the presenter does not keep the view alive; it stays null until attachView runs, and
     * until then every handler does nothing.
     */
    public WeakReference<ProofOfDeliveryView> viewRef;
    public final IProofOfDeliveryModel model;
    public final MediaRepository2 texts;
    public final Order order;
    /**
     * Tracks whether the details overlay is open. onStart and onDetailsClicked set it, and
     * onBackPressed reads it to choose between hiding the details and closing the screen.
     */
    public boolean helpShown;

    public ProofOfDeliveryPresenter(IProofOfDeliveryModel model, MediaRepository2 texts, Order order) {
        this.model = model;
        this.texts = texts;
        this.order = order;
        helpShown = false;
    }

    @Override
    public void attachView(ProofOfDeliveryView proofOfDeliveryView) {
        // Replaces any earlier view; the old reference is dropped, not cleared.
        viewRef = new WeakReference<>(proofOfDeliveryView);
    }

    @Override
    public void setLoaderManager(LoaderManager loaderManager) {
        model.setLoaderManager(loaderManager);
    }

    @Override
    public void onStart(boolean showWrongCode, boolean showDetailsOverlay) {
        if (isViewAttached()) {
            viewRef.get().showTitle(
                    texts.getText(MediaTexts.DeliveryProofOfDeliveryInputTextTitle),
                    R.color.proof_of_delivery_title_enter_code
            );
            viewRef.get().setSubtitle(
                    texts.getText(MediaTexts.DeliveryProofOfDeliveryInputTextSubtitle)
            );

            if (showWrongCode) {
                viewRef.get().showWrongCode();
            }
            // Opening the overlay here also sets helpShown, so the next back press hides the
            // overlay rather than closing the screen.
            if (showDetailsOverlay) {
                helpShown = true;
                viewRef.get().showDetailsOverlay();
            }
            viewRef.get().logEvent2("dbx|proof_of_delivery_screen|screen_appears");
        }
    }

    @Override
    public void onDestroy() {
        // After clearing, isViewAttached returns false, so a validation result that arrives later
        // is ignored by the listener's own check.
        viewRef.clear();
    }

    @Override
    public void onCallCustomerCare() {
        if (isViewAttached()) {
            viewRef.get().dialPhone(getCustomerCarePhone());
            viewRef.get().logEvent2("dbx|proof_of_delivery_screen|need_help|call_customare_care_clicked");
        }
    }

    @Override
    public void onHelpClicked() {
        if (isViewAttached()) {
            viewRef.get().logEvent2("dbx|proof_of_delivery_screen|need_help|button_clicked");
            viewRef.get().showHelpDialog();
        }
    }

    @Override
    public void onCallRecipient() {
        if (isViewAttached()) {
            // When the order has no passenger, an empty number is passed to the dialer.
            viewRef.get().dialPhone(
                    order.getPassenger() != null ? order.getPassenger().getPhone() : ""
            );
            viewRef.get().logEvent2("dbx|proof_of_delivery_screen|need_help|call_recipient_clicked");
        }
    }

    @Override
    public void onBackPressed() {
        if (isViewAttached()) {
            // With details open, back only hides them; otherwise the press is logged and the
            // screen is cancelled and closed.
            if (helpShown) {
                helpShown = false;
                viewRef.get().hideOrderDetails();
            } else {
                helpShown = true;
                viewRef.get().logEvent2("dbx|proof_of_delivery_screen|back|button_clicked");
                viewRef.get().cancelAndClose();
            }
        }
    }

    @Override
    public void onCodeChanged(String code, int orderId, ChargingEngine paymentEngine, RideStatus status) {
        if (isViewAttached()) {
            if (code != null) {
                // a complete code has four characters; the first one typed clears the error
                if (code.length() == 4) {
                    // Progress is shown and input is disabled so a second code cannot be submitted
                    // while one is pending. The failure branch undoes both; on success the view
                    // switches to the payment screen instead.
                    viewRef.get().showProgress();
                    viewRef.get().disableCodeInput();

                    model.validateCode(code, orderId, paymentEngine, status, new IProofOfDeliveryModel.PaymentResultListener() {
                        @Override
                        public void onPaymentResult(boolean success, IProofOfDeliveryModel.PaymentType paymentType) {
                            // The model answers asynchronously, so the view may be gone by then;
                            // the attachment is checked again here.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (success) {
                                viewRef.get().showPaymentScreen(paymentType);
                                viewRef.get().trackCodeEntry("dbx|proof_of_delivery_screen|code_entered", true);
                            } else {
                                viewRef.get().hideProgress();
                                viewRef.get().enableCodeInput();
                                viewRef.get().showWrongCode();
                                viewRef.get().vibrate();
                                viewRef.get().trackCodeEntry("dbx|proof_of_delivery_screen|code_entered", false);
                            }
                        }
                    });
                } else if (code.length() == 1) {
                    // Lengths other than 1 and 4, such as 2, 3 or 5, leave the screen unchanged.
                    viewRef.get().hideWrongCode();
                }
            }
        }
    }

    @Override
    public void onDetailsClicked() {
        if (isViewAttached()) {
            // Each click flips the flag and shows or hides the order details to match.
            if (!helpShown) {
                helpShown = true;
                viewRef.get().showOrderDetails();
            } else {
                helpShown = false;
                viewRef.get().hideOrderDetails();
            }
        }
    }

    // region default, replaced by the customer care number from the system settings when present
    public final String getCustomerCarePhone() {
        String phoneNum = CustomerCarePhones.forRegion(DataManager.getInstance().getServerRegionIdLogin());

        // The override applies only when both the settings object and its customerCareDetails are
        // non-null.
        SystemSettings systemSettings = DataManager.getInstance().getSystemSetting();
        if (systemSettings != null && systemSettings.customerCareDetails != null) {
            phoneNum = systemSettings.customerCareDetails.getCustomerCarePhoneNum();
        }
        return phoneNum;
    }

    public final boolean isViewAttached() {
        // A cleared or garbage-collected view counts as detached, just like one that was never
        // attached.
        return viewRef != null && viewRef.get() != null;
    }
}
