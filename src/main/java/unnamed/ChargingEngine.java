package unnamed;

import com.google.maps.android.PolyUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.GsonBuilder;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eclipsesource.v8.V8ScriptExecutionException;
import com.veldevia.dbx_lib.meter.ExtraFee;
import com.veldevia.dbx_lib.meter.ExtraFeeSummary;
import com.veldevia.dbx_lib.meter.MeterPayment;
import com.veldevia.dbx_lib.model.BreakdownDataUtils;
import com.veldevia.dbx_lib.model.CalculationResult;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.LocationCoordinate;
import com.veldevia.dbx_lib.model.ODR;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TotalDisplayItem;
import com.veldevia.dbx_lib.transport.DriverStopSerializer;
import com.veldevia.dbx_lib.transport.LocationCoordinateDeserializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs ride charge calculations for an order.
 * Local calculations run on the handler thread using the JavaScript charging engine, either
 * periodically or on demand. A server calculation can be requested as well, whose result is then
 * adapted locally by the charging engine.
 */
public class ChargingEngine implements Handler.Callback, TollsListener {
    private static final int WHAT_PERIODIC_CALCULATION = 100;
    private static final int WHAT_PERFORM_FULL_CALCULATION = 101;
    private static final int WHAT_PERFORM_ADAPT = 102;
    private static final int WHAT_PERFORM_TOLLS_CALCULATION = 103;

    public final Handler handler;
    public final int intervalBetweenCalculations;
    public final WeakReference<Context> contextRef;
    public final ApiProtocol protocol;
    public final String javaScriptFilePath;
    public final AnalyticsTracker analyticsTracker;
    public ArrayList<ExtraFeeSummary> driverExtrasFees;
    public volatile boolean periodicRunning;
    public ArrayList<MeterPayment> meterPayments;
    public CalculationResult calculationResult;
    public CalculationOrder calculationRequest;
    public long pickupTime, dropOffTime, arrivalTime, willArriveAtTime;
    public LocationCoordinate dropOffLocation;
    public CountDownLatch calculateLatch;
    public CountDownLatch adaptLatch;
    public Order order;
    public ArrayList<ExtraFee> originalExtraFees;
    public double externalMeterPrice;
    public ChargingCalculator javascriptMeter;
    public float drivingDistanceMeters;
    public List<DriverStop> driverStops;
    public Map<String, List<Object>> crossedGateways = new HashMap<>();
    private final Object tollsPolylineLock = new Object();

    public final AtomicInteger messagesCount = new AtomicInteger(0);

    public com.veldevia.dbx_lib.features.location.PathTracker locationTracker;

    public ChargingEngine(ApiProtocol protocol, Looper looper, String javaScriptFilePath, int intervalBetweenCalculations, Context context, AnalyticsTracker callback) {
        this.javaScriptFilePath = javaScriptFilePath;

        // createHandler is called before the remaining fields are assigned.
        this.handler = createHandler(looper, this);

        this.intervalBetweenCalculations = intervalBetweenCalculations;
        // The application context is held weakly. getContext returns null after it has been
        // collected.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.protocol = protocol;
        // The driver's extras selection is restored from the preferences when the engine is built.
        driverExtrasFees = loadDriverExtras(context);
        analyticsTracker = callback;
    }

