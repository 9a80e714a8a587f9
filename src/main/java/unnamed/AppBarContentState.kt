package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.alignedrider.StatusBarColorType

/**
 * The status bar color always starts as White, the aligned rider's default. The content default is built per call, so
 * instances never share one MutableState.
 */
class AppBarContentState(
    appBarState: AppBarState,
    val content: MutableState<List<ListItemModel>> = mutableStateOf(emptyList())
) :
    AlignedRiderState(
        appBarState = mutableStateOf(appBarState),
        statusAndNavigationBarsColor = mutableStateOf(StatusBarColorType.White)
    )
