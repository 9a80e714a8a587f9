package unnamed

import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem

/** A dialog a view model asks its screen to show; force shows it even over another one. */
data class DialogEvent(
    val dialogItem: DBXDialogItem,
    val force: Boolean = false,
)
