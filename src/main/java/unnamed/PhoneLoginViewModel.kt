package unnamed

import androidx.lifecycle.n
import com.veldevia.dbx_lib.features.login.Country

/**
 * Screen contract. countries and recentCountries are plain mutable lists, not n holders, and
 * isSubmitEnabled is the only nullable Boolean.
 */
interface PhoneLoginViewModel:BaseViewModel {

    val subtitle: n<String>
    val hint:n<String>
    val titleText:n<String>
    val description:n<String>
    val placeholder:n<String>
    val countryName:n<String>
    val prefix:n<String>
    val errorMessage2:n<String>
    val successMessage:n<String>
    val secondaryText:n<String>
    val retryEvent:n<Unit>
    val isError:n<Boolean>
    val isVisible:n<Boolean>

    val dialogState:n<TermsAndConditionsData?>
    val toolbarState:n<ContactUsData?>
    val phoneNumber:n<String>
    val countries: ArrayList<ActionItem>
    val recentCountries: ArrayList<ActionItem>
    val selectedCountry:n<Country?>
    val isLoading:n<Boolean>
    val isButtonEnabled:n<Boolean>
    val uiState:n<WalkthroughData2?>
    val isProgressVisible:n<Boolean>
    val loginState:n<LegalPageData?>
    val isSubmitEnabled: n<Boolean?>


    val showKeyboardEvent:n<Unit>
    val navigationEvent:n<NoCodeTextData>
    val closeEvent:n<Unit>
    val finishEvent:n<Unit>
    fun onCreate()

    fun setPhoneNumber(phoneNumber: String)

    fun onClear()

    fun onSubmit()

    fun onResendCode()


    /**
     * Two separate entry points for the code: one receives a completed entry, the other sets the
     * current text.
     */
    fun onCodeEntered(code: String)
    fun setVerificationCode(verificationCode:String)

    fun onRetry()

    fun onHelpClicked()
}