    /**
     * Loads the extras selected by the driver from the charging preferences.
     * @return the stored selection, or an empty list when nothing is stored
     */
    public static ArrayList<ExtraFeeSummary> loadDriverExtras(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        String serialized = context.getSharedPreferences("SHARED_PREFERENCES_CHARGING_FILE", 0)
                .getString("PREFS_DRIVER_EXTRAS_SELECTION", "");
        if (!TextUtils.isEmpty(serialized)) {
            ArrayList<ExtraFeeSummary> list = (ArrayList<ExtraFeeSummary>) ObjectSerializer.deserialize(serialized);
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Stores the extras selected by the driver in the charging preferences.
     */
    public static void saveDriverExtras(Context context, List<ExtraFeeSummary> list) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES_CHARGING_FILE", 0);
        // The cast requires list to be an ArrayList. Storing fails with IllegalStateException when
        // the list cannot be serialized.
        String serialized = ObjectSerializer.serialize((ArrayList<ExtraFeeSummary>) list);
        if (serialized == null) {
            throw new IllegalStateException("Can't serialize data of driverSelectedExtraFees to string, check if all member fields of objct are implement Serializable interface");
        }
        sharedPreferences.edit().putString("PREFS_DRIVER_EXTRAS_SELECTION", serialized).apply();
    }

    public static void clearPreferences(Context context) {
        context.getSharedPreferences("SHARED_PREFERENCES_CHARGING_FILE", 0).edit().clear().apply();
    }

    public Handler createHandler(Looper looper, Handler.Callback callback) {
        return new Handler(looper, callback);
    }

    public final Context getContext() {
        return (contextRef != null && contextRef.get() != null) ? contextRef.get() : null;
    }

    // region Actions

    /**
     * Returns a flag indicating whether the order has charging data and uses the meter.
     * @return a flag indicating whether it is possible to use the trip meter (charging calculation)
     */
    public boolean canUseMeter() {
        return order.getChargingData() != null && order.isUseMeter();
    }

    /**
     * Returns a flag indicating whether the payment selection can be skipped, i.e. the order allows skipping it
     * and is paid by voucher or by credit card with auto pay.
     * @return a flag indicating whether the payment selection can be skipped
     */
    public boolean isPaymentSelectionSkipped() {
        // Skipped when the order allows it and is paid by voucher, or by credit card with auto
        // pay.
        boolean isPassengerPayment = (order.getAcceptedPayments().contains(Order.AcceptedPayment.CreditCard) && order.isAutoPay());
        boolean isVoucherOrPassengerPayment = (order.getAcceptedPayments().contains(Order.AcceptedPayment.Voucher) || isPassengerPayment);
        return order.isSkipPaymentSelection() && isVoucherOrPassengerPayment;
    }

    /**
     * Returns whether the current calculation result asks to show the keypad.
     * @return whether the keypad should be shown
     */
    public boolean isShowKeypad() {
        return calculationResult.isShowKeypad();
    }

    /**
     * Returns the tips cost of the current calculation result.
     * @return the tips cost, or 0 when there is no result
     */
    public double getTipsCost() {
        return (calculationResult != null) ? calculationResult.getTipsCost() : 0.0d;
    }

    /**
     * Returns the label of the breakdown total.
     * @return the label of the breakdown total, or null when there is none
     */
    public String getTotalLabel() {
        return (calculationResult != null && calculationResult.getBreakdownData() != null && calculationResult.getBreakdownData().getTotal() != null) ? calculationResult.getBreakdownData().getTotal().getLabel() : null;
    }

    /**
     * Returns the value of the breakdown total.
     * @return the value of the breakdown total, or null when there is none
     */
    public String getTotalValue() {
        return (calculationResult != null && calculationResult.getBreakdownData() != null && calculationResult.getBreakdownData().getTotal() != null) ? calculationResult.getBreakdownData().getTotal().getValue() : null;
    }

    /**
     * Returns total cost of waiting calculated by the charging engine.
     * @return the waiting cost, or 0 when there is no result
     */
    public double getWaitingCost() {
        return calculationResult != null ? calculationResult.getWaitingCost() : 0.0d;
    }

    /**
     * Returns total cost of driving calculated by the charging engine.
     * @return the driving cost, or 0 when there is no result
     */
    public double getDrivingCost() {
        return calculationResult != null ? calculationResult.getDrivingCost() : 0.0d;
    }

    /**
     * Return driving cost for fixed price orders
     * @return  total cost of driving calculated by the charging engine for fixed price orders
     */
    public double getDrivingCostIfFixed() {
        // Returns 0 for any pricing model other than FixedPrice. Requires a result to be present.
        return (calculationResult.getPriceModelType() == CalculationResult.PricingModelType.FixedPrice) ? calculationResult.getDrivingCost() : 0.0d;
    }

    /**
     * Returns current total supplier price for display.
     * @return current total supplier price for the trip
     */
    public TotalDisplayItem getSupplierTotal() {
        return calculationResult.getSupplierTotalForDisplay();
    }

    /**
     * Returns current total customer price for display.
     * @return current total customer price for the trip
     */
    public TotalDisplayItem getCustomerTotal() {
        return calculationResult.getCustomerTotalForDisplay();
    }

    /**
     * Returns current total cost for charge of the trip.
     * @return current total cost of the trip
     */
    public double getTotalCostForCharge() {
        return calculationResult.getTotalCostForCharge();
    }

    /**
     * Returns list of extra fees from the charging engine, with the driver's selection applied.
     * @return list of current extra fees
     */
    public List<ExtraFee> getExtraFees() {
        // The first call without extras creates an empty list. Later calls apply the driver's
        // selection to the stored list in place.
        if (originalExtraFees == null) {
            originalExtraFees = new ArrayList<>();
        } else {
            applyExtraFeeSummaries();
        }

        return originalExtraFees;
    }

    /**
     * Returns the fee items of the breakdown of the current calculation result.
     * @return list of fee items of the breakdown
     */
    public List<com.veldevia.dbx_lib.meter.ExtraFeeItem> getBreakdownFeeItems() {
        return BreakdownDataUtils.getFeeItemList(calculationResult.getBreakdownData());
    }

    /**
     * Returns whether the current calculation result asks to show the counter.
     * @return whether the counter should be shown, false when there is no result
     */
    public boolean isShowCounter() {
        return calculationResult != null ? calculationResult.isShowCounter() : false;
    }

    /**
     * Returns flag if order has any extra fees
     * @return true if order has any extra fees
     */
    public boolean hasExtraFees() {
        return originalExtraFees != null && originalExtraFees.size() > 0;
    }

    /**
     * Returns list of currently selected extras (extras selected by driver on UI, not from charging engine meter).
     * @return list of current selected extras items performed by driver on UI
     */
    public ArrayList<ExtraFeeSummary> getExtraFeeSummaries(){
        return driverExtrasFees;
    }

    /**
     * Requests the calculation from the server and adapts its result using the charging engine.
     *
     * @return true if an adapted calculation result is available.
     */
    public final boolean requestCalculateNetwork() {
        ODR odr = buildUpdatedOdr();
        AppLogger.logWithTag("Net", "requestCalculateNetwork, ODR - {}", odr);
        boolean isNetworkRequestSucceed;

        CalculationResponse calculationResponse = protocol.calculatePrice(odr, order.getId());

        // A missing response or missing result counts as failure, and no adapt is attempted.
        if (calculationResponse != null && calculationResponse.getResult() != null) {
            requestAdapt(calculationResponse.getResult());
            AppLogger.info("Finish adapt locally!, mCalculationResult= {}", calculationResult);

            if (calculationResult != null) {
                // The extras of the adapted result become the stored extras used by getExtraFees.
                originalExtraFees = calculationResult.getExtras();
                AppLogger.info("Network Ride cost calculation finished. Customer total price for display: {}, Supplier total price for display: {}, Total cost for charge: {}",
                        calculationResult.getCustomerTotalForDisplay(),
                        calculationResult.getSupplierTotalForDisplay(), calculationResult.getTotalCostForCharge());
                AppLogger.log("Full CalculationResult: " + calculationResult.toString());
            } else {
                AppLogger.log("CalculationResult is null ");
            }
            isNetworkRequestSucceed = calculationResult != null;

        } else {
            isNetworkRequestSucceed = false;
            String error = (calculationResponse != null) ? calculationResponse.getErrorMessage() : "unknown";
            AppLogger.error(String.format("Failed to perform charging engine calculation request. The error is: %s", error));
        }

        return isNetworkRequestSucceed;
    }


    /**
     * Adapts the server calculation result on the handler thread and waits until it is done.
     *
     * @param data calculation result received from the server
     */
    public final void requestAdapt(String data) {
        // Blocks the caller until the adapt message has been handled. If this ran on the handler's
        // own looper thread, the message could never be handled and the latch would never be
        // released.
        adaptLatch = new CountDownLatch(1);
        Message message = Message.obtain(handler, WHAT_PERFORM_ADAPT, data);
        handler.sendMessage(message);

        try {
            adaptLatch.await();
        } catch (InterruptedException e) {
            AppLogger.warn("RequestAdapt exception: {}", e);
            e.printStackTrace();
        }
    }

    /**
     * Performs a full local calculation on the handler thread and waits until it is done.
     */
    public final void requestCalculate() {
        // Same blocking rule as requestAdapt: do not call this on the handler's looper thread,
        // because the latch is only counted down inside handleMessage.
        calculateLatch = new CountDownLatch(1);
        Message message = Message.obtain(handler, WHAT_PERFORM_FULL_CALCULATION);
        handler.sendMessage(message);
        try {
            calculateLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void requestTollsCalculation(List<Location> coordinates) {
        // The handler casts the payload to ArrayList, so coordinates must be an ArrayList.
        Message message = handler.obtainMessage(WHAT_PERFORM_TOLLS_CALCULATION, coordinates);
        AppLogger.info("requestTollsCalculation, set coordinates - {}", ((List<Location>) message.obj).size());
        handler.sendMessage(message);
    }

    // endregion

    // region Configuration

    /**
     * Sets the order. For a cancelled order without charging data the calculations are stopped instead.
     * @param order order
     */
    public void setOrder(Order order) {
        // A cancelled order without charging data is not stored. The previously set order stays in
        // place.
        if (order.getStatus().equals(Order.OrderStatus.Cancelled)&&order.getChargingData()==null){
            stopCalculations();
            return;
        }
        this.order = order;
    }

    /**
     * Sets an external meter price. The price is sent as a string in the ODR when it is positive.
     * @param price price shown on external meter
     */
    public void setExternalMeterPrice(double price) {
        externalMeterPrice = price;
    }

    /**
     * Saves the ride data and starts the periodic local calculations if they are not running yet.
     */
    public void saveAndStartPeriodic(long pickupTime, long dropOffTime, long arrivalTime,
                                     long willArriveAtTime, LocationCoordinate dropOffLocation, float drivingDistance, List<DriverStop> driverStops) {
        saveDataLocally(pickupTime, dropOffTime, arrivalTime, willArriveAtTime, dropOffLocation, drivingDistance, driverStops);
        if (!isPeriodicRunning()) {
            startPeriodicCalculations(1);
        }
    }

    /**
     * Saves the ride data and, if requested, performs a local calculation immediately.
     */
    public void updateAndMaybeCalculate(boolean calculateImmediately, long pickupTime, long dropOffTime, long arrivalTime,
                                        long willArriveAtTime, LocationCoordinate dropOffLocation, float drivingDistance, List<DriverStop> driverStops) {
        saveDataLocally(pickupTime, dropOffTime, arrivalTime, willArriveAtTime, dropOffLocation, drivingDistance, driverStops);
        if (calculateImmediately) {
            runLocalCalculation();
        }
    }

    /**
     * Saves the ride data, stops the periodic calculations and performs a blocking calculation,
     * first through the server and locally if that fails.
     * @param pickupTime pickup time
     * @param dropOffTime drop off time
     * @param arrivalTime arrival time
     * @param willArriveAtTime will arrive at time
     * @param dropOffLocation drop off location
     * @param drivingDistance driving distance in meters
     * @param driverStops driver stops in order
     * @return calculated values
     */
    public Object calculateMeterSync(long pickupTime, long dropOffTime, long arrivalTime,
                                     long willArriveAtTime, LocationCoordinate dropOffLocation, float drivingDistance, List<DriverStop> driverStops) {
        saveDataLocally(pickupTime, dropOffTime, arrivalTime, willArriveAtTime, dropOffLocation, drivingDistance, driverStops);
        if (locationTracker != null) {
            // Appends the tracked path to the stored polyline so the ODR built next carries the
            // ride path.
            appendTollsPolyline(locationTracker.getCoordinates());
        }
        // Pending periodic messages are removed first, so none of them runs afterwards and
        // replaces the result returned here.
        stopPeriodicCalculations();

        // The server calculation runs on the calling thread. The local calculation is used only
        // when it fails.
        boolean isNetworkRequestSucceed = requestCalculateNetwork();
        if (!isNetworkRequestSucceed) {
            AppLogger.log("calculateMeterSync isNetworkRequestSucceed false");
            requestCalculate();
        }
        return calculationResult;
    }

    /**
     * Clears charging engine cached settings from local preferences, stops the periodic
     * calculations and the location tracker.
     */
    public void reset() {
        // Clears the charging preferences, including the stored extras selection. The in-memory
        // driverExtrasFees is left as it is.
        if (contextRef!=null&&contextRef.get()!=null){
            clearPreferences(contextRef.get());
        }

        stopPeriodicCalculations();
        externalMeterPrice = 0;
        if (locationTracker != null) {
            locationTracker.stop(contextRef.get());
        }
    }

    public void startPeriodicCalculations(int delay) {
        periodicRunning = true;
        // Sent with no delay, so the first periodic run happens as soon as the handler is free.
        Message message = Message.obtain(handler, WHAT_PERIODIC_CALCULATION, delay, 0);
        handler.sendMessage(message);

        messagesCount.incrementAndGet();
        AppLogger.info("Starting periodic charging engine calculations. Number of messages:{}", messagesCount.get());
    }

    /**
     * Stop periodic calculations
     */
    public void stopPeriodicCalculations() {
        periodicRunning = false;
        // messagesCount goes up once per start and down once per stop that finds a pending
        // periodic message. Rescheduled messages are not counted.
        boolean hasPeriodicCalculationsPending = handler.hasMessages(WHAT_PERIODIC_CALCULATION);
        if (hasPeriodicCalculationsPending) {
            messagesCount.decrementAndGet();
        }
        handler.removeMessages(WHAT_PERIODIC_CALCULATION);
        AppLogger.info("Stopping periodic charging engine calculations. Clear all messages. Number of messages before count:{}", messagesCount.get());
    }

    /**
     * Stop handler, release the JavaScript meter
     */
    public void stopCalculations() {
        // Removes every pending message, including periodic, tolls, calculation and adapt
        // messages.
        handler.removeCallbacksAndMessages(null);

        if (javascriptMeter !=null){
            AppLogger.log("mJavascriptMeterComponent.releaseJavascriptEngine");
            javascriptMeter.release();
        }

    }

    public final boolean isPeriodicRunning() {
        return periodicRunning;
    }

    /**
     * Replaces the whole driver selection with the selected extras and persists it. A null list
     * stores an empty selection.
     */
    public void calcExtraFeeSummary(List<ExtraFee> originalExtraFees) {
        ArrayList<ExtraFeeSummary> summary = new ArrayList<>();
        if (originalExtraFees != null) {
            for (ExtraFee extra : originalExtraFees) {
                if (extra.isSelected()) {
                    // Cost is quantity times unit price. For example, value 3 with price 2.5 gives
                    // 7.5.
                    final double cost = extra.getValue() * extra.getPrice();
                    summary.add(new ExtraFeeSummary(extra.getName(), extra.getId(), extra.getValue(), cost, extra.getType()));
                }
            }
        }
        driverExtrasFees = summary;
        saveDriverExtras(contextRef.get(), driverExtrasFees);
        AppLogger.debug("calcExtraFeeSummary: mDriverExtrasFees{}", driverExtrasFees.toString());
    }

    /**
     * Appends the given locations to the ride path polyline stored in the preferences, on a background thread.
     */
    public final void saveTollsLocally(final List<Location> coordinates) {
        // Runs on a new thread. It reads the stored polyline, appends the new points in order and
        // writes the whole encoded polyline back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                appendTollsPolyline(coordinates);
            }
        }).start();
    }

