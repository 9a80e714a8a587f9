package unnamed

import androidx.lifecycle.LiveData

/**
 * What AutoLoginActivity asks of the startup view model (StartupPresenter / StartupDialogPresenter):
 * isVisible = the mandatory update is requested, titleText = go to the main screen, uiState = go to
 * the walkthrough; getCancelEvents (BaseViewModel) = Play services need an update.
 */
interface AutoLoginViewModel : BaseViewModel {
    val isVisible: LiveData<Boolean>
    val titleText: LiveData<String>
    val uiState: LiveData<WalkthroughAction>
    fun onRetry()
    fun onBackPressed(): Boolean
    fun onNonMandatoryUpdateRejected()
}
