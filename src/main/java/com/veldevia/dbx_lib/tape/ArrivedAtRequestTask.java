/*
 * Queued task reporting arrival at a stop of a trip. execute returns true when the call raised no
 * throwable and answered 200, 204, 403 or 404, and false for a throwable or any other code.
 */
package com.veldevia.dbx_lib.tape;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;

public class ArrivedAtRequestTask extends RequestTask {

    private final String stopId;
    private final int tripId;

    public ArrivedAtRequestTask(String stopId, int tripId) {
        this.stopId = stopId;
        this.tripId = tripId;
    }

    @Override
    public boolean execute(ApiProtocol api) {
        BaseResponse res = api.arrivedAt(tripId, stopId);

        if (res.getThrowable() == null) {
            switch (res.getHttpCode()) {
                case 200:
                case 204:
                case 403:
                case 404:
                    return true;
            }
        }

        return false;
    }

    public String getStopId() {
        return stopId;
    }

    public int getTripId() {
        return tripId;
    }
}
