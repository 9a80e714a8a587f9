/*
 * Declares the contract for checking a delivery code in the background: callers set a
 * LoaderManager, then call validateCode, and get the verdict and the next payment type through
 * PaymentResultListener.
 */
package com.veldevia.dbx_lib.features.proof_of_delivery;

import unnamed.ChargingEngine;
import androidx.loader.app.LoaderManager;
import unnamed.RideStatus;

public interface IProofOfDeliveryModel {
    enum PaymentType {
        PaymentTypeNone,
        PaymentWithKeypad,
        PaymentWithMeter,
        PaymentSelection
    }

    interface PaymentResultListener {
        void onPaymentResult(boolean isCodeCorrect, PaymentType paymentType);
    }

    void setLoaderManager(LoaderManager loaderManager);

    void validateCode(String code, int orderId, ChargingEngine paymentPolicy, RideStatus rideStatus, PaymentResultListener callback);
}
