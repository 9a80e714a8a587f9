/*
 * Queued task that reports acceptance of an order to the server and records each attempt through
 * OfferEventsSender. A response with no throwable and code 200, 204, 403 or 404 counts as success
 * and returns true; any other outcome returns false.
 */
package com.veldevia.dbx_lib.tape;

import java.util.Date;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;
import unnamed.DateFormatter;
import unnamed.OfferEventsSender;

public class AcceptOrderRequestTask extends RequestTask {
    private int mOrderId;
    private Date mWillArriveAt;
    private long mDistanceInMeters;
    private OfferEventsSender mOfferEventsSender;

    public AcceptOrderRequestTask(int orderId, Date willArriveAt, long distanceInMeters, OfferEventsSender offerEventsSender) {
        super();
        this.mOrderId = orderId;
        this.mWillArriveAt = willArriveAt;
        this.mDistanceInMeters = distanceInMeters;
        this.mOfferEventsSender = offerEventsSender;
    }

    @Override
    public boolean execute(ApiProtocol api) {
        // The start event is recorded with the formatted arrival time before the call, so every
        // execution logs a start, whatever the outcome.
        mOfferEventsSender.recordAcceptStart(DateFormatter.format(mWillArriveAt));
        BaseResponse baseResponse = api.acceptOrder(mOrderId, 0, mWillArriveAt, mDistanceInMeters, false);

        // Failures that come with a throwable are recorded with whatever code the response holds.
        if (baseResponse.getThrowable() != null) { //failed
            mOfferEventsSender.recordAcceptFailed(baseResponse.getHttpCode());

            return false;
        } else if (baseResponse.getHttpCode() == 200 || baseResponse.getHttpCode() == 204 ||
                baseResponse.getHttpCode() == 403 || baseResponse.getHttpCode() == 404) {
            baseResponse.getHttpCode();

            if (baseResponse.getHttpCode() != 204) {
                baseResponse.getUserMessage();
                baseResponse.getErrorMessage();
            }

            // 403 and 404 are reported as success too, so the task ends with true.
            mOfferEventsSender.recordAcceptSuccess();

            return true;
        } else {
            baseResponse.getHttpCode();
            baseResponse.getUserMessage();
            baseResponse.getErrorMessage();
            // Any other code, for example 500, is recorded as a failure along with that code.
            mOfferEventsSender.recordAcceptFailed(baseResponse.getHttpCode());

            return false;
        }
    }
}
