/*
 * Evaluated scripts and called functions share one Rhino scope, made on the first call and kept
 * afterwards, so functions defined by evaluate stay callable through callFunction. Both reset and
 * release only drop that scope, so the next call starts with fresh standard objects.
 */
package shadows

import com.eclipsesource.v8.V8ScriptExecutionException
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import unnamed.JsScriptEngine

/**
 * Stand-in for the device's V8 runtime under Robolectric (J2V8 ships Android native libraries only): JsScriptEngine's
 * calls run the charging engine script in Rhino, a JavaScript engine on the JVM. A script error comes out as V8's
 * V8ScriptExecutionException, as on the device. Registered in robolectric.properties (shadows=).
 */
@Implements(JsScriptEngine::class, isInAndroidSdk = false)
class ShadowJsScriptEngine {
    private var scope: ScriptableObject? = null

    private fun <T> run(block: (Context, ScriptableObject) -> T): T {
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            return block(cx, scope ?: cx.initStandardObjects().also { scope = it })
        } catch (e: RhinoException) {
            throw V8ScriptExecutionException::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
                String::class.java, String::class.java, Int::class.java, Int::class.java, String::class.java, Throwable::class.java)
                .apply { isAccessible = true }
                .newInstance(e.sourceName(), e.lineNumber(), e.details(), e.lineSource(), e.columnNumber(), e.columnNumber(), e.scriptStackTrace, e)
        } finally {
            Context.exit()
        }
    }

    @Implementation
    @Synchronized
    fun evaluate(script: String) {
        run { cx, s -> cx.evaluateString(s, script, JsScriptEngine.SCRIPT_FILE_NAME, 1, null) }
    }

    @Implementation
    @Synchronized
    fun callFunction(objectPath: String, functionName: String, vararg args: Any?): String? = run { cx, s ->
        var target: Scriptable = s
        objectPath.split(".").forEach { target = ScriptableObject.getProperty(target, it) as Scriptable }
        val function = ScriptableObject.getProperty(target, functionName) as Function
        val params = args.map { if (it == null || it is Number || it is Boolean) it else it.toString() }.toTypedArray()
        val result = function.call(cx, s, target, params)
        if (result == null || result is Undefined) null else Context.toString(result)
    }

    @Implementation
    @Synchronized
    fun reset() {
        scope = null
    }

    @Implementation
    @Synchronized
    fun release() {
        scope = null
    }
}
