/*
 * Carries out background network jobs that arrive as intents. Each intent is handled on the
 * IntentService worker thread, and only the rate-ride request type is acted on: the order id and
 * rating are read from extras, the rating API is called synchronously and the outcome is logged.
 */
package com.veldevia.dbx_lib.services;

import android.app.IntentService;
import android.content.Intent;

import org.koin.java.KoinJavaComponent;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;
import unnamed.AppLogger;

// This service performs the network jobs
public class NetworkBackgroundIntentService extends IntentService {

    /**
     * Resolved from the dependency container in the constructor, so it is set before any intent is
     * handled.
     */
    public ApiProtocol orderApi;

    public NetworkBackgroundIntentService() {
        super("NetworkBackgroundIntentService");
        orderApi = (ApiProtocol) KoinJavaComponent.get(ApiProtocol.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A missing extra yields -1, which matches no request type, so the intent does nothing.
        int networkRequestType = intent.getIntExtra("networkRequest", -1);
        // 100 is the rate ride request
        if (networkRequestType == 100) {

            AppLogger.log("onHandleIntent, send RATE RIDE request");

            int orderId = intent.getIntExtra("orderId", 0);

            // no order id
            if (orderId <= 0){
                return;
            }

            // A missing rating extra is sent as 0.
            int rating = intent.getIntExtra("ratingScoreId", 0);

            BaseResponse baseResponse = orderApi.rateRide(String.valueOf(orderId), rating);
            if (baseResponse == null || baseResponse.getThrowable() != null) {
                AppLogger.log("onHandleIntent, RATE RIDER request failed");
            }
            else {
                int httpCode = baseResponse.getHttpCode();
                // 403 and 404 are logged as a rated order along with 200 and 204, while any other
                // code, such as 500, is logged as a failure; there is no retry in either case.
                if (httpCode == 200 ||
                        httpCode == 204 ||
                        httpCode == 403 ||
                        httpCode == 404) {
                    // order was rated
                    AppLogger.logFormat("onHandleIntent, RATE RIDER getHttpCode: {}", baseResponse.getHttpCode());
                } else {
                    // network failed to rate the rider
                    AppLogger.logFormat("onHandleIntent, RATE RIDER request failed getHttpCode: {}", baseResponse.getHttpCode());
                }
            }
        }
    }
}
