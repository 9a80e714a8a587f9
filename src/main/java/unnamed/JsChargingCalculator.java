/*
 * Runs cost calculations by calling functions in a script loaded into a script engine, and turns
 * the JSON strings it returns into Java objects. `create` builds the engine and loads the script
 * file from the given directory. It marks the calculator ready only when that script evaluates
 * without error. Each calculation call passes string arguments to a function under the same script
 * namespace path and parses the reply with the shared Gson instance. `release` shuts the engine
 * down and clears the ready flag, so callers should check `isReady` before calculating.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.GsonBuilder;
import androidx.annotation.NonNull;

import com.veldevia.dbx_lib.model.CalculationResult;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.transport.DriverStopSerializer;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link JsChargingCalculator} is an implementation of {@link ChargingCalculator} using a javascript engine
 * to perform the cost calculation
 */
public class JsChargingCalculator implements ChargingCalculator {

    public final ScriptEngine engine;

    public final Gson gson;

    /**
     * Starts false and changes only through `setReady`: `create` sets it from the load result and
     * `release` sets it back to false.
     */
    public boolean ready = false;

    public JsChargingCalculator(ScriptEngine scriptEngine) {
        engine = scriptEngine;
        // Gson maps camelCase field names to underscore keys, so a field `orderParams` reads and
        // writes the JSON key `order_params`; `DriverStop` values use their own serializer.
        gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ChargingTypeAdapterFactory())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(DriverStop.class, new DriverStopSerializer()).create();
    }

    @NonNull
    public static JsChargingCalculator create(String sdcardSPath, AnalyticsTracker analyticsTracker) {
        AppLogger.info("Creating JavaScript component");
        final JsScriptEngine jsEngine = new JsScriptEngine();
        JsChargingCalculator jsCalc = new JsChargingCalculator(jsEngine);
        File file = new File(sdcardSPath, JsScriptEngine.SCRIPT_FILE_NAME);
        //load from file
        try {
            // If the file is missing, the ready flag stays false and the calculator is still
            // returned, so the caller learns of the failure only through `isReady`.
            jsCalc.setReady(jsCalc.loadScript(new FileInputStream(file), analyticsTracker));
        } catch (FileNotFoundException e) {
            AppLogger.warn("File {} not exists", JsScriptEngine.SCRIPT_FILE_NAME);
            AppLogger.errorWithTag("MeterManager", "charging_engine.js file doesnt exist - {}", e);
        }
        return jsCalc;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public CalculationResult adaptCalculation(String calc, String params) {
        // Any failure in the script call or in parsing is logged and ends in a null result instead
        // of an exception.
        try {
            String adaptJson =
                    engine.callFunction("Opal.ChargingCalculator.$$scope.API.DBX", "$adapt", calc, params);
            return gson.fromJson(adaptJson, CalculationResult.class);
        } catch (Exception e) {
            AppLogger.errorWithTag("MeterManager", "Error adapting calculation - {}", e);
        }
        return null;
    }

    @Override
    public void release() {
        engine.release();
        setReady(false);
    }

    @Override
    public CalculationResult calculateAndAdaptOrderCost(CalculationOrder calculationOrder, AnalyticsTracker analyticsTracker) {
        String res = engine.callFunction("Opal.ChargingCalculator.$$scope.API.DBX", "$calculate_and_adapt",
                calculationOrder.getOdr(), calculationOrder.getOrderParams(),
                calculationOrder.getRouteData(), calculationOrder.getSettings());
        // A null or empty reply is only tracked and logged; execution still reaches the parse, and
        // Gson returns null for such input, so the caller gets null.
        if (res == null || res.isEmpty()) {
            analyticsTracker.trackCalculationFailure("null or empty calculation result");
            AppLogger.info("Opal.ChargingCalculator.$$scope.API.DBX returned null or empty calculation result");
            AppLogger.debug("odr for calculations was {}", calculationOrder.getOdr());
            AppLogger.warn("ODR", calculationOrder.getOdr());
            AppLogger.recordException(new IllegalStateException("calculateAndAdaptOrderCost returned null"));
        }
        return gson.fromJson(res, CalculationResult.class);
    }

    @Override
    public Map<String, List<Object>> calculateCrossedGateways(String paths, String jsonPlacemarks) {
        // Created before the try block so that a failure returns an empty map, or the entries
        // added before the failure.
        final Map<String, List<Object>> newCrossedGateways = new HashMap<>();
        try {
            final String res = engine.callFunction("Opal.ChargingCalculator.$$scope.API.DBX",
                    "$calculate_crossed_gateways", paths, jsonPlacemarks);

            JSONObject json = new JSONObject(res);
            newCrossedGateways.clear();
            Iterator<String> keys = json.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next();
                Type crossedGatewayListType = new TypeToken<List<Object>>() {
                }.getType();
                // Each key's array is re-serialized and parsed into a generic list. A key whose
                // value is not an array makes `optJSONArray` return null, and the call on it lands
                // in the general catch, keeping the earlier keys.
                newCrossedGateways.put(key, (List<Object>) gson.fromJson(json.optJSONArray(key).toString(), crossedGatewayListType));
            }
        } catch(JSONException ex) {
            AppLogger.error("calculateTolls failed - {}", ex);
        } catch(Exception ex) {
            AppLogger.severe("Error calculating tolls - {}", ex);
        }
        return newCrossedGateways;
    }

    public void resetEngine() {
        engine.reset();
    }

    public boolean loadScript(InputStream is, AnalyticsTracker analyticsTracker) {
        try {
            String chargingCalculatorJS = InputStreamUtils.readString(is);
            // The read happens before the reset, so an unreadable stream leaves the current script
            // loaded. The reset clears the old definitions before the new script is evaluated.
            resetEngine();
            engine.evaluate(chargingCalculatorJS);
        } catch (Exception e) {
            // An exception may carry a null message, so an empty string is sent in its place.
            analyticsTracker.trackErrorMessage(e.getMessage() == null ? "" : e.getMessage());
            AppLogger.errorWithTag("MeterManager", "Unable to load ChargingEngine JS - {}", e);
            return false;
        }
        return true;
    }

    public void setReady(boolean isReady) {
        ready = isReady;
    }


}