    private void appendTollsPolyline(List<Location> coordinates) {
        synchronized (tollsPolylineLock) {
            List<LatLng> list = new ArrayList<>();
            for (Location coordinate : coordinates) {
                list.add(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
            }
            List<LatLng> decoded = PolyUtil.decode(PrefsHelper.getChargingEngineTollsPolyline(contextRef.get()));
            decoded.addAll(list);
            String tollsPoly = PolyUtil.encode(decoded);
            PrefsHelper.setChargingEngineTollsPolyline(contextRef.get(), tollsPoly);
        }
    }

    public final void saveDataLocally(long pickupTime, long dropOffTime, long arrivalTime,
                                   long willArriveAtTime, LocationCoordinate dropOffLocation, float drivingDistance, List<DriverStop> driverStops) {
        AppLogger.info("saveDataLocally: pickupTime={}, dropOffTime={}, arrivalTime={}, willArriveAtTime={}", pickupTime, dropOffTime, arrivalTime, willArriveAtTime);
        this.pickupTime = pickupTime;
        this.dropOffTime = dropOffTime;
        this.arrivalTime = arrivalTime;
        this.willArriveAtTime = willArriveAtTime;
        this.dropOffLocation = dropOffLocation;
        this.drivingDistanceMeters = drivingDistance;
        this.driverStops = driverStops;
    }

    /**
     * Runs on the looper thread given to the constructor and handles one message at a time. The
     * synchronized modifier also keeps it from overlapping with other synchronized calls on this
     * instance.
     */
    @Override
    public synchronized boolean handleMessage(Message msg) {
        boolean consumed = true;
        switch (msg.what) {
            case WHAT_PERIODIC_CALCULATION:
                try {
                    runLocalCalculation();
                } catch (V8ScriptExecutionException e) {
                    AppLogger.warn("WHAT_PERIODIC_CALCULATION got exception {}", e);
                }
                // Each run schedules the next one after intervalBetweenCalculations milliseconds.
                // With 0 or less, only the first run happens.
                if (intervalBetweenCalculations > 0 && periodicRunning) {
                    Message anotherMessage = Message.obtain(handler, WHAT_PERIODIC_CALCULATION, intervalBetweenCalculations, 0);
                    handler.sendMessageDelayed(anotherMessage, intervalBetweenCalculations);
                }
                break;

            case WHAT_PERFORM_FULL_CALCULATION:
                try {
                    if (locationTracker != null) {
                        // Tracked coordinates are popped and turned into crossed gateways before
                        // the calculation, so the local result includes the tolls found so far.
                        List<Location> locations = locationTracker.popCoordinates();
                        calculateTolls(locations);
                    }
                    runLocalCalculation();

                } catch (V8ScriptExecutionException e) {
                    AppLogger.warn("Failed to perform calculation using charging engine - {}", e);
                }
                // Counted down after a script failure too, so requestCalculate returns with
                // whatever result the failed run left.
                calculateLatch.countDown();
                break;

            case WHAT_PERFORM_ADAPT:
                // This local shadows the field, so the field is written through
                // this.calculationResult below.
                String calculationResult = (String) msg.obj;
                AppLogger.debug("Performing adapt: calculateNetworkResult {}", calculationResult);
                try {
                    // Keeps the extras of the result that is about to be replaced, so the original
                    // extras survive the adapt.
                    if (this.calculationResult != null) {
                        originalExtraFees = this.calculationResult.getExtras();
                    }
                    // Reports the previous local result before it is overwritten. Moving this
                    // after the assignment would report the network result twice.
                    reportCalculation("local");
                    this.calculationResult = calculateRideCost(calculationResult, getDbxUiDataAsJson());
                    reportCalculation("network");
                } catch (V8ScriptExecutionException e) {
                    // Clearing the result makes requestCalculateNetwork return false, and
                    // calculateMeterSync then falls back to a local calculation.
                    this.calculationResult = null;
                    AppLogger.warn("Failed to perform adapt using charging engine - {}", e);
                }
                adaptLatch.countDown();
                break;

            case WHAT_PERFORM_TOLLS_CALCULATION:
                try {
                    AppLogger.info("WHAT_PERFORM_TOLLS_CALCULATION, coordinates - {}", ((List<Location>) msg.obj).size());
                    // The cast requires the list passed to requestTollsCalculation to be an
                    // ArrayList.
                    calculateTolls((ArrayList<Location>) msg.obj);
                } catch (V8ScriptExecutionException e) {
                    AppLogger.warn("Failed to perform tolls calculation using charging engine - {}", e);
                }
                break;

            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    /**
     * Starts tracking locations for tolls calculation. Stored tolls data of another order is cleared,
     * otherwise the stored crossed gateways are restored.
     */
    public void startTollsCalculation(SystemSettings.Tolls tolls) {
        Context context = getContext();
        // Nothing is started when the application context has already been collected. Requires
        // order to be set.
        if (context != null) {
            AppLogger.info("startTollsCalculation, interval - {}, max speed - {}, segment points - {}", tolls.getIntervalSec(),
                    tolls.getMaxSpeedKph(), tolls.getSegmentPointsAmount());
            if (locationTracker != null) {
                locationTracker.stop(context);
            }
            locationTracker = new com.veldevia.dbx_lib.features.location.PathTracker("Tolls", tolls.getIntervalSec(), tolls.getMaxSpeedKph(),
                    tolls.getSegmentPointsAmount(), this);
            int savedOrderId = PrefsHelper.getChargingEngineOrderId(context);
            AppLogger.info("startTollsCalculation, old orderId - {}, current order id - {}", savedOrderId, order.getId());
            // Tolls data stored for a different order is cleared before restoring, so gateways
            // from an earlier ride are not charged again.
            if (savedOrderId != order.getId()) {
                locationTracker.clear(context);
                crossedGateways.clear();
                PrefsHelper.clearChargingEngineTolls(context);
            }
            parseTollsIds(PrefsHelper.getChargingEngineTollsIds(context));
            // Stored after the check, so a later start for the same order keeps and restores its
            // crossed gateways.
            PrefsHelper.setChargingEngineOrderId(context, order.getId());
            locationTracker.start(context);
        }
    }

    /**
     * Expects a non-null JSON object string whose values are arrays. An empty string leaves the
     * map unchanged. Keys read here replace existing entries instead of being appended.
     */
    public final void parseTollsIds(String mTollsJSONStr) {
        if (mTollsJSONStr.length() > 0) {
            AppLogger.debug("startTollsCalculation,tollsIds - {}", mTollsJSONStr);
            try {
                JSONObject gatewaysObject = new JSONObject(mTollsJSONStr);
                Iterator<String> iterator = gatewaysObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Type type = new TypeToken<List<Object>>() {
                    }.getType();
                    List<Object> toolsArray = new Gson().fromJson(gatewaysObject.optJSONArray(key).toString(), type);
                    crossedGateways.put(key, toolsArray);
                }
            } catch (JSONException e) {
                AppLogger.info("calculateTolls failed - {}", e);
            }
        }
    }

    // endregion

    // region Privates

    /**
     * Performs a local calculation using the charging engine and stores its result.
     * A failure is reported to the callback and rethrown.
     */
    public final void runLocalCalculation() {
        // A failure is reported with an empty message when the exception has none, then rethrown
        // so the handler's catch can log it.
        try {
            // calculateLocally returns null without charging data, which clears any earlier
            // result.
            calculationResult = calculateLocally();
        } catch (Exception e) {
            analyticsTracker.trackCalculationFailure(e.getMessage() == null ? "" : e.getMessage());
            throw e;
        }
    }

    /**
     * Sends the updated ODR, calculation data, UI data and crossed gateways to the JavaScript
     * calculator, and keeps the request for reportCalculation.
     */
    public CalculationResult calculateLocally() {
        AppLogger.log("calculationOrderCost, calculating locally");
        if (order != null && order.getChargingData() != null) {
            String odr = getUpdatedOdrAsJson();
            String calculationData = getCalculationDataAsJson();
            String uiData = getDbxUiDataAsJson();
            String crossedGateways = getCrossedGatewaysAsJson();
            calculationRequest = new CalculationOrder(odr, calculationData, uiData, crossedGateways);
            return getJavascriptMeter().calculateAndAdaptOrderCost(calculationRequest, analyticsTracker);
        } else {
            AppLogger.error("calculationOrderCost was called when order not yet contains charging data");
            return null;
        }
    }

    public final void calculateTolls(List<Location> locations) {
        AppLogger.log("calculateTolls");
        String coordinatesAsJson = coordinatesToJson(locations);
        String calculationData = getCalculationDataAsJson();
        AppLogger.debug("coordinatesAsJson - {}", coordinatesAsJson);
        final Map<String, List<Object>> crossedGatewaysLocal = getJavascriptMeter().calculateCrossedGateways(coordinatesAsJson, calculationData);
        mergeCrossedGateways(crossedGatewaysLocal);

        // The whole merged map is persisted after every calculation so startTollsCalculation can
        // restore it for the same order.
        Type type = new TypeToken<Map<String, List<Object>>>(){}.getType();
        String keyValue = new Gson().toJson(crossedGateways, type);
        PrefsHelper.setChargingEngineTollsIds(contextRef.get(), keyValue);
    }

    /**
     * Builds a JSON array of [lat, lon] pairs. For example, two locations give "[[1.0, 2.0], [3.0,
     * 4.0]]".
     */
    public final String coordinatesToJson(List<Location> coordinates) {
        StringBuilder coordinatesStringBuilder = new StringBuilder();
        coordinatesStringBuilder.append("[");
        for (Location coordinate : coordinates) {
            coordinatesStringBuilder.append("[")
                    .append(coordinate.getLatitude()).append(", ")
                    .append(coordinate.getLongitude()).append("]").append(", ");
        }
        int length = coordinatesStringBuilder.length();
        // Removes the trailing ", " after the last pair. An empty list leaves only "[", so the
        // result is "[]".
        if (length > 1) {
            coordinatesStringBuilder.delete(length - 2, length);
        }
        coordinatesStringBuilder.append("]");
        return coordinatesStringBuilder.toString();
    }


    @Override
    public void onLocationsChanged(List<Location> coordinates) {
        requestTollsCalculation(coordinates);
        saveTollsLocally(coordinates);
    }

    public boolean hasCalculationResult() {
        return calculationResult != null;
    }

    /**
     * Add meter payment to the payment list reported to the server
     * @param mode service payment mode
     * @param paymentSum target payment sum in money
     */
    public void addMeterPayment(int mode, double paymentSum) {
        if (meterPayments == null) {
            meterPayments = new ArrayList<>();
        }
        MeterPayment meterPayment = new MeterPayment(mode, paymentSum);
        // A payment equal to one already in the list is not added again.
        if (!meterPayments.contains(meterPayment)) {
            meterPayments.add(meterPayment);
        }
    }

    /**
     * Adapts a calculation result using the charging engine.
     *
     * @param configuration calculation result to adapt
     * @param data  DBX UI data
     */
    public CalculationResult calculateRideCost(String configuration, String data) {
        CalculationResult result = getJavascriptMeter().adaptCalculation(configuration, data);
        if (result != null) {
            AppLogger.info("Ride cost calculation finished. Customer total price for display: {}, Supplier total price for display: {}," +
                            " Total cost for charge: {}, Total driving cost for charge: {}, Waiting cost: {} Driving cost: {}, Extras: {}",
                    result.getCustomerTotalForDisplay(),
                    result.getSupplierTotalForDisplay(), result.getTotalCostForCharge(),
                    result.getDrivingCostForCharge(), result.getWaitingCost(), result.getDrivingCost(), result.getExtras());
            AppLogger.log("Full CalculationResult: " + result.toString());
        } else {
            AppLogger.log("Full CalculationResult is Null");
        }
        return result;
    }

    /**
     * Build actual ODR from the locally saved ride data.
     *
     * @return {@link ODR} object for server request
     */
    public ODR buildUpdatedOdr() {
        AppLogger.info("getUpdatedODR: pickupTime={}, dropOffTime={}, arrivalTime={}, willArriveAtTime={}", pickupTime, dropOffTime, arrivalTime, willArriveAtTime);
        ODR jsonOrder = new ODR();

        // Times are held in seconds and converted to milliseconds for Date. For example, 90
        // becomes Date(90000). Zero or negative times are left out of the ODR.
        if (pickupTime > 0) {
            jsonOrder.setStartedAt(DateFormatter.format(new Date(pickupTime * 1000)));
        }
        if (dropOffTime > 0) {
            jsonOrder.setEndedAt(DateFormatter.format(new Date(dropOffTime * 1000)));
        }
        if (willArriveAtTime > 0) {
            jsonOrder.setWillArriveAt(DateFormatter.format(new Date(willArriveAtTime * 1000)));
        }
        if (arrivalTime > 0) {
            jsonOrder.setArrivedAt(DateFormatter.format(new Date(arrivalTime * 1000)));
        }
        if (drivingDistanceMeters > 0) {
            jsonOrder.setDrivingDistanceMeters(drivingDistanceMeters);
        }
        if (dropOffLocation != null) {
            ODR.DropOff dropOff = new ODR.DropOff();
            dropOff.setLatitude(dropOffLocation.getLatitude());
            dropOff.setLongitude(dropOffLocation.getLongitude());

            jsonOrder.setDropOff(dropOff);
        }

        // With no driver selection, the extras list of the new ODR is cleared instead of being
        // set.
        if (driverExtrasFees != null && driverExtrasFees.size() > 0) {
            jsonOrder.setExtras(driverExtrasFees);
        } else {
            jsonOrder.getExtras().clear();
        }
        // Only a positive price is sent, as its decimal string. For example, 12.5 is sent as
        // "12.5". reset sets the price to 0, which drops it from the ODR.
        if (externalMeterPrice > 0) {
            jsonOrder.setTaxiMeter(String.valueOf(externalMeterPrice));
        }

        if (driverStops != null && driverStops.size() > 0) {
            jsonOrder.setDriverStops(driverStops);
        }

        // ride path
        String tollsPathPoly = PrefsHelper.getChargingEngineTollsPolyline(contextRef.get());
        // The ride path is read from the polyline that saveTollsLocally appends to.
        if (!StringUtils.isEmpty(tollsPathPoly)) {
            jsonOrder.setRidePathRecord(tollsPathPoly);
        }
        return jsonOrder;
    }

    public final String getUpdatedOdrAsJson() {
        ODR odr = buildUpdatedOdr();
        String orderJson = null;
        if (odr != null) {
            AppLogger.logWithTag("Net", "getUpdatedODRAsJson, ODR - {}", odr);
            // Dates use the pattern yyyy-MM-dd'T'HH:mm:ssZ and field names are written in lower
            // case with underscores.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(LocationCoordinate.class, new LocationCoordinateDeserializer())
                    .registerTypeAdapter(DriverStop.class,new DriverStopSerializer())
                    .create();
            orderJson = gson.toJson(odr);
        }
        return orderJson;
    }

    /**
     * Builds the ride report from the given times and coordinates. Returns null if building the
     * JSON fails.
     */
    public JSONObject buildRideJsonParams(long willArriveAt, long pickupTime, long arrivalTime, long dropOffTime, double latitude, double longitude, float drivingDistance) {
        AppLogger.info("buildRideJsonParams received: pickupTime={}, dropOffTime={}, arrivalTime={}, willArriveAtTime={}", pickupTime, dropOffTime, arrivalTime, willArriveAt);
        AppLogger.info("buildRideJsonParams local: mPickupTime={}, mDropOffTime={}, mArrivalTime={}, mWillArriveAtTime={}", this.pickupTime, this.dropOffTime, this.arrivalTime, this.willArriveAtTime);
        JSONObject result = null;
        try {
            JSONObject reportObject = new JSONObject();
            // With no result yet, the local calculation runs on the calling thread rather than on
            // the handler, and its exceptions are rethrown from here.
            synchronized (this) {
                if (calculationResult == null) {
                    runLocalCalculation();
                }
            }
            if (calculationResult != null) {
                reportObject.put("meterCost", calculationResult.getDrivingCostForCharge());
            }

            // put actions
            JSONArray jsonArray = new JSONArray();
            if (getExtraFeeSummaries() != null) {
                for (ExtraFeeSummary extraFees : getExtraFeeSummaries()) {
                    JSONObject jsonAction = new JSONObject();
                    jsonAction.put("id", extraFees.getId());
                    jsonAction.put("value", extraFees.getQuantity());
                    jsonAction.put("cost", extraFees.getCost());

                    jsonArray.put(jsonAction);
                }
            }
            reportObject.put("actions", jsonArray);


            reportObject.put("driving_distance_meters", drivingDistance);
            if (calculationResult != null) {
                reportObject.put("totalCost", calculationResult.getTotalCostForCharge());
            }

            // will_arrive, arrived, started, ended
            JSONObject timesObject = new JSONObject();
            if (willArriveAt > 0) {
                timesObject.put("will_arrive_at", willArriveAt);
            }

            timesObject.put("arrived_at", arrivalTime);
            timesObject.put("started_at", pickupTime);
            timesObject.put("ended_at", dropOffTime);
            reportObject.put("times", timesObject);

            JSONObject coordinatesObject = new JSONObject();
            coordinatesObject.put("lat", latitude);
            coordinatesObject.put("lon", longitude);
            reportObject.put("coordinates", coordinatesObject);

            JSONArray paymentArray = new JSONArray();
            if (meterPayments != null) {
                for (MeterPayment p : meterPayments) {
                    JSONObject jsonAction = new JSONObject();
                    jsonAction.put("method", p.getUnits());
                    paymentArray.put(jsonAction);
                }
            }
            reportObject.put("payment", paymentArray);

            String json = getUpdatedOdrAsJson();
            if (!StringUtils.isEmpty(json)) {
                reportObject.put("odr", new JSONObject(json));
            }

            result = reportObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Serializes the calculation data of the order's charging data.
     * @return the JSON string, or an empty string on failure
     */
    public String getCalculationDataAsJson() {
        String calculationData;
        try {
            Gson gson = new Gson();
            // A missing order or missing charging data is caught here as well, and yields an empty
            // string.
            calculationData = gson.toJson(order.getChargingData().getCalculationData());
        } catch (Exception e) {
            AppLogger.recordException(new Throwable("Failed to parse Calculation Data", e));
            AppLogger.logValue("ChargingEngine.getCalculationDataAsJson", (order == null) ? "Order is null" : new Gson().toJson(order));
            AppLogger.warn("Failed to parse Calculation Data {0}", e);
            calculationData = "";
        }
        return calculationData;
    }

    /**
     * Serializes the DBX UI data of the order's charging data.
     * @return the JSON string, or an empty string on failure
     */
    public String getDbxUiDataAsJson() {
        String calculationData;
        try {
            Gson gson = new Gson();
            calculationData = gson.toJson(order.getChargingData().getDbxUiData());
        } catch (Exception e) {
            AppLogger.recordException(new Throwable("Failed to parse DBX UI Data", e));
            AppLogger.warn("Failed to parse DBX UI Data {0}", e);
            calculationData = "";
        }
        return calculationData;
    }

    public final String getCalculationResultAsJson() {
        Gson gson = new Gson();
        return gson.toJson(calculationResult);
    }

    public CalculationResult getCalculationResult() {
        return calculationResult;
    }

    public boolean hasBreakdownData() {
        return calculationResult != null && calculationResult.getBreakdownData() != null;
    }

    public boolean hasTotal() {
        return calculationResult != null && calculationResult.getBreakdownData() != null && calculationResult.getBreakdownData().getTotal() != null;
    }

    @NonNull
    public final String getCrossedGatewaysAsJson() {
        AppLogger.info("calculationOrderCost, crossedGateways.size() - {}", crossedGateways.size());
        JsonObject jsonObjectBuilder = new JsonObject();
        if (crossedGateways != null && !crossedGateways.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, List<Object>>>(){}.getType();
            jsonObjectBuilder.add("crossed_gateways", gson.toJsonTree(crossedGateways, type));
        }

        return jsonObjectBuilder.toString();
    }

    /**
     * Creates the calculator lazily. An invalid calculator is released before it is replaced.
     */
    public @NonNull ChargingCalculator getJavascriptMeter() {
        if (javascriptMeter == null || !javascriptMeter.isReady()) {
            if (javascriptMeter != null) {
                //so script's resources will be released properly at once
                javascriptMeter.release();
                javascriptMeter = null;
            }
            javascriptMeter = JsChargingCalculator.create(javaScriptFilePath, analyticsTracker);
        }
        return javascriptMeter;
    }

    /**
     * Matches driver selections to extras by id and marks them selected. Extras without a matching
     * selection are left as they are and never deselected.
     */
    public final void applyExtraFeeSummaries() {
        if (driverExtrasFees != null) {
            for (ExtraFee extra : originalExtraFees) {
                for (ExtraFeeSummary summary : driverExtrasFees) {
                    if (summary.getId() == extra.getId()) {
                        if (summary.getQuantity() > 0) {
                            extra.setPrice(summary.getCost() / summary.getQuantity());
                        }
                        extra.setSelected(true);
                        extra.setValue(summary.getQuantity());
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "ChargingEngine{" +
                "mHandler=" + handler +
                ", mIntervalBetweenCalculations=" + intervalBetweenCalculations +
                ", mProtocol=" + protocol +
                ", mJavaScriptFilePath='" + javaScriptFilePath + '\'' +
                ", mPaymentList=" + meterPayments +
                ", mCalculationResult=" + calculationResult +
                ", mOrder=" + order +
                ", mOriginalExtrasFees=" + originalExtraFees +
                ", mDriverExtrasFees=" + driverExtrasFees +
                ", mIsPeriodicCalculationRunning=" + periodicRunning +
                ", mPickupTime=" + pickupTime +
                ", mDropOffTime=" + dropOffTime +
                ", mArrivalTime=" + arrivalTime +
                ", mWillArriveAtTime=" + willArriveAtTime +
                ", mDropOffLocation=" + dropOffLocation +
                ", mCalculateLatch=" + calculateLatch +
                ", mAdaptLatch=" + adaptLatch +
                ", mContext=" + contextRef +
                ", messagesCount=" + messagesCount +
                ", mExternalMeterPrice=" + externalMeterPrice +
                ", mJavascriptMeterComponent=" + javascriptMeter +
                ", mDrivingDistanceMeters=" + drivingDistanceMeters +
                ", mDriverStopsList=" + driverStops +
                ", crossedGateways =" + crossedGateways +
                '}';
    }

    public final void reportCalculation(String source) {
        // Nothing is reported while there is no result.
        if (calculationResult != null){
            JSONObject odr = null;
            JSONObject calculationOrder = null;
            JSONObject dbxUISettings = null;
            JSONObject crossedGateways = null;
            JSONObject result = DateConverter.stringToJson(getCalculationResultAsJson());
            // A local report includes the inputs of the last local calculation. Other sources
            // report only the current ODR.
            if (source.equals("local") && calculationRequest != null){
                calculationOrder = DateConverter.stringToJson(calculationRequest.getCalculationData());
                odr = DateConverter.stringToJson(calculationRequest.getOdr());
                dbxUISettings = DateConverter.stringToJson(calculationRequest.getDbxUiData());
                crossedGateways = DateConverter.stringToJson(calculationRequest.getCrossedGateways());

            }else {
                odr = DateConverter.stringToJson(getUpdatedOdrAsJson());
            }
            analyticsTracker.trackCalculationSuccess(order.getId(),result,odr,source,isShowCounter(),calculationOrder,dbxUISettings,crossedGateways);
            AppLogger.logWithTag("calculation success: source: {} result: {} odr: {}, priceModel: {}, areasFixedPrice: {}, crossedGateways: {}", source,result,odr,calculationOrder,dbxUISettings,crossedGateways);
        }

    }

    /**
     * Appends lists per key and keeps duplicates. For example, {"a":[1]} merged with
     * {"a":[2],"b":[3]} gives {"a":[1,2],"b":[3]}.
     */
    public final void mergeCrossedGateways(Map<String, List<Object>> crossedGatewaysToMerge){
        for (Map.Entry<String, List<Object>> entry :crossedGatewaysToMerge.entrySet()) {
            List<Object> oldList = crossedGateways.get(entry.getKey());
            // The stored list is updated in place, so the map entry and oldList are the same
            // object.
            if (oldList==null)oldList = new ArrayList<>();
            oldList.addAll(entry.getValue());
            crossedGateways.put(entry.getKey(),oldList);
        }
    }

    // endregion
}
