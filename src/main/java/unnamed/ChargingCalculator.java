package unnamed;

import com.veldevia.dbx_lib.model.CalculationResult;

import java.util.List;
import java.util.Map;

/**
 * Calculates the cost of an order on the device (the charging engine script, see
 * JsChargingCalculator).
 */
public interface ChargingCalculator {
    /** True once the script is loaded and the calculator can be used. */
    boolean isReady();

    CalculationResult calculateAndAdaptOrderCost(CalculationOrder calculationOrder, AnalyticsTracker analyticsTracker);

    /** Adapts a calculation the server made (JSON) with the parameters given (JSON). */
    CalculationResult adaptCalculation(String calc, String params);

    /** The toll gateways the driven paths crossed, by gateway id. */
    Map<String, List<Object>> calculateCrossedGateways(String paths, String jsonPlacemarks);

    void release();
}
