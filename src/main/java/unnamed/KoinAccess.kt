package unnamed

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * The app's Koin graph, for classes that resolve their dependencies themselves.
 */
object KoinAccess {
    @JvmStatic
    fun getKoin(component: Any): Koin = GlobalContext.get()
}
