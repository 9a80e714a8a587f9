/*
 * Holds the settings and callbacks of one text field as separate Compose state holders, so a
 * screen can change one setting by writing its value, and composables that read that holder
 * recompose. By default each constructor parameter creates its own holder, but callers may pass in
 * shared holders instead. The alias properties return the same holder objects under other names.
 * equals, hashCode and toString each walk the 21 constructor holders in one fixed order.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf as stateOf
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign as Align
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import com.veldevia.dbx_lib.composeables.alignedrider.Visibility
import com.veldevia.dbx_lib.utils.NativeText
import kotlin.Function0 as ActionCallback

/**
 * The defaults give an editable, clickable, focused, single-line field with a text keyboard, start
 * alignment, content-based text direction, an empty text value and callbacks that do nothing.
 * maxLength starts at 0 and forcedLayoutDirection at null. Every property is a val that holds a
 * holder, so a change is made through .value and the holder itself is never replaced.
 */
class TextFieldState(
    val textValue: MutableState<TextFieldValue> = stateOf(TextFieldValue()),
    val hint: MutableState<NativeText> = stateOf(NativeText.empty),
    val title: MutableState<NativeText> = stateOf(NativeText.empty),
    val errorMessageState: MutableState<ErrorMessageState> = stateOf(ErrorMessageState()),
    val isEditable: MutableState<Boolean> = stateOf(true),
    val onClick: MutableState<ActionCallback<Unit>> = stateOf<ActionCallback<Unit>>({}),
    val keyboardType: MutableState<KeyboardType> = stateOf(KeyboardType.Text),
    val enableKeyboardState: MutableState<Boolean> = stateOf(true),
    val imeAction: MutableState<ImeAction> = stateOf(ImeAction.Default),
    val isClickable: MutableState<Boolean> = stateOf(true),
    val isSingleLine: MutableState<Boolean> = stateOf(true),
    val isFocused: MutableState<Boolean> = stateOf(true),
    val maxLength: MutableState<Int> = mutableIntStateOf(0),
    val changeColorIfNotEditable: MutableState<Boolean> = stateOf(true),
    val textDirection: MutableState<TextDirection> = stateOf(TextDirection.Content),
    val textAlign: MutableState<Align> = stateOf(Align.Start),
    val clearFocusAndHideKeyboard: MutableState<Boolean> = stateOf(false),
    val forcedLayoutDirection: MutableState<LayoutDirection?> = stateOf(null),
    val keyboardState: MutableState<Visibility> = stateOf(Visibility.Visible),
    val onFocusChanged: MutableState<Callback<FocusState, Unit>> = stateOf({}),
    val onValueChanged: MutableState<Callback<String, Unit>> = stateOf({})
) {
    // The names the text field reads them by.
    val textFieldValue get() = textValue
    // Each alias is a getter that returns the holder itself, not its current value, so writing
    // isEnabled.value also changes isEditable. The aliases therefore add nothing that equals or
    // hashCode must cover.
    val isEnabled get() = isEditable
    val showInactiveBackground get() = changeColorIfNotEditable
    val clearFocusAndHide get() = clearFocusAndHideKeyboard
    val controlKeyboard get() = enableKeyboardState
    val keyboardVisibility get() = keyboardState
    val onValueChange get() = onValueChanged

    // Compares the holders pairwise instead of unwrapping their current values, so the result
    // depends on how each holder defines equality. It returns false at the first field that
    // differs.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldState) return false

        if (textValue != other.textValue) return false
        if (hint != other.hint) return false
        if (title != other.title) return false
        if (errorMessageState != other.errorMessageState) return false
        if (isEditable != other.isEditable) return false
        if (onClick != other.onClick) return false
        if (keyboardType != other.keyboardType) return false
        if (enableKeyboardState != other.enableKeyboardState) return false
        if (imeAction != other.imeAction) return false
        if (isClickable != other.isClickable) return false
        if (isSingleLine != other.isSingleLine) return false
        if (isFocused != other.isFocused) return false
        if (maxLength != other.maxLength) return false
        if (changeColorIfNotEditable != other.changeColorIfNotEditable) return false
        if (textDirection != other.textDirection) return false
        if (textAlign != other.textAlign) return false
        if (clearFocusAndHideKeyboard != other.clearFocusAndHideKeyboard) return false
        if (forcedLayoutDirection != other.forcedLayoutDirection) return false
        if (keyboardState != other.keyboardState) return false
        if (onFocusChanged != other.onFocusChanged) return false
        if (onValueChanged != other.onValueChanged) return false

        return true
    }

    // Combines the same 21 holders in the same order as equals, so two states that equals accepts
    // get the same hash, as long as each holder's hash agrees with its own equality.
    override fun hashCode(): Int {
        var result = textValue.hashCode()
        // Each step multiplies the running total by 31 before adding the next hash, and Int
        // overflow wraps. For example, hashes 2 and 5 for textValue and hint give 31 * 2 + 5 = 67
        // here.
        result = 31 * result + hint.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + errorMessageState.hashCode()
        result = 31 * result + isEditable.hashCode()
        result = 31 * result + onClick.hashCode()
        result = 31 * result + keyboardType.hashCode()
        result = 31 * result + enableKeyboardState.hashCode()
        result = 31 * result + imeAction.hashCode()
        result = 31 * result + isClickable.hashCode()
        result = 31 * result + isSingleLine.hashCode()
        result = 31 * result + isFocused.hashCode()
        result = 31 * result + maxLength.hashCode()
        result = 31 * result + changeColorIfNotEditable.hashCode()
        result = 31 * result + textDirection.hashCode()
        result = 31 * result + textAlign.hashCode()
        result = 31 * result + clearFocusAndHideKeyboard.hashCode()
        result = 31 * result + forcedLayoutDirection.hashCode()
        result = 31 * result + keyboardState.hashCode()
        result = 31 * result + onFocusChanged.hashCode()
        result = 31 * result + onValueChanged.hashCode()
        return result
    }

    // Builds one string from each holder's own toString, in the same field order as equals and
    // hashCode, and leaves out the aliases.
    override fun toString() =
        "GettTextFieldState(textValue=$textValue, " +
                "hint=$hint, " +
                "title=$title, " +
                "errorMessageState=$errorMessageState, " +
                "isEditable=$isEditable, " +
                "onClick=$onClick, " +
                "keyboardType=$keyboardType, " +
                "enableKeyboardState=$enableKeyboardState, " +
                "imeAction=$imeAction, " +
                "isClickable=$isClickable, " +
                "isSingleLine=$isSingleLine, " +
                "isFocused=$isFocused, " +
                "maxLength=$maxLength, " +
                "changeColorIfNotEditable=$changeColorIfNotEditable, " +
                "textDirection=$textDirection, " +
                "textAlign=$textAlign, " +
                "clearFocusAndHideKeyboard=$clearFocusAndHideKeyboard, " +
                "forcedLayoutDirection=$forcedLayoutDirection, " +
                "keyboardState=$keyboardState, " +
                "onFocusChanged=$onFocusChanged, " +
                "onValueChanged=$onValueChanged" +
                ")"
}
