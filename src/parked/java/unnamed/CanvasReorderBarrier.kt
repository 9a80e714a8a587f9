/*
 * Switches a Canvas between reorder and in-order drawing barriers. From Android Q onward it
 * delegates to ReorderBarrierApi29. On older versions it resolves the hidden Canvas methods by
 * reflection once, caches them in the object's fields and reuses them on later calls. A failed
 * lookup leaves its method null, and later calls then do nothing for that case.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.os.Build
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object CanvasReorderBarrier {
    /**
     * Set after the first lookup attempt whether or not it succeeded, so a failed lookup is never
     * retried.
     */
    private var reflectionReady = false
    private var insertReorderBarrierMethod: Method? = null
    private var insertInorderBarrierMethod: Method? = null

    @SuppressLint("SoonBlockedPrivateApi")
    fun setReorderBarrierEnabled(canvas: Canvas, enable: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ReorderBarrierApi29.setReorderBarrierEnabled(canvas, enable)
            return
        }

        if (!reflectionReady) {
            try {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    // The hidden methods are looked up through a reflective call to getDeclaredMethod
                    val getDeclaredMethodMethod = Class::class.java.getDeclaredMethod(
                        "getDeclaredMethod", String::class.java, Array<Class<*>>::class.java
                    )
                    insertReorderBarrierMethod = getDeclaredMethodMethod.invoke(
                        Canvas::class.java, "insertReorderBarrier", arrayOf<Class<*>?>()
                    ) as Method
                    insertInorderBarrierMethod = getDeclaredMethodMethod.invoke(
                        Canvas::class.java, "insertInorderBarrier", arrayOf<Class<*>?>()
                    ) as Method
                } else {
                    // Below Android P the hidden methods are looked up directly with
                    // getDeclaredMethod.
                    insertReorderBarrierMethod =
                        Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                    insertInorderBarrierMethod =
                        Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                }
                // Without setAccessible the invoke calls below would fail with
                // IllegalAccessException for these non-public methods.
                insertReorderBarrierMethod?.setAccessible(true)
                insertInorderBarrierMethod?.setAccessible(true)
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            } catch (e: NoSuchMethodException) {
            }
            reflectionReady = true
        }

        // enable selects insertReorderBarrier and disable selects insertInorderBarrier. Reflection
        // errors during the call are swallowed, so the canvas is left unchanged.
        try {
            if (enable && insertReorderBarrierMethod != null) {
                insertReorderBarrierMethod!!.invoke(canvas)
            }
            if (!enable && insertInorderBarrierMethod != null) {
                insertInorderBarrierMethod!!.invoke(canvas)
            }
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }
    }
}
