package unnamed

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem

/** An error of the EvdeDex chat screen; a fatal one closes the screen once the driver confirms it. */
class EvdeDexError(val message: String, val fatal: Boolean)

/** The EvdeDex chat screen's state as EvdeDexActivity observes and drives it. */
interface EvdeDexViewModel {
    fun observeErrors(lifecycle: Lifecycle, observer: (EvdeDexError) -> Unit)
    fun observeTokens(lifecycle: Lifecycle, observer: (String) -> Unit)
    fun observeDialNumbers(lifecycle: Lifecycle, observer: (String) -> Unit)
    fun observeToolTips(lifecycle: Lifecycle, observer: (Unit) -> Unit)
    fun observeDialogParams(lifecycle: Lifecycle, observer: (DBXDialogItem) -> Unit)
    fun observeDialogVisibility(lifecycle: Lifecycle, observer: (Boolean) -> Unit)
    fun observeCloseScreen(lifecycle: Lifecycle, observer: (Unit) -> Unit)
    fun observeShowDialog(lifecycle: Lifecycle, observer: (DBXDialogItem) -> Unit)
    fun observeHideDialog(lifecycle: Lifecycle, observer: (Unit) -> Unit)
    fun observeTextColor(lifecycle: Lifecycle, observer: (Unit) -> Unit)

    /** Whether the view model handled the dialog's button; the screen's base handles the others. */
    fun handlePositiveClick(requestCode: Int): Boolean
    fun handleNegativeClick(requestCode: Int): Boolean

    fun restoreState(savedInstanceState: Bundle?)
    fun onPreventTypeInRide()
    fun canShowMenu(): Boolean
    fun onMenuShown()
    fun onCallCcClicked()
    fun onDialFailed()
    fun onDestroyed()
}
