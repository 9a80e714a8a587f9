/*
 * Holds the state of a text field's action button as four Compose MutableState holders: icon
 * resource, visibility, enabled flag and click callback. Composables read and write the holders'
 * values directly. Equality, hashing and toString are built from the holder objects themselves,
 * not from their current values.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlin.Function0 as ActionCallback

/**
 * By default the icon is 0, the button is hidden and disabled, and the click callback does
 * nothing.
 */
class TextFieldActionButtonState(
    val actionButtonIcon: MutableState<Int> = mutableIntStateOf(0),
    val shouldShowActionButton: MutableState<Boolean> = mutableStateOf(false),
    val isEnabled: MutableState<Boolean> = mutableStateOf(false),
    val actionButtonClick: MutableState<ActionCallback<Unit>> = mutableStateOf<ActionCallback<Unit>>({ })
) {
    // The names the text field row reads them by.
    val isVisible get() = shouldShowActionButton
    // These getters return the same holder objects as the constructor properties, so a write
    // through either name is seen through both.
    val icon get() = actionButtonIcon
    val onClick get() = actionButtonClick

    // Compares the four holders with their own equals instead of reading .value, so both objects
    // must hold equal holders.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldActionButtonState) return false

        if (actionButtonIcon != other.actionButtonIcon) return false
        if (shouldShowActionButton != other.shouldShowActionButton) return false
        if (isEnabled != other.isEnabled) return false
        if (actionButtonClick != other.actionButtonClick) return false

        return true
    }

    override fun hashCode(): Int {
        // Built from the same four holders as equals, combined with the usual multiply-by-31 step,
        // so equal states hash alike.
        var result = actionButtonIcon.hashCode()
        result = 31 * result + shouldShowActionButton.hashCode()
        result = 31 * result + isEnabled.hashCode()
        result = 31 * result + actionButtonClick.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextFieldActionButtonState(actionButtonIcon=$actionButtonIcon, " +
            "shouldShowActionButton=$shouldShowActionButton, " +
            "isEnabled=$isEnabled, " +
            "actionButtonClick=$actionButtonClick)"
    }
}
