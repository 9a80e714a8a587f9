package com.veldevia.dbx_lib.tape;

import unnamed.ApiProtocol;
import unnamed.BaseResponse;
import unnamed.AppLogger;

/**
 * Moves an order to a status (the Order.OrderStatus name, e.g. Driving or Waiting) as changed at
 * the time given, through the queue so the change survives a restart.
 */
public class SetOrderStatusRequestTask extends RequestTask {
    private final int orderId;
    private final String status;
    private final String changedAt;

    public SetOrderStatusRequestTask(int orderId, String status, String changedAt) {
        this.orderId = orderId;
        this.status = status;
        this.changedAt = changedAt;
    }

    @Override
    public boolean execute(ApiProtocol api) {
        BaseResponse res = api.changeOrderStatus(orderId, status, changedAt);

        // 403 and 404 count as done: the order has moved on or is gone, so retrying cannot help.
        if (res.getThrowable() == null) {
            switch (res.getHttpCode()) {
                case 200:
                case 204:
                case 403:
                case 404:
                    return true;
            }
            AppLogger.logError(new InternalError(String.format("Received %s on set status %s for order %s",
                    res.getHttpCode(), status, orderId)));
        }
        return false;
    }
}
