/*
 * Runs JavaScript in a lazily created V8 runtime and calls functions on nested script objects by
 * dotted path, returning each result as text. The methods are synchronized and share the one
 * runtime field. reset and release drop the runtime, and the next call builds an empty one.
 */
package unnamed;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;

/**
 * ScriptEngine on a J2V8 runtime. V8 is bound to the thread that created it, so the engine must be
 * used from one thread (the charging engine's looper); the runtime is made on first use.
 */
public class JsScriptEngine implements ScriptEngine {
    /** The charging engine script, as downloaded into the app's files. */
    public static final String SCRIPT_FILE_NAME = "charging_engine.js";

    private V8 runtime;

    private V8 runtime() {
        // A released runtime is replaced as well as a missing one, so any call after release
        // works, but it sees none of the scripts evaluated earlier.
        if (runtime == null || runtime.isReleased()) {
            runtime = V8.createV8Runtime();
        }
        return runtime;
    }

    @Override
    public synchronized void evaluate(String script) {
        runtime().executeVoidScript(script);
    }

    @Override
    public synchronized String callFunction(String objectPath, String functionName, Object... args) {
        // The walk starts at the global object, which is never released here. Each object fetched
        // along the path is released as soon as the next one is fetched, so only the final target
        // is still held. For "a.b", a is released once b is obtained.
        V8Object target = runtime();
        V8Object owned = null;
        V8Array params = new V8Array(runtime());
        try {
            for (String part : objectPath.split("\\.")) {
                V8Object next = target.getObject(part);
                if (owned != null) {
                    owned.release();
                }
                owned = next;
                target = next;
            }
            for (Object arg : args) {
                if (arg == null) {
                    params.pushNull();
                } else if (arg instanceof Integer) {
                    params.push((Integer) arg);
                } else if (arg instanceof Double || arg instanceof Float) {
                    params.push(((Number) arg).doubleValue());
                } else if (arg instanceof Boolean) {
                    params.push((Boolean) arg);
                } else {
                    params.push(String.valueOf(arg));
                }
            }
            Object result = target.executeFunction(functionName, params);
            // The text is taken before the result is released, because a released V8 value can no
            // longer be read.
            String text = result == null ? null : String.valueOf(result);
            if (result instanceof V8Value) {
                ((V8Value) result).release();
            }
            return text;
        } finally {
            // This runs even when the path lookup or the call throws, so the argument array and
            // the held target are always freed.
            params.release();
            if (owned != null) {
                owned.release();
            }
        }
    }

    @Override
    public synchronized void reset() {
        // Scripts must be evaluated again after a reset, because the next runtime starts empty.
        release();
    }

    @Override
    public synchronized void release() {
        if (runtime != null && !runtime.isReleased()) {
            runtime.release(false);
        }
        runtime = null;
    }
}
