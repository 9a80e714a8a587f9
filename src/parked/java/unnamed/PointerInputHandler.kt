/*
 * Interface for pointer input handling built on NodeProvider. Implementers supply onPointerEvent
 * and resetPointerInput, and both onCancel and onReset call resetPointerInput.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

interface PointerInputHandler : NodeProvider {
    fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: Long
    )

    override fun onCancel() {
        resetPointerInput()
    }

    fun onReset() {
        resetPointerInput()
    }

    fun resetPointerInput()

    /**
     * By default, pointers are neither skipped nor passed through; implementers override these
     * methods to change that.
     */
    fun shouldSkipPointer(): Boolean {
        return false
    }

    val defaultSize: Long
        get() = IntSize.Companion.zero()

    fun isPointerPassThrough(): Boolean {
        return false
    }
}
