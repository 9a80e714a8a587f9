/*
 * Defines what the login screen's view model offers its view. State and one-shot signals go out
 * through LiveData getters, and user input comes in through plain methods such as setPhoneNumber,
 * onSubmit, onCodeEntered, onResendCode and the click handlers. The LiveData<Unit> getters carry
 * no value, so an observer can react only to the fact that they fired. The country lists are
 * returned directly rather than observed, so a caller reads whatever they hold at the time of the
 * call.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.veldevia.dbx_lib.features.login.Country

/**
 * Screen contract of the login screen (LoginViewModel implements it). countries and
 * recentCountries are plain mutable lists, not LiveData holders.
 */
interface PhoneLoginViewModel:BaseViewModel {

    fun getCloseEvent(): LiveData<Unit>
    fun getFinishEvent(): LiveData<Unit>
    fun getDescription(): LiveData<String>
    fun getContactUsEvents(): LiveData<ContactUsData>
    fun getSubtitle(): LiveData<String>
    fun getPhoneNumberPlaceholder(): LiveData<Unit>
    fun getDialogState(): LiveData<TermsAndConditionsData>
    fun getShowKeyboardEvent(): LiveData<Unit>
    fun getPhoneLayout(): LiveData<Boolean>
    fun getPrefix(): LiveData<String>
    fun getNavigationEvent(): LiveData<NoCodeTextData>
    fun getTitle(): LiveData<String>
    fun getSuccessMessage(): LiveData<String>
    fun getPlaceholder(): LiveData<String>
    fun isSubmitEnabled(): LiveData<Boolean>
    fun getHint(): LiveData<String>
    fun isLoading(): LiveData<Boolean>
    fun getLoginState(): LiveData<LegalPageData>
    fun getPhoneNumber(): LiveData<String>
    fun getCountryName(): LiveData<String>
    fun getRegionChanges(): LiveData<Int>
    fun getCodeLayout(): LiveData<Boolean>
    fun getPhoneHintLabel(): LiveData<String>
    fun getCountries(): ArrayList<ActionItem>
    fun getSelectedCountry(): LiveData<Country>
    fun getRecentCountries(): ArrayList<ActionItem>
    fun isError(): LiveData<Boolean>

    fun onCreate()

    /**
     * This is the only member with a default body, so an implementation may leave it out and
     * resuming the screen then does nothing.
     */
    fun onResume() {}

    fun onBackPressed(): Boolean

    fun setPhoneNumber(text: String)

    fun onClear()

    fun onSubmit()

    fun onResendCode()


    fun onCodeEntered(text: String)
    fun onCodeVerificationInputTextChanged(text: String)

    fun onHomeButtonClicked()

    fun onWhatsAppClicked()

    fun onHelpClicked()
}
