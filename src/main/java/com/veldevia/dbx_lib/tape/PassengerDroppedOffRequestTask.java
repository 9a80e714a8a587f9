/*
 * Queued task reporting that the passenger of a ride was dropped off. It returns true only when no
 * throwable came back and the code is 200, 204, 403 or 404.
 */
package com.veldevia.dbx_lib.tape;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;

public class PassengerDroppedOffRequestTask extends RequestTask {

    private int rideId;

    public PassengerDroppedOffRequestTask(int rideId) {
        this.rideId = rideId;
    }

    @Override
    public boolean execute(ApiProtocol api) {
        BaseResponse baseResponse = api.passengerDroppedOff(rideId);

        if (baseResponse.getThrowable() == null) {
            switch (baseResponse.getHttpCode()) {
                case 200:
                case 204:
                case 403:
                case 404:
                    return true;
            }
        }

        return false;
    }

    public int getRideId() {
        return rideId;
    }

}
