/*
 * Holds a MemberScope built lazily by the storage manager from getScope, so the callback does not
 * run at construction but only when scope is first read.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class LazyScopeHolder @JvmOverloads constructor(
    storageManager: StorageManager = LockBasedStorageManager.e,
    getScope: Callback0<MemberScope>
) : MemberScopeBase() {

    private val scopeDelegate = storageManager.createLazyValue(ScopeComputation(getScope))

    override val scope: MemberScope get() = scopeDelegate.invoke()

    companion object {

        @JvmStatic
        fun resolveScope(getScope: Callback0<MemberScope>): MemberScope {
            val scope = getScope()

            return if (scope is MemberScopeBase) scope.unwrapScope() else scope
        }

    }
}
