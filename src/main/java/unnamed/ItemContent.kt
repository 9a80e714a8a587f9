/*
 * Describes what an item slot shows: nothing, an icon with text, or an icon alone. Nearly every
 * field is a Compose MutableState, so a composable reading it updates when a value is replaced in
 * place rather than when a new instance is built. The shared setTitle reaches into that state for
 * the icon-and-text case only.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState
import kotlin.Function0 as ActionCallback
import kotlin.Function1 as Callback

sealed class ItemContent {

    /**
     * Does nothing for None and Icon, so callers get no signal when the title was not applied.
     */
    fun setTitle(newTitle: NativeText) {
        if (this is IconAndText) {
            this.title.value = newTitle
        }
    }

    data object None : ItemContent()

    /**
     * Every field has a default, so an empty constructor call gives a white-on-base slot with no
     * title, no icon and no-op callbacks.
     */
    data class IconAndText constructor(
        val title: MutableState<NativeText?> = mutableStateOf(null),
        val drawableRes: MutableState<Int?> = mutableStateOf(null),
        val textColor: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.AlwaysWhite),
        val bgColorAsState: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.BackgroundBase),
        val drawableTint: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.AlwaysWhite),
        val numberIcon: MutableState<NumberIconState?> = mutableStateOf(null),
        val onClick: ActionCallback<Unit> = {},
        val isEnabled: MutableState<Boolean> = mutableStateOf(true),
        val bgColorAsStateWhenDisabled: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.BackgroundInverse),
        val onGloballyPosition: Callback<FtuPosition, Unit> = {},
    ) : ItemContent()

    /**
     * Unlike IconAndText, the drawable is required and never null here.
     */
    data class Icon(
        val drawableRes: MutableState<Int>,
        val bgColor: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.IconInteractive),
        val drawableTint: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.AlwaysWhite),
        val contentDescription: MutableState<NativeText> = mutableStateOf(NativeText.empty)
    ) : ItemContent()


}
