package unnamed

import androidx.compose.runtime.MutableState
import com.veldevia.dbx_lib.utils.NativeText

/** What `OldAppBar` draws at the end of the bar: nothing, or a text action. */
sealed class AppBarNavigation {
    object None : AppBarNavigation()

    /** A text action: [label], taken only while [enabled]. */
    class TextButton(
        val label: MutableState<NativeText>,
        val enabled: MutableState<Boolean>,
        val onClick: () -> Unit,
    ) : AppBarNavigation()
}
