/*
 * Wraps a SavedStateCore and forwards restore, save and destroy calls to it. It also exposes a
 * StateRegistry built over the same core.
 */
package unnamed

import android.os.Bundle

class SavedStateController private constructor(impl: SavedStateCore) {
    private val impl: SavedStateCore
    val registry: StateRegistry

    init {
        this.impl = impl
        registry = StateRegistry(impl)
    }

    fun performRestore(savedState: Bundle?) {
        impl.performRestore(savedState)
    }

    /**
     * Saves the registered state into [outBundle].
     */
    fun performSave(outBundle: Bundle) {
        impl.performSave(outBundle)
    }

    fun performDestroy() {
        impl.performDestroy()
    }

    companion object {
        /** Creates a new [SavedStateController]. */
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateController {
            // The core receives a lambda that adds a StateRestoreObserver to the owner's
            // lifecycle. Instances come only from create, because the constructor is private.
            val impl = SavedStateCore(owner) {
                owner.lifecycle.addObserver(StateRestoreObserver(owner))
            }
            return SavedStateController(impl)
        }
    }
}
