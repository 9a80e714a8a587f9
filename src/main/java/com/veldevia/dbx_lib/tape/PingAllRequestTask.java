/*
 * Queued task sending a pingAll call with no arguments. It returns true on 200, 204, 403 or 404
 * with no throwable, and false otherwise.
 */
package com.veldevia.dbx_lib.tape;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;

public class PingAllRequestTask extends RequestTask {
    @Override
    public boolean execute(ApiProtocol api) {
        BaseResponse res = api.pingAll();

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
}
