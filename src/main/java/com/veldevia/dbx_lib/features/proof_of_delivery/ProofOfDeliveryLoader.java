/*
 * Runs the delivery-code check off the main thread and picks the payment screen that follows.
 * validateCode stores its arguments in fields and restarts loader id 1 with this object as its
 * callbacks. onCreateLoader returns this same object, loadInBackground calls verifyCode, and
 * onLoadFinished destroys the loader and hands the result to the stored listener. setLoaderManager
 * must come first; otherwise validateCode does nothing and the listener is never called.
 */
package com.veldevia.dbx_lib.features.proof_of_delivery;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.veldevia.dbx_lib.transport.ValidateProofOfDeliveryCodeResponse;

import unnamed.ApiProtocol;
import unnamed.ChargingEngine;
import unnamed.RideStatus;

public class ProofOfDeliveryLoader extends AsyncTaskLoader<Pair<Boolean, IProofOfDeliveryModel.PaymentType>> implements
        IProofOfDeliveryModel, LoaderManager.LoaderCallbacks<Pair<Boolean, IProofOfDeliveryModel.PaymentType>> {
    public final ApiProtocol validationService;
    public PaymentResultListener resultCallback;
    public LoaderManager loaderManager;
    public String code;
    public int orderId;
    public ChargingEngine paymentPolicy;
    public RideStatus rideStatus;

    public ProofOfDeliveryLoader(Context context, ApiProtocol validationService) {
        super(context);
        this.validationService = validationService;
    }

    @NonNull
    public final Pair<Boolean, IProofOfDeliveryModel.PaymentType> verifyCode() {
        ValidateProofOfDeliveryCodeResponse response =
                validationService.validateProofOfDeliveryCode(code, orderId);
        boolean codeCorrect = response.getResult() != null && response.getResult().isVerified();
        PaymentType paymentType;
        if (codeCorrect) {
            paymentPolicy.calculateMeterSync(
                    rideStatus.getPickupTime(),
                    rideStatus.getDropOffTime(),
                    rideStatus.getArrivalTime(),
                    rideStatus.getLastPositionTime(),
                    rideStatus.getDropOffLocation(),
                    rideStatus.getDriverSpeed(),
                    rideStatus.getStops());
            if (paymentPolicy.isShowKeypad()) {
                paymentType = PaymentType.PaymentWithKeypad;
            } else {
                if (paymentPolicy.hasBreakdownData()) {
                    paymentType = PaymentType.PaymentWithMeter;
                } else {
                    if (paymentPolicy.isPaymentSelectionSkipped()) {
                        paymentType = PaymentType.PaymentTypeNone;
                    } else {
                        paymentType = PaymentType.PaymentSelection;
                    }
                }
            }
        } else {
            paymentType = PaymentType.PaymentTypeNone;
        }

        return new Pair<>(codeCorrect, paymentType);
    }

    /** The check runs as soon as the loader manager starts the loader (restartLoader in validateCode). */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Pair<Boolean, IProofOfDeliveryModel.PaymentType> loadInBackground() {
        return verifyCode();
    }

    @Override
    public void onLoaderReset(Loader<Pair<Boolean, IProofOfDeliveryModel.PaymentType>> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Pair<Boolean, IProofOfDeliveryModel.PaymentType>> loader,
                   Pair<Boolean, IProofOfDeliveryModel.PaymentType> response) {
        if (loaderManager != null) {
            // Loader 1 is destroyed before the listener runs, so the manager does not keep this
            // result.
            loaderManager.destroyLoader(loader.getId());
        }
        resultCallback.onPaymentResult(response.first, response.second);
    }

    @Override
    public void setLoaderManager(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    @Override
    public void validateCode(String code, int orderId, ChargingEngine paymentPolicy,
                             RideStatus rideStatus, PaymentResultListener callback) {
        if (loaderManager != null) {
            this.code = code;
            this.orderId = orderId;
            this.resultCallback = callback;
            this.paymentPolicy = paymentPolicy;
            this.rideStatus = rideStatus;
            // The id is always 1, so each restart replaces whatever load that id had, and
            // onCreateLoader hands back this same object.
            loaderManager.restartLoader(1, null, this);
        }
    }

    @Override
    public Loader<Pair<Boolean, IProofOfDeliveryModel.PaymentType>> onCreateLoader(int id, Bundle optionalArgs) {
        return this;
    }
}
