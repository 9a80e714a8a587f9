/*
 * Built-ins base running on a lock-based storage manager, optionally creating its module during
 * construction.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class DefaultBuiltIns @JvmOverloads
constructor(
    withExtraBuiltinFunctions: Boolean = true
) : BuiltInsBase(LockBasedStorageManager("DefaultBuiltIns")) {

    init {
        if (withExtraBuiltinFunctions) {
            createModule(false)
        }
    }

    companion object Companion {
        /**
         * Lazy, so the shared instance is built on first access, with the module created.
         */
        val instance: DefaultBuiltIns by lazy { DefaultBuiltIns() }
    }
}
