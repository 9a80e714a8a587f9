package unnamed

import com.veldevia.dbx_lib.utils.NativeText

/**
 * Title and click callback for one dialog action. Two actions are equal only when both match.
 */
data class SortingFiltersDialogsActionState(
    val title: NativeText,
    val onClick: ActionCallback,
)
