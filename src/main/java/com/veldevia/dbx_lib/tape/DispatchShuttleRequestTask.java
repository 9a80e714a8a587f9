/*
 * Queued task asking the server to dispatch a shuttle trip. It returns true when no throwable came
 * back and the code is 200, 204, 403 or 404, and false otherwise.
 */
package com.veldevia.dbx_lib.tape;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;

public class DispatchShuttleRequestTask extends RequestTask {
    private int tripId;

    public DispatchShuttleRequestTask(int tripId) {
        this.tripId = tripId;
    }

    @Override
    public boolean execute(ApiProtocol api) {
        BaseResponse res = api.dispatchShuttle(tripId);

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

    public int getTripId() {
        return tripId;
    }
}
