package unnamed;

/**
 * Runs a script and calls its functions (JsScriptEngine on V8).
 */
public interface ScriptEngine {
    /** Runs the script, defining what it declares. */
    void evaluate(String script);

    /**
     * Calls the function of the object at the dotted path (e.g. "Opal.ChargingCalculator.$$scope.API.DBX")
     * with the arguments given, and returns its result as text.
     */
    String callFunction(String objectPath, String functionName, Object... args);

    /** Drops everything evaluated so far. */
    void reset();

    void release();
}
