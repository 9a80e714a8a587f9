/*
 * Runs order-related server work one message at a time on a Handler built over a supplied Looper.
 * The public methods only post integer-coded messages, some carrying ids and payloads.
 * handleMessage then makes the synchronous API calls on that looper's thread and passes outcomes
 * to OrdersStateMachine as events. Status changes and queued charges are added to a shared
 * TaskQueue before a message is posted. Several branches call taskQueue.process first, so pending
 * tasks are sent before orders are fetched. Repeated active-order or order-by-id requests collapse
 * into one pending message, and polling is toggled by swapping the pending on and off messages.
 */
package com.veldevia.dbx_lib.features.orders;

import com.veldevia.dbx_lib.services.heart_beat_service.HeartBeatService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.tape.ChargeOrderRequestTask;
import com.veldevia.dbx_lib.tape.SetOrderStatusRequestTask;

import org.json.JSONObject;

import unnamed.ActivityIntents;
import unnamed.AnalyticsTracker;
import unnamed.ApiProtocol;
import unnamed.BaseResponse;
import unnamed.DependencyDefinitions;
import unnamed.DriverHolder;
import unnamed.DriverNotifier;
import unnamed.HeartBeatController;
import unnamed.AppLogger;
import unnamed.OfferEventsSender;
import unnamed.OrderResponse;
import unnamed.TaskQueue;
import unnamed.TaskQueueProvider;

public class OrdersHandler implements Handler.Callback {
    /**
     * Every server call is made through this client from the handler thread.
     */
    public final ApiProtocol apiClient;
    /**
     * Shared queue from the root provider; tasks added by the set-status and queued-charge methods
     * are sent only when a message calls process.
     */
    public TaskQueue taskQueue;
    /**
     * Uses this object as its callback, so every posted message ends up in handleMessage on the
     * looper's thread.
     */
    public final Handler handler;

    public final OrdersStateMachine stateMachine;
    public final Context context;

