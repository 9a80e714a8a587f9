/*
 * Queued task that drops off a list of rides in one request, with the body built once in the
 * constructor. execute succeeds on 200, 204, 403 or 404 with no throwable.
 */
package com.veldevia.dbx_lib.tape;

import com.veldevia.dbx_lib.model.TripRide;

import java.util.List;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;

public class DropOffAllRequestTask extends RequestTask {
    private String mRideList;

    /**
     * Ids are joined with commas and no spaces: rides 7 and 9 give {"rides":[7,9]}, and an empty
     * list gives {"rides":[]}.
     */
    public DropOffAllRequestTask(List<TripRide> rides) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"rides\":[");

        for (int i = 0; i < rides.size(); ++i) {
            if (i != 0) {
                sb.append(",");
            }

            sb.append(rides.get(i).getId());
        }

        sb.append("]}");
        mRideList = sb.toString();
    }

    @Override
    public boolean execute(ApiProtocol api) {
        BaseResponse baseResponse = api.dropOffAll(mRideList);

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

    public String getRidesList() {
        return mRideList;
    }
}
