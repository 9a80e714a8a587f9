/*
 * Offers overridable helpers: a Random factory, and an addSuppressed call that goes through
 * reflection. The reflective Method is looked up once, when SuppressedMethods is first used. If it
 * cannot be found, the call does nothing instead of failing.
 */
package unnamed

import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableUtil {
    /**
     * Open so a subclass can return a different Random implementation.
     */
    open fun createRandom(): Random{
        return PlatformRandom()
    }
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressedMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            // Because of the &&, single() runs only on methods named addSuppressed. If no match is
            // found, the property stays null and addSuppressedSafely skips the call.
            this.addSuppressedMethod = methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }
            this.getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
