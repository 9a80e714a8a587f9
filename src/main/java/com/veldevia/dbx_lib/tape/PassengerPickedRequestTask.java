/*
 * Queued task reporting that the passenger of a ride was picked up. The unbraced if guards the
 * whole switch, so a throwable goes straight to false.
 */
package com.veldevia.dbx_lib.tape;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;

public class PassengerPickedRequestTask extends RequestTask {

    private int rideId;

    public PassengerPickedRequestTask(int rideId) {
        this.rideId = rideId;
    }

    @Override
    public boolean execute(ApiProtocol api) {
        BaseResponse baseResponse = api.passengerPicked(rideId);

        if (baseResponse.getThrowable() == null)
            switch (baseResponse.getHttpCode()) {
                case 200:
                case 204:
                case 403:
                case 404:
                    return true;
            }

        return false;
    }

    public int getRideId() {
        return rideId;
    }
}
