package unnamed

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.java.KoinJavaComponent

/**
 * Koin lookups for Java callers: from the root scope at once, or lazily from a component's scope
 * (as Kotlin's `by inject()`).
 */
object DependencyDefinitions {
    @JvmStatic
    fun <T : Any> resolveFromRoot(clazz: Class<T>): T = KoinJavaComponent.get(clazz)

    @JvmStatic
    fun <T : Any> resolveFromKoin(clazz: Class<T>, qualifier: Qualifier?): T = KoinJavaComponent.get(clazz, qualifier)

    @JvmStatic
    fun <T : Any> resolveDefault(callbacks: ComponentCallbacks, clazz: Class<T>): Lazy<T> =
        resolveLazy(callbacks, clazz, null, null)

    @OptIn(KoinInternalApi::class)
    @JvmStatic
    fun <T : Any> resolveLazy(
        callbacks: ComponentCallbacks,
        clazz: Class<T>,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?
    ): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        callbacks.getKoinScope().get(clazz.kotlin, qualifier, parameters)
    }
}

/**
 * Kotlin form of [DependencyDefinitions.resolveFromRoot].
 */
fun <T : Any> resolve(clazz: Class<T>): T = KoinJavaComponent.get(clazz)

/** The weekly earnings screen's names for [resolve] and [DependencyDefinitions.resolveDefault]. */
fun <T : Any> getDependency(clazz: Class<T>): T = resolve(clazz)

fun <T : Any> ComponentCallbacks.injectInjector(clazz: Class<T>): Lazy<T> = DependencyDefinitions.resolveDefault(this, clazz)
