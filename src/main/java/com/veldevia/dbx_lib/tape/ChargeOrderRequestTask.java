/*
 * Queued task that charges an order with an amount, payment type and meter parameters. It returns
 * true when no throwable came back and the code is 200, 204, 403 or 404; otherwise it returns
 * false.
 */
package com.veldevia.dbx_lib.tape;

import org.json.JSONObject;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;
import unnamed.AppLogger;

public class ChargeOrderRequestTask extends RequestTask {
    private final int orderId;
    private final double amount;
    private final int paymentType;
    private final JSONObject meterParameters;

    public ChargeOrderRequestTask(int orderId, double amount, int paymentType, JSONObject meterParameters) {
        this.orderId = orderId;
        this.amount = amount;
        this.paymentType = paymentType;
        this.meterParameters = meterParameters;
    }

    @Override
    public boolean execute(ApiProtocol api) {
        BaseResponse res = api.chargeOrder(orderId, amount, paymentType, meterParameters);

        if (res.getThrowable() == null) {
            switch (res.getHttpCode()) {
                case 200:
                case 204:
                case 403:
                case 404:
                    return true;
            }

            // Only unlisted codes reach this log: code 500 for order 42 logs "Received 500 on
            // charge request for order 42". A throwable returns false without logging.
            AppLogger.logError(new InternalError(String.format("Received %s on charge request for order %s",
                    res.getHttpCode(), orderId)));
        }

        return false;
    }
}
