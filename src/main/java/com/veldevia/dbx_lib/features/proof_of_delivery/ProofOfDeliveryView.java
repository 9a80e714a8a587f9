/*
 * Lists what the presenter can drive on the proof-of-delivery screen: titles, progress, wrong-code
 * text, the details panel, the code input, payment navigation, dialing, vibration, analytics and
 * closing.
 */
package com.veldevia.dbx_lib.features.proof_of_delivery;

public interface ProofOfDeliveryView {
    void showTitle(String title, int colorId);

    void setSubtitle(String subtitle);

    void showProgress();

    void hideProgress();

    void cancelAndClose();

    void trackCodeEntry(String verificationCode, boolean isCodeCorrect);

    void showOrderDetails();

    void hideOrderDetails();

    void showWrongCode();

    void hideWrongCode();

    void showDetailsOverlay();

    void showHelpDialog();

    void logEvent2(String eventName);

    void showPaymentScreen(IProofOfDeliveryModel.PaymentType paymentType);

    void enableCodeInput();

    void disableCodeInput();

    void dialPhone(String phone);

    void vibrate();
}
