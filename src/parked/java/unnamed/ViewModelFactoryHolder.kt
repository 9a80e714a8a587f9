/*
 * Exposes one shared ViewModelProvider.Factory built when the object initializes, registering only
 * a StopsViewModel initializer that ignores its creation extras.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

object ViewModelFactoryHolder {
    @JvmStatic
    fun getFactory(): ViewModelProvider.Factory {
        return FACTORY
    }

    @JvmField
    val FACTORY: ViewModelProvider.Factory = run {
        val initializer = ViewModelFactoryBuilder()
        initializer.addInitializer(JavaClassBridge.getKotlinClass(StopsViewModel::class.java)) { extras -> StopsViewModel() }
        initializer.build()
    }
}
