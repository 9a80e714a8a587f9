package unnamed

import org.koin.core.Koin as StoreOwner
import org.koin.java.KoinJavaComponent

class ServiceLocator(private val _koin: StoreOwner) {

    /**
     * Starts empty; keys are strings and values are non-null.
     */
    private val properties: HashMap<String, Any> = HashMap()

    /**
     * Lookups from the root Koin scope, for classes that are not Koin components.
     */
    companion object {
        @JvmStatic
        fun <T : Any> get(clazz: Class<T>): T = KoinJavaComponent.get(clazz)

        @JvmStatic
        fun <T : Any> getInstance(clazz: Class<T>): T = KoinJavaComponent.get(clazz)

        @JvmStatic
        fun <T : Any> resolveFromRoot(clazz: Class<T>): T = KoinJavaComponent.get(clazz)
    }
}