    /**
     * Only stopped here directly; starting again goes through HeartBeatService instead.
     */
    public HeartBeatController pollingController = (HeartBeatController) DependencyDefinitions.resolveFromRoot(HeartBeatController.class);
    public DriverNotifier driverNotifier = (DriverNotifier) DependencyDefinitions.resolveFromRoot(DriverNotifier.class);
    public OfferEventsSender offerEventsSender = (OfferEventsSender) DependencyDefinitions.resolveFromRoot(OfferEventsSender.class);
    /**
     * Records the time string passed with each driving or waiting status change.
     */
    public AnalyticsTracker statusLogger = (AnalyticsTracker) DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);

    public OrdersHandler(Context context, OrdersStateMachine stateMachine, ApiProtocol apiClient, Looper looper) {
        this.handler = createHandler(looper);
        this.stateMachine = stateMachine;
        this.apiClient = apiClient;
        // The application context is kept, so a shorter-lived context passed in is not held for
        // the handler's lifetime.
        this.context = context.getApplicationContext();
        this.taskQueue = ((TaskQueueProvider) DependencyDefinitions.resolveFromRoot(TaskQueueProvider.class)).getTaskQueue();
    }

    /**
     * Requests the active order.
     */
    public void requestActiveOrder() {
        // Drops any pending request first, so a burst of calls results in a single active-order
        // fetch.
        if (handler.hasMessages(WHAT_REQUEST_ACTIVE_ORDER)) {
            handler.removeMessages(WHAT_REQUEST_ACTIVE_ORDER);
        }
        handler.sendEmptyMessage(WHAT_REQUEST_ACTIVE_ORDER);
    }

    /**
     * Cancels the order transaction.
     */
    public void cancelOrder(Order order) {
        // Only the order id is sent, in arg1, so the order must be non-null at posting time.
        handler.sendMessage(handler.obtainMessage(WHAT_UPDATE_ORDER_TRANSACTION, order.getId(), 0));
    }

    /**
     * Sends charge order data; on failure a failed event is fired.
     */
    public void sendChargeOrder(final Order order,
                                double amount,
                                int paymentType,
                                JSONObject params) {
        // A Message has only two int arguments, so the id and payment type go in arg1 and arg2,
        // and the amount and params travel in a ChargeRequest as obj.
        handler.sendMessage(handler.obtainMessage(WHAT_CHARGE_ORDER_AND_CONTINUE,
                order.getId(),
                paymentType,
                new ChargeRequest(amount, params)));
    }

    /**
     * add charge order request to task queue
     * and executes the queued tasks.
     */
    public void queueChargeOrder(Order order,
                                 double amount,
                                 int paymentType,
                                 JSONObject params) {
        AppLogger.info("OrdersStateMachine", "adding charge order to queue with (orderId={}, amount={}, paymentType={}, params={})", order.getId(), amount, paymentType, params);
        // The task is queued before the message is posted, so it is already present when the
        // handler calls process.
        taskQueue.add(new ChargeOrderRequestTask(order.getId(), amount, paymentType, params));
        this.handler.sendMessage(handler.obtainMessage(WHAT_CHARGE_ORDER_AND_CONTINUE_FROM_QUEUE));
    }

    public void cancelPollingTimer() {
        // Only drops a pending restart; unlike pausePolling, it does not post a stop.
        handler.removeMessages(WHAT_ACTIVE_ORDER_POLL_ON);
    }

    /**
     * These values and the two countdown codes declared further down are the keys handleMessage
     * switches on, so each must stay distinct.
     */
    private static final int WHAT_REQUEST_ACTIVE_ORDER = 100;
    private static final int WHAT_ACTIVE_ORDER_POLL_OFF = 101;
    private static final int WHAT_ACTIVE_ORDER_POLL_ON = 102;
    private static final int WHAT_UPDATE_ORDER_BY_ID = 104;
    private static final int WHAT_REJECT_ORDER_BY_DRIVER = 106;
    private static final int WHAT_REJECT_ORDER_BY_SYSTEM = 107;
    private static final int WHAT_SET_ORDER_STATUS_TO_WAITING = 108;
    private static final int WHAT_SET_ORDER_STATUS_TO_DRIVING = 109;
    private static final int WHAT_CHARGE_ORDER_AND_CONTINUE = 110;
    private static final int WHAT_CHARGE_ORDER_AND_CONTINUE_FROM_QUEUE = 111;
    private static final int WHAT_UPDATE_ORDER_TRANSACTION = 112;
    private static final int WHAT_RECEIVED_DRIVER = 116;

    public Handler createHandler(Looper looper) {
        // The two-argument Handler constructor dispatches messages to the callback's handleMessage
        // on the given looper's thread.
        return new Handler(looper, this);
    }

    public void loadDriver() {
        handler.sendEmptyMessage(WHAT_RECEIVED_DRIVER);
    }

    /**
     * Update order.
     *
     * @param orderId Order id.
     */
    public void fetchOrderById(int orderId) {
        // Replaces a pending fetch, so fetchOrderById(5) followed by fetchOrderById(7) before the
        // handler runs fetches only order 7.
        if (handler.hasMessages(WHAT_UPDATE_ORDER_BY_ID)) {
            handler.removeMessages(WHAT_UPDATE_ORDER_BY_ID);
        }
        handler.sendMessage(handler.obtainMessage(WHAT_UPDATE_ORDER_BY_ID, orderId, 0));
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case WHAT_REQUEST_ACTIVE_ORDER:
                // Pending queued tasks are flushed before the active order is requested, so the
                // server has already seen earlier status changes.
                taskQueue.process(apiClient);
                OrderResponse orderResult = apiClient.activeOrder();
                if (orderResult != null) {
                    if (orderResult.ok()) {
                        Order order = orderResult.getResult();
                        if (order != null) {
                            // Only orders that pass verifyOrderStatus reach the state machine; a
                            // failing order produces no event at all.
                            if (order.verifyOrderStatus("Active order")) {
                                this.offerEventsSender.sendOfferShown(order, false, false, driverNotifier.isActive(), driverNotifier.isForeground());
                                stateMachine.sendEventWithOrder(OrdersStateMachine.Event.ReceivedOrder, order);
                                // The offer is acknowledged only when its id differs from the
                                // invalid marker.
                                if (order.getOfferId() != ActivityIntents.invalidOfferId()) {
                                    apiClient.sendOfferReceived(order.getOfferId());
                                }
                            }
                        } else {
                            // send no new active order for state machine to check state
                            stateMachine.sendEvent(OrdersStateMachine.Event.ReceivedNoActiveOrder);
                        }
                    } else {
                        // A failed response is only logged; the state machine gets no event in
                        // this case.
                        AppLogger.error("OrdersStateMachine", "Error receiving active order, api message: " + orderResult.getErrorMessage() + ", exception: " + (
                                orderResult.getThrowable() != null ? orderResult.getThrowable().getMessage() : "none"));
                    }
                } else {
                    AppLogger.error("OrdersStateMachine", "Received null response for Protocol.activeOrder!!");
                }
                break;
            case WHAT_ACTIVE_ORDER_POLL_OFF:
                pollingController.stop();
                break;
            case WHAT_ACTIVE_ORDER_POLL_ON:
                // The heart-beat publisher is started again with fresh parameters by its service.
                HeartBeatService.enqueueRestart(context);
                break;
            case WHAT_UPDATE_ORDER_BY_ID:
                taskQueue.process(apiClient);
                // The order id was packed into arg1 by fetchOrderById.
                int orderId = message.arg1;
                OrderResponse response = apiClient.getOrder(orderId);
                if (response != null) {
                    if (response.ok()) {
                        Order order = response.getResult();
                        if (order != null) {
                            if (order.verifyOrderStatus("Order by id")) {
                                stateMachine.sendEventWithOrder(OrdersStateMachine.Event.ReceivedOrder, order);
                            }
                        }
                    }
                    // Checked outside the ok() branch, so a 403 status is reported whatever ok()
                    // returned.
                    if (response.getHttpCode() == 403) {
                        stateMachine.sendEvent(OrdersStateMachine.Event.Received403HttpCode);
                    }
                }
                break;

            case WHAT_REJECT_ORDER_BY_DRIVER: {
                // obj must be a boxed Long start time. For example, a start of 10000 handled at
                // 16200 gives 6200, which is over 5000 and gets reported. This branch makes no API
                // call.
                long startTime = (long) message.obj;
                long took = (System.currentTimeMillis() - startTime);
                if (took > 5000) {
                    AppLogger.reportThrowable(new Throwable("WHAT_REJECT_ORDER_BY_DRIVER took more than 5 seconds, took - " + took));
                }
            }
            break;

            case WHAT_REJECT_ORDER_BY_SYSTEM: {
                long startTime = (long) message.obj;
                long took = (System.currentTimeMillis() - startTime);
                if (took > 5000) {
                    AppLogger.reportThrowable(new Throwable("WHAT_REJECT_ORDER_BY_SYSTEM took more than 5 seconds, took - " + took));
                }
            }
            break;

            case WHAT_CHARGE_ORDER_AND_CONTINUE_FROM_QUEUE:
                AppLogger.debug("OrdersStateMachine", "WHAT_CHARGE_ORDER_AND_CONTINUE - executing charge order from taskqueue");
                // Sends whatever is queued, including the charge task added by queueChargeOrder.
                taskQueue.process(apiClient);
                break;

            case WHAT_CHARGE_ORDER_AND_CONTINUE:
                // These reads unpack exactly what sendChargeOrder packed: id in arg1, payment type
                // in arg2, amount and params in obj.
                int orderIdCharge = message.arg1;
                int paymentType = message.arg2;
                ChargeRequest chargeRequest = (ChargeRequest) message.obj;
                Double amount = ChargeRequest.getAmount(chargeRequest);
                JSONObject params = ChargeRequest.getParams(chargeRequest);
                AppLogger.info("OrdersStateMachine", "sending charge order with (orderId={}, amount={}, paymentType={}, params={})", orderIdCharge, amount, paymentType, params);
                BaseResponse chargeResponse = apiClient.chargeOrder(orderIdCharge, amount, paymentType, params);
                // A null response fires no event; only a non-null response that is not ok signals
                // failure.
                if (chargeResponse != null) {
                    if (!chargeResponse.ok()) {
                        stateMachine.sendEvent(OrdersStateMachine.Event.ReceivedChargeOrderRequestFailed);
                    }
                }
                break;

            case WHAT_SET_ORDER_STATUS_TO_DRIVING:
                AppLogger.debug("OrdersStateMachine", "WHAT_SET_ORDER_STATUS_TO_DRIVING - executing charge order from taskqueue");
                // Unlike the waiting branch, no event follows here, whatever process returns.
                taskQueue.process(apiClient);
                break;

            case WHAT_SET_ORDER_STATUS_TO_WAITING:
                AppLogger.debug("OrdersStateMachine", "WHAT_SET_ORDER_STATUS_TO_WAITING - executing charge order from taskqueue");
                // A false result from process fires the failure event.
                if (!taskQueue.process(apiClient)) {
                    AppLogger.error("OrdersStateMachine", "Set order status to waiting failed. fire failed event");
                    stateMachine.sendEvent(OrdersStateMachine.Event.ReceivedSetOrderStatusRequestFailed);
                }
                break;

            case WHAT_UPDATE_ORDER_TRANSACTION:
                int _orderId = message.arg1;
                // The id was packed into arg1 by cancelOrder.
                apiClient.cancelOrderTransaction(_orderId);
                break;
            case WHAT_RECEIVED_DRIVER:
                DriverHolder driver = apiClient.driver();
                if (driver.ok()) {
                    Driver d = driver.getResult();
                    // The driver is stored before the broadcast, so receivers of the update read
                    // the new driver.
                    DataManager.getInstance().setDriver(d);
                    this.stateMachine.broadcastDriverUpdated();
                }
                break;

            case COUNTDOWN_WIDGET_POST_STOP_ARRIVAL: {
                // The order id and stop index come from the int arguments, and the coordinates and
                // planned flag are read from the DriverStop when the message is handled.
                int orderIdFromMsg = message.arg1;
                int stopIndex = message.arg2;
                DriverStop stop = (DriverStop) message.obj;
                handleStopArrival(orderIdFromMsg, stop.getLatitude(), stop.getLongitude(), stopIndex, stop.isPlanned());
                break;
            }

            case COUNTDOWN_WIDGET_POST_STOP_DEPARTURE: {
                int orderIdFromMsg = message.arg1;
                int stopIndex = message.arg2;
                DriverStop stop = (DriverStop) message.obj;
                handleStopDeparture(orderIdFromMsg, stop.getLatitude(), stop.getLongitude(), stopIndex, stop.isPlanned());
                break;
            }
        }
        // Returns true for every code, including unmatched ones, so the Handler does no further
        // dispatch.
        return true;
    }

    public final void handleStopArrival(int orderId, double lat, double lng, int stopIndex, boolean isPlanned) {
        // The returned stream is retried up to two more times on error and then subscribed to
        // start it.
        apiClient.postStopArrival(orderId, lat, lng, stopIndex, isPlanned).retry(2L).subscribe();
    }

    public final void handleStopDeparture(int orderId, double lat, double lng, int stopIndex, boolean isPlanned) {
        apiClient.postStopDeparture(orderId, lat, lng, stopIndex, isPlanned).retry(2L).subscribe();
    }

    /**
     * Declared next to its posting method; the value must not clash with the codes above.
     */
    private static final int COUNTDOWN_WIDGET_POST_STOP_ARRIVAL = 117;

    public void postStopArrival(int orderId, int stopIndex, DriverStop stop) {
        // The stop object itself is passed, so its fields are read on the handler thread when the
        // message runs.
        handler.sendMessage(handler.obtainMessage(COUNTDOWN_WIDGET_POST_STOP_ARRIVAL, orderId, stopIndex, stop));
    }

    private static final int COUNTDOWN_WIDGET_POST_STOP_DEPARTURE = 118;

    public void postStopDeparture(int orderId, int stopIndex, DriverStop stop) {
        handler.sendMessage(handler.obtainMessage(COUNTDOWN_WIDGET_POST_STOP_DEPARTURE, orderId, stopIndex, stop));
    }

    /**
     * Add messages for detecting active order repeatedly.
     */
    public void startPolling() {

        // The most recent call wins: pausePolling followed by startPolling, before the handler
        // runs, leaves only the restart message pending.
        handler.removeMessages(WHAT_ACTIVE_ORDER_POLL_OFF);
        handler.sendEmptyMessage(WHAT_ACTIVE_ORDER_POLL_ON);
    }

    /**
     * Remove messages for detecting active order repeatedly.
     */
    public void pausePolling() {

        handler.removeMessages(WHAT_ACTIVE_ORDER_POLL_ON);
        handler.sendEmptyMessage(WHAT_ACTIVE_ORDER_POLL_OFF);
    }

    public void setOrderStatusDriving(Order order, String driving_time) {

        // The order is queued, then timed, and then a flush is posted; the queue keeps the task if
        // the handler runs later.
        taskQueue.add(new SetOrderStatusRequestTask(order.getId(), Order.OrderStatus.Driving.name(), driving_time));
        statusLogger.trackStatusTime(Order.OrderStatus.Driving.name(), driving_time);
        this.handler.sendMessage(this.handler.obtainMessage(WHAT_SET_ORDER_STATUS_TO_DRIVING));
    }

    public void setOrderStatusWaiting(Order order, String waiting_time) {
        // Same sequence as driving, but here a failed flush fires
        // ReceivedSetOrderStatusRequestFailed in handleMessage.
        taskQueue.add(new SetOrderStatusRequestTask(order.getId(), Order.OrderStatus.Waiting.name(), waiting_time));
        statusLogger.trackStatusTime(Order.OrderStatus.Waiting.name(), waiting_time);
        this.handler.sendMessage(this.handler.obtainMessage(WHAT_SET_ORDER_STATUS_TO_WAITING));
    }

    /**
     * Carries the amount and params through Message.obj between sendChargeOrder and handleMessage.
     */
    public static class ChargeRequest {
        public final Double amount;
        public final JSONObject params;

        public ChargeRequest(Double amount, JSONObject params) {
            this.amount = amount;
            this.params = params;
        }

        /**
         * Static accessors that read the fields of the given request.
         */
        public static Double getAmount(ChargeRequest request) {
            return request.amount;
        }

        public static JSONObject getParams(ChargeRequest request) {
            return request.params;
        }
    }
}
