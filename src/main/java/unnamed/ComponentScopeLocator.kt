package unnamed

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/**
 * The Koin scope of an Android component: the activity's or fragment's own scope when it has one,
 * else the root scope.
 */
object ComponentScopeLocator {
    @OptIn(KoinInternalApi::class)
    @JvmStatic
    fun scopeOf(callbacks: ComponentCallbacks): Scope = callbacks.getKoinScope()
}
