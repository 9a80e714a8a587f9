/*
 * Exposes an Int read from Compose mutable state, and setIndex stores a new IntValue so readers of
 * value see the change.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf

class IntStateHolder(initial: IntValue, val validator: (IntValue) -> Boolean) : IntState {
    private val state = mutableStateOf(initial)
    override val value: Int
        get() = state.value.value

    fun setIndex(newIndex: Int) {
        state.value = IntValue(newIndex)
    }
}
