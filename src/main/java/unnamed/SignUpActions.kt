package unnamed

import androidx.lifecycle.LifecycleOwner
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem

/**
 * What SignUpActivity asks of its view model (SignUpViewModel): the staged reveal delays, the
 * login event, dialogs and URLs to open, and the two button clicks.
 */
interface SignUpActions : BaseActions {
    fun observeLoginEvent(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit)
    fun observeLogoMoveDelay(lifecycleOwner: LifecycleOwner, observer: (Long) -> Unit)
    fun observeLoginButtonDelay(lifecycleOwner: LifecycleOwner, observer: (Long) -> Unit)
    fun observeRegisterButtonDelay(lifecycleOwner: LifecycleOwner, observer: (Long) -> Unit)
    fun observeDialogItems(lifecycleOwner: LifecycleOwner, observer: (DBXDialogItem) -> Unit)
    fun onLoginClicked()
    fun onRegisterClicked()
}
