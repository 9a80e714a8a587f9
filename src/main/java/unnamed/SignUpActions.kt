package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * What SignUpActivity asks of its view model (SignUpViewModel): the staged reveal delays, the
 * login event and the URLs to open (dialogs come through BaseViewModel), and the two button clicks.
 */
interface SignUpActions : BaseActions {
    fun observeLoginEvent(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit)
    fun observeLogoMoveDelay(lifecycleOwner: LifecycleOwner, observer: (Long) -> Unit)
    fun observeLoginButtonDelay(lifecycleOwner: LifecycleOwner, observer: (Long) -> Unit)
    fun observeRegisterButtonDelay(lifecycleOwner: LifecycleOwner, observer: (Long) -> Unit)
    fun onLoginClicked()
    fun onRegisterClicked()
}
