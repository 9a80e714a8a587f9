/*
 * Runs a phone login screen in two steps: the user enters a number and confirms it in a dialog, a
 * one-time code is sent by SMS or call, and the typed code is exchanged for tokens, after which a
 * startup run picks the next screen or a blocking dialog. loginState (VerifyPhoneState,
 * SmsCodeState or StartupState) decides what the back button, the keyboard action and the layout
 * do, and every change of step goes through setScreenAccordingToState. Network calls are RxJava
 * chains on the interactors, observed on the main thread and turned into LiveData values and
 * dialog items; each dialog's request code comes back through isEnabled for the positive button
 * and isSupported for the negative one. A CountDownTimer and two resend flags decide which resend
 * options are offered, and onSaveState and restoreState carry all of this across recreation.
 * onCreate(Bundle) must run before onStart, because observeRegionChanges subscribes there and the
 * region subject replays nothing.
 */
package unnamed

import com.veldevia.dbx_lib.features.media.MediaRepository
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.features.login.Country
import com.veldevia.dbx_lib.features.login.LoginState
import com.veldevia.dbx_lib.features.login.SendCodeMethod
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DriverDevice
import com.veldevia.dbx_lib.transport.AuthenticationResponse
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import com.veldevia.dbx_lib.utils.BuildVariant
import com.veldevia.dbx_lib.utils.DeviceUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import androidx.lifecycle.MutableLiveData as LiveValue

class LoginViewModel(
    application: Application,
    mediaRepository: MediaRepository,
    private val legalTextsProvider: LegalTextProvider,
    private val loginInteractor: LoginInteractor,
    private val startupInteractor: StartupCallbacks,
    private val driverSharedPrefsModel: DriverSharedPrefsModel,
    private val advertisingIdRepository: AdvertisingIdRepository,
    private val loginSharedPrefs: SharedPreferences,
    private val accessTokenRepository: AccessTokenProvider,
    analyticsManager: AnalyticsTracker
) : StartupDialogPresenter(application, startupInteractor, mediaRepository, analyticsManager),
    PhoneLoginViewModel, RegionPickerListener {

    /**
     * Streams the view observes. The view never reads a field directly; each one is handed out by
     * an overridden getter further down, and the pairing follows the getter, not the field name:
     * for example, smsCodeTransition is returned by getCloseEvent and phoneInput by getTitle.
     */
    private val startupNavigation: SingleLiveEvent<ContactUsData> = SingleLiveEvent()
    private val headerText: LiveValue<String> = LiveValue()
    private val webLinkEvents: SingleLiveEvent<LegalPageData> = SingleLiveEvent()
    private val navigateBackEvents: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val whatsAppLink: SingleLiveEvent<String> = SingleLiveEvent()
    private val serverUrl: LiveValue<String> = LiveValue()
    private val regionChanges: SingleLiveEvent<Int> = SingleLiveEvent()
    private val loadingVisible: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val phoneHint: SingleLiveEvent<String> = SingleLiveEvent()
    private val navigationEvents: SingleLiveEvent<String> = SingleLiveEvent()
    private val phoneInput: SingleLiveEvent<String> = SingleLiveEvent()
    private val codeInput: SingleLiveEvent<String> = SingleLiveEvent()
    private val buttonText: SingleLiveEvent<String> = SingleLiveEvent()
    private val termsText: SingleLiveEvent<TermsAndConditionsData> = SingleLiveEvent()
    private val termsEnabled: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val noCodeEvents: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val verifyPhoneTransition: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val smsCodeTransition: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val phoneLayoutVisible: LiveValue<Boolean> = LiveValue()
    private val regionSpecificVisible: LiveValue<Boolean> = LiveValue()
    private val codeLayoutVisible: LiveValue<Boolean> = LiveValue()
    private val resendCodeButtonState: LiveValue<NoCodeTextData> = LiveValue()
    private val phoneLabel: LiveValue<String> = LiveValue()
    private val codeLabel: LiveValue<String> = LiveValue()
    private val selectedCountry: LiveValue<Country> = LiveValue()

    /**
     * Carries region ids picked by the user or pushed in onStart, and observeRegionChanges turns
     * each one into a Country. As a PublishSubject it holds no value, so anything emitted before
     * observeRegionChanges subscribes in initScreen is lost.
     */
    private val regionSubject: PublishSubject<Int?> = PublishSubject.create()

    /**
     * Milliseconds left on the resend countdown. Every timer tick writes it, and onFinish and
     * stopCodeVerificationTimer set it to zero. onSaveState stores it together with a wall-clock
     * stamp so updateNoCodeTimer can continue the countdown after recreation.
     */
    private var noCodeTimeLeftMillis: Long = 0L
    private var codeTimer: CountDownTimer? = null
    /**
     * True while a code, token or startup request runs, and changed only through
     * showLoadingProgress and hideLoadingProgress. It is saved with the state, so
     * setupLoginButtonText can show the spinner again and resumeInProgressRequest can send the
     * request again.
     */
    private var requestInProgress: Boolean = false
    /**
     * Code lifetime in seconds from the last startPasswordlessLogin reply.
     * startCodeVerificationTimer runs a countdown only when this is above zero; at zero the resend
     * text stays hidden.
     */
    private var secondsToShowCode: Int = 0
    /**
     * Method of the last code request. requestAccessToken sends its API name, so the token call
     * names the same channel the code went out on.
     */
    private var sendCodeMethod: SendCodeMethod = SendCodeMethod.VIA_SMS
    /**
     * Resends already used in this code step. With either flag set, getRecentCountries drops the
     * SMS option. With resendViaCallUsed set, updateNoCodeTimer hides the resend text once no time
     * is left.
     */
    private var resendViaSmsUsed: Boolean = false
    private var resendViaCallUsed: Boolean = false
    /**
     * Number accepted by handleNextButtonClick or restored from state. Many calls read it with !!,
     * so those paths expect a number to be present.
     */
    private var phoneNumber: String? = null
    /**
     * Latest raw text of the phone field and the code field, fed by onCodeEntered and
     * onCodeVerificationInputTextChanged. setScreenAccordingToState writes it back to the view
     * after a step change or recreation.
     */
    private var phoneInputText: String = ""
    private var codeInputText: String = ""
    /**
     * Current step of the flow. onBackPressed, onHelpClicked, onHomeButtonClicked,
     * resumeInProgressRequest and setScreenAccordingToState all branch on it.
     */
    private var loginState: LoginState = LoginState.VerifyPhoneState
    /**
     * Kept on their own, besides going through addDisposable, so onBackPressed can dispose just
     * the running startup or token request.
     */
    private var startupDisposable: Disposable? = null
    private var accessTokenDisposable: Disposable? = null

    /**
     * Interface getters that hand out the private streams above; the view reads and writes screen
     * state only through these.
     */
    override fun getCloseEvent(): SingleLiveEvent<Unit> = smsCodeTransition
    override fun getFinishEvent(): SingleLiveEvent<Unit> = navigateBackEvents
    override fun getDescription(): SingleLiveEvent<String> = codeInput
    override fun getContactUsEvents(): SingleLiveEvent<ContactUsData> = startupNavigation
    override fun getSubtitle(): SingleLiveEvent<String> = navigationEvents
    override fun getPhoneNumberPlaceholder(): SingleLiveEvent<Unit> = verifyPhoneTransition
    override fun getDialogState(): SingleLiveEvent<TermsAndConditionsData> = termsText
    override fun getShowKeyboardEvent(): SingleLiveEvent<Unit> = noCodeEvents
    override fun getPhoneLayout(): LiveValue<Boolean> = phoneLayoutVisible
    override fun getPrefix(): LiveValue<String> = codeLabel
    override fun getNavigationEvent(): LiveValue<NoCodeTextData> = resendCodeButtonState
    override fun getTitle(): SingleLiveEvent<String> = phoneInput
    override fun getSuccessMessage(): SingleLiveEvent<String> = phoneHint
    override fun getPlaceholder(): LiveValue<String> = serverUrl
    override fun isSubmitEnabled(): SingleLiveEvent<Boolean> = termsEnabled
    override fun getHint(): LiveValue<String> = headerText
    override fun isLoading(): SingleLiveEvent<Boolean> = loadingVisible
    override fun getLoginState(): SingleLiveEvent<LegalPageData> = webLinkEvents
    override fun getPhoneNumber(): SingleLiveEvent<String> = whatsAppLink
    override fun getCountryName(): SingleLiveEvent<String> = buttonText
    override fun getRegionChanges(): SingleLiveEvent<Int> = regionChanges
    override fun getCodeLayout(): LiveValue<Boolean> = codeLayoutVisible
    override fun getPhoneHintLabel(): LiveValue<String> = phoneLabel
    /**
     * Builds the region picker with two entries, region id 3 and region id 2, and gives the
     * selected icon to the entry equal to the saved login region. For example, a saved id of 2
     * puts the icon on the second entry and NO_ICON on the first. Each RegionSelectCallback
     * carries its id and this view model as the listener.
     */
    override fun getCountries(): ArrayList<ActionItem> {
        AppLogger.info("getResendCodeOptionsList")
        val loginRegionId = DataManager.getInstance().serverRegionIdLogin
        return ArrayList<ActionItem>().apply {
            add(
                ActionItem(
                    getStringRes(R.string.israel_country_name),
                    "",
                    if (loginRegionId == 3) R.drawable.selected_country_icon else ActionItem.NO_ICON,
                    RegionSelectCallback(3, this@LoginViewModel)
                )
            )
            add(
                ActionItem(
                    getStringRes(R.string.united_kingdom_country_mame),
                    "",
                    if (loginRegionId == 2) R.drawable.selected_country_icon else ActionItem.NO_ICON,
                    RegionSelectCallback(2, this@LoginViewModel)
                )
            )
        }
    }

    override fun getSelectedCountry(): LiveValue<Country> = selectedCountry

    /**
     * Builds the list of resend options. The SMS entry appears only while neither resend has been
     * used; the call entry is always present. With resendViaSmsUsed true, the list holds just the
     * call entry.
     */
    override fun getRecentCountries(): ArrayList<ActionItem> {
        AppLogger.info("getResendCodeOptionsList")
        return ArrayList<ActionItem>().apply {
            if (!resendViaCallUsed && !resendViaSmsUsed) {
                add(
                    ActionItem(
                        getMediaRepository().getText(MediaTexts.LoginResendCodeBySmsButton),
                        "",
                        ActionItem.NO_ICON,
                        WeakLoginActionsCallback(this@LoginViewModel)
                    )
                )
            }
            add(
                ActionItem(
                    getMediaRepository().getText(MediaTexts.LoginResendCodeByPhoneButton),
                    "",
                    ActionItem.NO_ICON,
                    ResendCodeCallback(this@LoginViewModel)
                )
            )
        }
    }

    /**
     * Runs the startup checks that follow a successful token exchange and maps each StartupResult
     * to navigation or a dialog. loginState becomes StartupState first, so back presses and
     * resumeInProgressRequest treat a startup run as pending.
     */
    fun startStartupSequence() {
        AppLogger.info("startStartupSequence")
        loginState = LoginState.StartupState
        // Observed on the main thread because most branches set LiveData or show dialogs. The
        // disposable is kept so onBackPressed can stop this run.
        startupDisposable = startupInteractor.start()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: StartupResult ->
                when (result) {
                    is StartupResult.SuccessMain -> {
                        AppLogger.info("beginStartupFlow - StartupResult.SuccessMain")
                        trackEvent(
                            "dbx|login|login_successful",
                            Pair("is_auto_login", "false"),
                            Pair("generated_id", advertisingIdRepository.getGeneratedId())
                        )
                        titleText.postValue(result.getData())
                    }
                    is StartupResult.SuccessWalkthrough -> {
                        AppLogger.info("beginStartupFlow - StartupResult.SuccessWalktrough")
                        uiState.postValue(result.getData())
                    }
                    is StartupResult.StoreMandatoryUpdate -> {
                        AppLogger.info("beginStartupFlow - StartupResult.StoreMandatoryUpdate")
                        trackEvent("dbx|login_screen|version_update|popup_button_clicked")
                        // A mandatory update flags the update and also fires getCloseScreen.
                        postMandatoryUpdate(true)
                        getCloseScreen().sendNull()
                    }
                    is StartupResult.StoreNonMandatoryUpdate -> {
                        AppLogger.info("beginStartupFlow - StartupResult.StoreNonMandatoryUpdate")
                        // Calls the no-argument onCreate below, which only passes
                        // rejectNonMandatoryUpdate to the startup interactor.
                        onCreate()
                    }
                    is StartupResult.DeviceNotSupported -> {
                        AppLogger.info("startStartupSequence - StartupResult.DeviceNotSupported")
                        showDeviceNotSupportedDialog()
                    }
                    is StartupResult.Survey -> {
                        AppLogger.info("startStartupSequence - StartupResult.Survey")
                        showSurveys(result.getData())
                    }
                    is StartupResult.RootedDevice -> {
                        AppLogger.info("beginStartupFlow - StartupResult.RootedDevice")
                        showRootedDeviceDialog()
                    }
                    is StartupResult.RepackagedApk -> {
                        AppLogger.info("beginStartupFlow - StartupResult.RepackagedApk")
                        showRepackagedApkDialog()
                    }
                    is StartupResult.XposedInstalled -> {
                        AppLogger.info("beginStartupFlow - StartupResult.XposedInstalled")
                        showXposedInstalledDialog()
                    }
                    is StartupResult.MaliciousInstalled -> {
                        AppLogger.info("beginStartupFlow - StartupResult.MaliciousInstalled")
                        showMaliciousInstalledDialog()
                    }
                    is StartupResult.PlayServicesMissing -> {
                        AppLogger.info("beginStartupFlow - StartupResult.PlayServicesMissing")
                        showPlayServicesError(result.getErrorCode(), false)
                    }
                    is StartupResult.ChargingEngineFileDownloadError -> {
                        AppLogger.info("beginStartupFlow - StartupResult.ChargingEngineFileDownloadError")
                        showStartupErrorDialog()
                    }
                    // The results of the startup mappers; the startup flow sends none of them.
                    is StartupResult.GoogleUpdateAvailable, is StartupResult.GoogleUpdateNotAvailable,
                    is StartupResult.Completed, is StartupResult.State3 -> Unit
                }
            }, { error: Throwable ->
                AppLogger.info("startStartupSequence - error")
                // On any error the interactor is cancelled and the spinner cleared before a dialog
                // is chosen. HTTP 401 or 403 shows the blocked-driver dialog. Any other HTTP code,
                // or an error that is not a ResponseException, shows the startup-failed dialog,
                // whose positive click returns to phone entry.
                startupInteractor.cancel()
                hideLoadingProgress()
                if (error is ResponseException) {
                    if (error.getResponse().getHttpCode() != 403 && error.getResponse().getHttpCode() != 401) {
                        AppLogger.warn("Received Login response with invalid driver id - {}", error.getResponse().getHttpCode())
                        showStartupErrorDialog()
                    } else {
                        AppLogger.warn("Received Login response with code {}", error.getResponse().getHttpCode())
                        showDriverBlockedDialog()
                    }
                } else {
                    AppLogger.error("Received Login response with error {}", error.message)
                    showStartupErrorDialog()
                }
            })
        startupDisposable?.let { addDisposable(it) }
    }

    /**
     * Sends again the request that was running when state was saved: the code request during phone
     * entry, or the whole startup run. A token request in SmsCodeState is not resumed; onCreate
     * has already turned that case back into phone entry.
     */
    fun resumeInProgressRequest() {
        if (!requestInProgress) return
        when (loginState) {
            LoginState.VerifyPhoneState -> confirmPhoneAndRequestCode(SendCodeMethod.VIA_SMS, false)
            LoginState.StartupState -> startStartupSequence()
            else -> Unit
        }
    }

    /**
     * Enters code entry and starts the resend countdown for the full code lifetime, since an
     * argument of 0 makes startCodeVerificationTimer use secondsToShowCode.
     */
    fun moveToSmsCodeState(playAnimation: Boolean = true) {
        AppLogger.verbose("moveToSmsCodeState isTablet - {}", isTablet())
        loginState = LoginState.SmsCodeState
        setScreenAccordingToState(playAnimation)
        startCodeVerificationTimer(0)
    }

    /**
     * Returns to phone entry and clears everything from the code step: the typed code, the
     * spinner, the countdown and both resend flags. A new code request therefore starts with every
     * resend option available.
     */
    fun moveToVerifyPhoneState(playAnimation: Boolean = true) {
        AppLogger.verbose("moveToVerifyPhoneState isTablet - {}", isTablet())
        loginState = LoginState.VerifyPhoneState
        codeInputText = ""
        hideLoadingProgress()
        setScreenAccordingToState(playAnimation)
        stopCodeVerificationTimer()
        resetCodeVerificationFlags()
    }

    /**
     * Setting the remainder to zero matters for saved state: onSaveState then stores 0, and
     * updateNoCodeTimer does not restart a countdown after recreation.
     */
    fun stopCodeVerificationTimer() {
        AppLogger.info("stopCodeVerificationTimer")
        codeTimer?.cancel()
        noCodeTimeLeftMillis = 0L
    }

    /**
     * Each argument says whether to clear its flag: true sets the flag to false, false sets it to
     * true. The defaults clear both. Because false marks a flag as used rather than leaving it
     * alone, a caller that wants to keep a flag passes its current value negated.
     */
    fun resetCodeVerificationFlags(
        resetResendViaCall: Boolean = true,
        resetResendViaSMS: Boolean = true
    ) {
        AppLogger.info("resetCodeVerificationFlags")
        resendViaCallUsed = !resetResendViaCall
        resendViaSmsUsed = !resetResendViaSMS
    }

    /**
     * Empty input shows a dialog and sends nothing. Any other text, even text that is not digits,
     * goes straight to requestAccessToken.
     */
    fun handleAcceptAndLoginClick(smsCodeInput: String) {
        AppLogger.debug("handleAcceptAndLoginButtonClicked")
        if (smsCodeInput.isEmpty()) {
            showEmptyCodeDialog()
            return
        }
        requestAccessToken(smsCodeInput)
    }

    /**
     * Always reports the press as handled. From code entry, the pending token request is disposed
     * first, so a late reply cannot start the startup run. From startup, both the stream and the
     * interactor are stopped before returning to phone entry.
     */
    override fun onBackPressed(): Boolean {
        AppLogger.verbose("onBackPressed", loginState)
        when (loginState) {
            LoginState.VerifyPhoneState -> getCloseScreen().sendNull()
            LoginState.SmsCodeState -> {
                accessTokenDisposable?.dispose()
                trackEvent("dbx|login_screen|back_button_clicked", Pair("phone", phoneNumber!!))
                moveToVerifyPhoneState()
            }
            LoginState.StartupState -> {
                trackEvent("dbx|login_screen|back_button_clicked", Pair("phone", phoneNumber!!))
                startupDisposable?.dispose()
                startupInteractor.cancel()
                moveToVerifyPhoneState()
            }
        }
        return true
    }

    /**
     * First step of phone entry. A usable number is stored here and only confirmed by a dialog.
     * The code request starts when that dialog's positive button reaches isEnabled with
     * DIALOG_REQUEST_CODE_DRIVER_PHONE_VERIFICATION.
     */
    fun handleNextButtonClick(phoneNumberInput: String) {
        AppLogger.debug("handleNextButtonClicked - phoneNumber {}", phoneNumberInput)
        if (phoneNumberInput.isEmpty()) {
            hideLoadingProgress()
            showEmptyPhoneNumberDialog()
            return
        }
        // Today's date typed as the phone number clears the inputs and fires the finish event
        if (isCurrentDateEntered(phoneNumberInput)) {
            hideLoadingProgress()
            getTitle().value = ""
            getDescription().value = ""
            getFinishEvent().sendNull()
            return
        }
        phoneNumber = phoneNumberInput
        trackEvent(
            "dbx|login_screen|next_button_clicked",
            Pair("phone", phoneNumberInput),
            Pair("generated_id", advertisingIdRepository.getGeneratedId())
        )
        showConfirmPhoneNumberDialog()
    }

    /**
     * Turns a failed token request into a dialog. HTTP 403 with an AuthenticationResponse, or 401
     * with a TokenResponse that has an error body, shows the server's own title, text and button.
     * Other 401 and 403 replies and any other failed code show the incorrect-code dialog, and 429
     * shows the rate-limit dialog. A ResponseException whose response is ok shows nothing; any
     * other throwable shows the general error dialog.
     */
    fun handleLoginError(error: Throwable) {
        if (error is ResponseException) {
            AppLogger.warn("Received Login response with code {}", error.getResponse().getHttpCode())
            val response = error.getResponse()
            when {
                response.getHttpCode() == 403 -> {
                    if (response is AuthenticationResponse) {
                        showVerificationFailedDialogForResponse(response)
                    } else {
                        showInvalidVerificationCodeDialog()
                    }
                }
                response.getHttpCode() == 401 -> {
                    if (response is TokenResponse) {
                        val errorBody = response.getErrorBody()
                        if (errorBody != null) showOAuthVerificationFailedDialog(errorBody)
                        else showInvalidVerificationCodeDialog()
                    } else {
                        showInvalidVerificationCodeDialog()
                    }
                }
                response.getHttpCode() == 429 -> {
                    AppLogger.warn("Driver excessing the api over the limits - {}", response.getHttpCode())
                    showApiOverLimitDialog()
                }
                !response.ok() -> showInvalidVerificationCodeDialog()
                else -> Unit
            }
        } else {
            AppLogger.error("Received Login response with error {}", error.message)
            showRequestGeneralErrorDialog("dbx|login_screen|authentication_general_error_popup_appears")
        }
    }

    /**
     * Converts the stored server region id to Int and maps it through EnvironmentMapper. Both the
     * code request and the token request send this value.
     */
    fun getRegionCode(): String {
        return EnvironmentMapper.fromInt(DataManager.getInstance().serverRegionId.toInt())
    }

    /**
     * Exchanges the typed code for tokens. The server URL is prepared first, then the token call
     * sends the saved method, the number, the code, the region and the language. doOnNext stores
     * the tokens and starts the repository before the main thread sees success, so this happens
     * before startStartupSequence is called.
     */
    fun requestAccessToken(smsCode: String) {
        AppLogger.debug("getAccessToken")
        showLoadingProgress()
        val accessTokenSingle = loginInteractor.initServerUrl()
            .flatMap {
                loginInteractor.getAccessToken(
                    sendCodeMethod.getApiName(),
                    phoneNumber!!,
                    smsCode,
                    getRegionCode(),
                    getLanguageCode()
                )
            }
            .doOnNext { response ->
                AppLogger.info("enabled access token auth")
                accessTokenRepository.setData(
                    response.getAccessToken(),
                    response.getExpiresIn(),
                    response.getRefreshToken()
                )
                accessTokenRepository.start()
            }
        // Success goes on to startStartupSequence without clearing the spinner. Failure clears the
        // spinner and lets handleLoginError choose the dialog.
        accessTokenDisposable = accessTokenSingle
            .mapToUnit()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { startStartupSequence() },
                { error: Throwable ->
                    hideLoadingProgress()
                    handleLoginError(error)
                }
            )
        accessTokenDisposable?.let { addDisposable(it) }
    }

    /**
     * Emits the saved login region so the selected country and the phone hint match it. The
     * emission reaches observeRegionChanges only if that subscription was made in onCreate. Debug
     * builds also show the login server URL.
     */
    override fun onStart() {
        AppLogger.info("onStart")
        regionSubject.onNext(DataManager.getInstance().serverRegionIdLogin)
        if (BuildVariant.isDebug) getPlaceholder().postValue(DataManager.getInstance().serverUrlLogin)
    }

    /**
     * Delegates to resumeInProgressRequest, so any request still flagged as in progress is sent
     * again.
     */
    override fun launchPortal() {
        resumeInProgressRequest()
    }

    /**
     * Device analytics properties are recorded before the base class's resume handling runs.
     */
    override fun onResume() {
        AppLogger.info("onResume")
        initSuperProperties()
        super.onResume()
    }

    /**
     * Lays out the current step without animation, then the toolbar and texts, then subscribes to
     * the region stream that onStart feeds.
     */
    private fun initScreen() {
        AppLogger.info("initScreen")
        setScreenAccordingToState(false)
        setupToolbar()
        setupScreenTexts()
        observeRegionChanges()
    }

    /**
     * The no-argument onCreate handles a rejected or failed optional update. Only the
     * StoreNonMandatoryUpdate branch of the startup run calls it here, and it does nothing but
     * inform the startup interactor.
     */
    override fun onCreate() {
        AppLogger.info("non mandatory update rejected by driver or failed")
        startupInteractor.rejectNonMandatoryUpdate()
    }

    /**
     * Shared failure dialog. Its positive click, through DIALOG_REQUEST_CODE_LOGIN_FAILED, returns
     * to phone entry unless the screen is already there. The caller passes the analytics event so
     * phone failures and token failures are told apart.
     */
    private fun showRequestGeneralErrorDialog(eventName: String) {
        AppLogger.info("showRequestGeneralErrorDialog")
        trackEvent(eventName)
        getDialogItems().postValue(
            DBXDialogItem(
                title = getStringRes(R.string.operation_failed),
                buttonLabel = getStringRes(R.string.global_ok),
                requestCode = DIALOG_REQUEST_CODE_LOGIN_FAILED,
                isOnlyOneButtonVisible = true,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    /**
     * Sends the device font scale and local IP addresses, together with a new Driver object, to
     * the analytics manager.
     */
    private fun initSuperProperties() {
        AppLogger.info("initSuperProerties")
        val device = DriverDevice(getAppContext().resources.configuration.fontScale, DeviceUtils.getLocalIpAddresses())
        getAnalyticsManager().trackDriverDevice(Driver(), device)
    }

    /**
     * Reads back what onSaveState wrote. Each key is checked first, so a missing entry keeps the
     * field's current value. updateNoCodeTimer runs last because it uses the restored remainder,
     * code lifetime and call-resend flag. A missing save-time key reads as 0 and gives a negative
     * remainder.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        if (savedInstanceState.containsKey(STATE_KEY_LOGIN_STATE)) {
            loginState = LoginStateHelper.toLoginState(savedInstanceState.getInt(STATE_KEY_LOGIN_STATE))
            AppLogger.verbose("onCreate loginState - {}", loginState)
        }
        if (savedInstanceState.containsKey(STATE_KEY_PHONE_NUMBER)) phoneNumber = savedInstanceState.getString(STATE_KEY_PHONE_NUMBER)
        if (savedInstanceState.containsKey(STATE_KEY_PHONE_INPUT_TEXT)) {
            phoneInputText = savedInstanceState.getString(STATE_KEY_PHONE_INPUT_TEXT) ?: ""
        }
        if (savedInstanceState.containsKey(STATE_KEY_CODE_VERIFICATION_INPUT_TEXT)) {
            codeInputText = savedInstanceState.getString(STATE_KEY_CODE_VERIFICATION_INPUT_TEXT) ?: ""
        }
        if (savedInstanceState.containsKey(STATE_KEY_IS_RESEND_VIA_SMS_USED)) {
            resendViaSmsUsed = savedInstanceState.getBoolean(STATE_KEY_IS_RESEND_VIA_SMS_USED)
        }
        if (savedInstanceState.containsKey(STATE_KEY_IS_RESENED_VIA_CALL_USED)) {
            resendViaCallUsed = savedInstanceState.getBoolean(STATE_KEY_IS_RESENED_VIA_CALL_USED)
        }
        if (savedInstanceState.containsKey(STATE_KEY_NO_CODE_TIMER_LEFT_MILLIS)) {
            noCodeTimeLeftMillis = savedInstanceState.getLong(STATE_KEY_NO_CODE_TIMER_LEFT_MILLIS)
        }
        if (savedInstanceState.containsKey(STATE_KEY_IS_IN_PROGRESS)) {
            requestInProgress = savedInstanceState.getBoolean(STATE_KEY_IS_IN_PROGRESS)
        }
        if (savedInstanceState.containsKey(STATE_KEY_SECONDS_TO_SHOW_CODE)) {
            secondsToShowCode = savedInstanceState.getInt(STATE_KEY_SECONDS_TO_SHOW_CODE)
        }
        if (savedInstanceState.containsKey(STATE_KEY_SEND_CODE_METHOD)) {
            sendCodeMethod = LoginStateHelper.toSendCodeMethod(savedInstanceState.getInt(STATE_KEY_SEND_CODE_METHOD))
        }
        updateNoCodeTimer(savedInstanceState.getLong(STATE_KEY_NO_CODE_TIMER_SAVE_TIME))
    }

    /**
     * Subscribed once, from initScreen. Each region id is saved, then mapped to a Country: 3 gives
     * IL, and any other id, including null, gives UK. The debug server URL and the phone hint are
     * refreshed before selectedCountry changes, so observers of the country see the new hint
     * already set.
     */
    private fun observeRegionChanges() {
        addDisposable(
            regionSubject
                .doOnNext { region: Int? -> region?.let { LoginStateHelper.saveRegion(it) } }
                .map { region: Int? ->
                    if (region == 3) Country.IL else Country.UK
                }
                .doOnNext {
                    if (BuildVariant.isDebug) {
                        getPlaceholder().postValue(DataManager.getInstance().serverUrlLogin)
                    }
                    getSuccessMessage().value = getPhoneHint()
                }
                .subscribe { country: Country -> selectedCountry.value = country }
        )
    }

    /**
     * regionSpecificVisible is exposed as isError. setScreenAccordingToState turns it on only
     * during code entry with login region 3.
     */
    override fun isError(): LiveValue<Boolean> {
        return regionSpecificVisible
    }

    /**
     * Continues the resend countdown after recreation, with the remainder computed as save time
     * plus saved remainder minus now. For example, a save at T with 45 000 ms left and a restore
     * at T + 10 000 gives 35 000 ms, shown at once and restarted as 35 seconds. With nothing left,
     * a used call resend hides the text; otherwise the resend button is shown enabled.
     */
    private fun updateNoCodeTimer(savedInstanceStateTime: Long) {
        val timerLeftMillis = savedInstanceStateTime + noCodeTimeLeftMillis - System.currentTimeMillis()
        when {
            timerLeftMillis > 0L -> {
                LiveDataUtils.setValue(
                    getNavigationEvent(),
                    NoCodeTextData(
                        getMediaRepository().getText(MediaTexts.LoginNoCode, Clock3.formatDuration(timerLeftMillis)),
                        R.color.c9,
                        false
                    )
                )
                // Integer division drops the partial second, so 35 900 ms restarts as 35 seconds.
                // A remainder under 1000 ms gives 0, which makes startCodeVerificationTimer fall
                // back to the full code lifetime.
                startCodeVerificationTimer((timerLeftMillis / 1000L).toInt())
            }
            resendViaCallUsed -> {
                LiveDataUtils.setValue(
                    getNavigationEvent(),
                    NoCodeTextData("", R.color.transparent, false)
                )
            }
            else -> {
                LiveDataUtils.setValue(
                    getNavigationEvent(),
                    NoCodeTextData(
                        getMediaRepository().getText(MediaTexts.LoginResendCodeButton),
                        R.color.c4,
                        true
                    )
                )
            }
        }
    }

    /**
     * Fills the fixed texts. The code-sent-to prefix is set only when a number is already known,
     * as after restoration.
     */
    private fun setupScreenTexts() {
        AppLogger.info("setupScreenTexts")
        getPhoneHintLabel().value = getMediaRepository().getText(MediaTexts.LoginEnterYourPhoneNumber)
        phoneNumber?.let {
            getPrefix().value = getMediaRepository().getText(MediaTexts.LoginConfirmationCodeSentTo) + it
        }
        getSuccessMessage().value = getPhoneHint()
        getSubtitle().value = getMediaRepository().getText(MediaTexts.LoginEnterCodeField)
        setupTermsAndConditionsText()
    }

    /**
     * The terms link text, the policy link text and the login note are sent together. A click on a
     * link name comes back through setPhoneNumber, which compares it against the same provider
     * texts.
     */
    private fun setupTermsAndConditionsText() {
        AppLogger.info("setupTermsAndConditionsText")
        getDialogState().postValue(
            TermsAndConditionsData(
                legalTextsProvider.getTermsLinkText(),
                legalTextsProvider.getPolicyLinkText(),
                legalTextsProvider.getLoginNoteText()
            )
        )
    }

    private fun setupToolbar() {
        AppLogger.info("setupToolbar")
        getScreenState().value =
            ToolbarState(getMediaRepository().getText(MediaTexts.LoginScreenName), true)
    }

    /**
     * Shows a one-time dialog for why the last session ended. The reason is read with NONE as the
     * default, and only broken SSL or mock locations in a ride produce a dialog. The key is then
     * reset to NONE in every case, so each dialog shows once. onCreate calls this only on a fresh
     * start, not after recreation.
     */
    private fun handleLogoutReason() {
        val logoutReason = loginSharedPrefs.getInt(
            SHARED_PREFERENCES_LOGOUT_REASON,
            AuthenticationUtils.LogoutReason.NONE.getCode()
        )
        AppLogger.info("handleLogoutReason id = $logoutReason")
        when {
            logoutReason == AuthenticationUtils.LogoutReason.BROKEN_SSL.getCode() -> {
                getDialogItems().value =
                    DBXDialogItem(
                        text = getStringRes(R.string.logout_dialog_broken_ssl_text),
                        buttonLabel = getStringRes(R.string.global_ok),
                        requestCode = DIALOG_REQUEST_CODE_BROKEN_SSL,
                        isOnlyOneButtonVisible = false,
                        dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
                    )
            }
            logoutReason == AuthenticationUtils.LogoutReason.MOCK_LOCATIONS_IN_RIDE.getCode() -> {
                getDialogItems().value =
                    DBXDialogItem(
                        text = getStringRes(R.string.dialog_moc_loc_on),
                        buttonLabel = getStringRes(R.string.global_ok),
                        requestCode = DIALOG_REQUEST_MOCKED_LOCATIONS_IN_RIDE,
                        isOnlyOneButtonVisible = false,
                        dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
                    )
            }
        }
        loginSharedPrefs.edit().putInt(
            SHARED_PREFERENCES_LOGOUT_REASON,
            AuthenticationUtils.LogoutReason.NONE.getCode()
        ).apply()
    }

    /**
     * Compares the raw input with today's date as eight digits (two-digit day, two-digit month,
     * four-digit year, no separators), built from Clock3 time in the default locale. Only an exact
     * match counts; any separator or space makes it fail.
     */
    private fun isCurrentDateEntered(enteredTxt: String): Boolean {
        AppLogger.info("isCurrentDateEntered")
        val currentDate = SimpleDateFormat("ddMMyyyy", Locale.getDefault())
            .format(Date(Clock3.now()))
        return enteredTxt == currentDate
    }

    /**
     * Legal links from the login settings reply are saved in driver preferences.
     * setScreenAccordingToState enables the login control only when both are valid URLs, and
     * setPhoneNumber opens them.
     */
    private fun setTermsAndPrivacyLinks(termsLink: String, privacyLink: String) {
        AppLogger.info("setTermsAndPrivacyLinks $termsLink, $privacyLink")
        driverSharedPrefsModel.saveLegalLinks(termsLink, privacyLink)
    }

    private fun getPrivacyLink(): String = driverSharedPrefsModel.policyLink
    private fun getTermsLink(): String = driverSharedPrefsModel.termsLink

    /**
     * Applies loginState to the views. On tablets, or with playAnimation false, the layout
     * visibility values are swapped directly. Otherwise only a transition event fires
     * (getPhoneNumberPlaceholder or getCloseEvent), and the visibility values are left as they
     * were. Input texts are written back from phoneInputText or codeInputText, so recreation keeps
     * what was typed.
     */
    private fun setScreenAccordingToState(playAnimation: Boolean) {
        AppLogger.info("setScreenAccordingToState")
        setupLoginButtonText()
        if (loginState == LoginState.VerifyPhoneState) {
            isSubmitEnabled().value = false
            if (isTablet() || !playAnimation) {
                getCodeLayout().value = false
                getPhoneLayout().value = true
            } else {
                getPhoneNumberPlaceholder().sendNull()
            }
            getTitle().value = phoneInputText
            isError().value = false
        } else {
            getPrefix().value =
                getMediaRepository().getText(
                    MediaTexts.LoginConfirmationCodeSentTo
                ) + phoneNumber
            // The login control stays disabled until both legal links saved from the settings
            // reply pass isValidUrl.
            isSubmitEnabled().value = getPrivacyLink().isValidUrl() && getTermsLink().isValidUrl()
            if (isTablet() || !playAnimation) {
                getPhoneLayout().value = false
                getCodeLayout().value = true
            } else {
                getCloseEvent().sendNull()
            }
            getDescription().value = codeInputText
            val loginRegionId = DataManager.getInstance().serverRegionIdLogin
            isError().value = loginRegionId != null && loginRegionId == 3
        }
    }

    /**
     * Chooses the Next or Login text by step. Showing the spinner again here restores a running
     * request's loading state after recreation, since initScreen reaches this method through
     * setScreenAccordingToState.
     */
    private fun setupLoginButtonText() {
        AppLogger.verbose("setupLoginButtonTextAccordingToLoginState - state - {}", loginState)
        val text = if (loginState == LoginState.VerifyPhoneState) {
            getMediaRepository().getText(MediaTexts.LoginNextButton)
        } else {
            getMediaRepository().getText(MediaTexts.LoginLoginButton)
        }
        getCountryName().value = text
        if (requestInProgress) showLoadingProgress()
    }

    /**
     * isLoading and getLoadingVisible are always set opposite to each other, and requestInProgress
     * follows isLoading. Keep all three in step when changing this method or hideLoadingProgress.
     */
    fun showLoadingProgress() {
        AppLogger.info("showLoadingProgress")
        requestInProgress = true
        isLoading().value = true
        getLoadingVisible().value = false
    }

    fun hideLoadingProgress() {
        AppLogger.info("hideLoadingProgress")
        requestInProgress = false
        isLoading().value = false
        getLoadingVisible().value = true
    }

    /**
     * Requests a one-time code. The chain prepares the server URL, fetches the login settings and
     * saves their legal links, starts passwordless login by the given method, and yields the code
     * lifetime in seconds. sendCodeMethod is set before the call, so a later token request uses
     * the same method.
     */
    private fun confirmPhoneAndRequestCode(method: SendCodeMethod, isResendCode: Boolean) {
        AppLogger.verbose("phoneConfirmed - isReSend {}", isResendCode)

        sendCodeMethod = method
        val languageCode = getLanguageCode()

        val body = loginInteractor.initServerUrl()
            .flatMap { loginInteractor.getLoginSettings(phoneNumber!!, languageCode) }
            .doOnNext { response: LoginSettingsResponse ->
                setTermsAndPrivacyLinks(response.getTermsLink(), response.getPrivacyLink())
            }
            .flatMap {
                loginInteractor.startPasswordlessLogin(
                    method.getApiName(),
                    phoneNumber!!,
                    getRegionCode(),
                    getLanguageCode()
                )
            }
            .map { response: ApiCodeResponse -> response.getCodeTtl() }

        // On success the lifetime is stored for the countdown. Only from phone entry does the
        // screen move to code entry, which starts the countdown. A resend made from code entry
        // stays in place and only shows feedback.
        val disposable = body
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ secondsTillShowResendCode: Int ->
                secondsToShowCode = secondsTillShowResendCode
                hideLoadingProgress()
                if (loginState == LoginState.VerifyPhoneState) {
                    moveToSmsCodeState()
                }
                if (isResendCode) showSendCodeFeedback(method)
            }, { error: Throwable ->
                hideLoadingProgress()
                // HTTP 403 shows the blocked-driver dialog, 429 the rate-limit dialog, and any
                // other failed code the phone-not-found dialog. A ResponseException with an ok
                // response shows no dialog; other errors show the general error dialog.
                if (error is ResponseException) {
                    when {
                        error.getResponse().getHttpCode() == 403 -> showDriverBlockedDialog()
                        error.getResponse().getHttpCode() == 429 -> {
                            AppLogger.warn("Driver excessing the api over the limits - {}", error.getResponse().getHttpCode())
                            showApiOverLimitDialog()
                        }
                        !error.getResponse().ok() -> {
                            AppLogger.warn("Received Login response with invalid driver id - {}", error.getResponse().getHttpCode())
                            showPhoneNotFoundDialog()
                        }
                    }
                } else {
                    AppLogger.error("Received Login response with error {}", error.message)
                    showRequestGeneralErrorDialog("dbx|login_screen|validate_phone_general_error_popup_appears")
                }
                // A failed resend gives back only the option that failed and keeps the other flag
                // as it was. For example, a call resend that fails with both flags true passes
                // true for call, so that flag is cleared, and false || !true = false for SMS, so
                // resendViaSmsUsed stays true.
                if (isResendCode) {
                    resetCodeVerificationFlags(
                        method == SendCodeMethod.VIA_CALL || !resendViaCallUsed,
                        method == SendCodeMethod.VIA_SMS || !resendViaSmsUsed
                    )
                }
            })
        addDisposable(disposable)
    }

    /**
     * A call resend hides the resend text and shows a waiting toast. An SMS resend shows a toast
     * and enables the resend button again at once, with no countdown.
     */
    fun showSendCodeFeedback(method: SendCodeMethod) {
        when (method) {
            SendCodeMethod.VIA_CALL -> showWaitingForCallFeedback()
            SendCodeMethod.VIA_SMS -> showCodeResentFeedback()
        }
    }

    /**
     * Its positive click, through DIALOG_REQUEST_DRIVER_BLOCKED, returns to phone entry.
     */
    private fun showDriverBlockedDialog() {
        AppLogger.info("showDriverBlockedDialog")
        trackEvent("dbx|login_screen|driver_blocked_popup_appears")
        getDialogItems().postValue(
            DBXDialogItem(
                text = getStringRes(R.string.login_driver_is_block),
                buttonLabel = getStringRes(R.string.global_ok),
                requestCode = DIALOG_REQUEST_DRIVER_BLOCKED,
                isOnlyOneButtonVisible = true,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    fun onDriverBlockedDialogClicked() {
        AppLogger.info("onDriverBlockedDialogClicked")
        moveToVerifyPhoneState()
    }

    /**
     * Resends the code by SMS; the expired-code dialog also uses this path. The flag is set before
     * the request so getRecentCountries stops offering SMS; if the request fails,
     * confirmPhoneAndRequestCode clears the flag again.
     */
    override fun onConfirm() {
        AppLogger.info("onResendViaSMSClicked")
        resendViaSmsUsed = true
        confirmPhoneAndRequestCode(SendCodeMethod.VIA_SMS, true)
        trackEvent("dbx|login_screen|resend_code_via_sms_button_clicked", Pair("phone", phoneNumber!!))
    }

    /**
     * Nothing is sent here. A call resend is sent only after the confirmation dialog's positive
     * click (DIALOG_REQUEST_CODE_RESEND_VIA_CALL in isEnabled), which also sets the call flag.
     */
    override fun onCancel() {
        AppLogger.info("onResendViaCallClicked")
        trackEvent("dbx|login_screen|resend_code_via_call_button_clicked", Pair("phone", phoneNumber!!))
        showResendViaCallConfirmationDialog()
    }

    override fun onSubmit() {
        AppLogger.info("onContactUsClicked")
        trackEvent("dbx|login_screen|contact_us|button_clicked")
        getContactUsEvents().postValue(loginInteractor.getContactUsData())
    }

    /**
     * Analytics record IL for region 3 and UK for any other id, matching the Country mapping in
     * observeRegionChanges. The id then goes through regionSubject, which saves it.
     */
    override fun onRegionSelected(region: Int) {
        getAnalyticsManager().trackCountryChosen(
            when (region) {
                3 -> "IL"
                else -> "UK"
            }
        )
        regionSubject.onNext(region)
    }

    /**
     * Keyboard-action handler. It acts on the last stored input text, not on a value passed in,
     * and does nothing during startup.
     */
    override fun onHelpClicked() {
        AppLogger.verbose("onInputActionButtonClicked", loginState)
        when (loginState) {
            LoginState.VerifyPhoneState -> handleNextButtonClick(phoneInputText)
            LoginState.SmsCodeState -> {
                trackEvent(
                    "dbx|login_screen|accept_and_login_button_clicked",
                    Pair("verification_code_input", codeInputText),
                    Pair("phone", phoneNumber!!)
                )
                handleAcceptAndLoginClick(codeInputText)
            }
            else -> Unit
        }
    }

    /**
     * Stores the phone field's text into phoneInputText, which onHelpClicked and
     * setScreenAccordingToState read.
     */
    override fun onCodeEntered(text: String) {
        phoneInputText = text
    }

    override fun onCodeVerificationInputTextChanged(text: String) {
        AppLogger.info("onCodeVerificationInputTextChanged")
        codeInputText = text
    }

    /**
     * Stops the countdown, which also sets the saved remainder to zero, and fires the event
     * returned by getShowKeyboardEvent.
     */
    override fun onResendCode() {
        AppLogger.info("onNoCodeBtnClicked")
        trackEvent("dbx|login_screen|resend_code_button_clicked", Pair("phone", phoneNumber!!))
        stopCodeVerificationTimer()
        getShowKeyboardEvent().sendNull()
    }

    override fun onClear() {
        getFinishEvent().sendNull()
    }

    /**
     * Unlike onBackPressed, this tracks no phone number and sets the close event's value directly.
     * Outside phone entry it always returns to phone entry, including during startup.
     */
    override fun onHomeButtonClicked() {
        AppLogger.info("onHomeButtonClicked")
        trackEvent("dbx|login_screen|back_button_clicked")
        when (loginState) {
            LoginState.VerifyPhoneState -> getCloseScreen().value = Unit
            else -> moveToVerifyPhoneState()
        }
    }

    /**
     * Tracks the click and publishes a fixed link through getPhoneNumber.
     */
    override fun onWhatsAppClicked() {
        getAnalyticsManager().trackWhatsAppClicked()
        getPhoneNumber().value = "https://wa.me/message/EXAMPLECONTACT1"
    }

    /**
     * Handles a click on a link name inside the legal text. The text is matched against the
     * provider's terms and policy names, and the matching tab name and saved link go out through
     * getLoginState. Text that matches neither is ignored.
     */
    override fun setPhoneNumber(text: String) {
        AppLogger.debug("onTermsAndConditionsClicked text - {}", text)
        AppLogger.debug("onTermsAndConditionsClicked getTermsAndConditionsLinkName - {}", legalTextsProvider.getTermsLinkText())
        AppLogger.debug("onTermsAndConditionsClicked getPrivacyPolicyLinkName - {}", legalTextsProvider.getPolicyLinkText())

        val termsLinkName = legalTextsProvider.getTermsLinkText()
        val privacyPolicyLinkName = legalTextsProvider.getPolicyLinkText()
        when (text) {
            termsLinkName -> {
                trackEvent("dbx|login_screen|terms_and_conditions_button_clicked", Pair("phone", phoneNumber!!))
                getLoginState().value =
                    LegalPageData(
                        legalTextsProvider.getTermsTabName(),
                        getTermsLink()
                    )
            }
            privacyPolicyLinkName -> {
                trackEvent("dbx|login_screen|privacy_policy_button_clicked", Pair("phone", phoneNumber!!))
                getLoginState().value =
                    LegalPageData(
                        legalTextsProvider.getPrivacyPolicyTabName(),
                        getPrivacyLink()
                    )
            }
        }
    }

    /**
     * Placeholder for the phone field: one fixed pattern for login region 3, another for any other
     * or missing region.
     */
    private fun getPhoneHint(): String {
        val regionId = DataManager.getInstance().serverRegionIdLogin
        return if (regionId != null && regionId == 3) {
            "050-000-0000"
        } else {
            "07000 000000"
        }
    }

    private fun showCodeResentFeedback() {
        getToastMessages().value =
            getMediaRepository().getText(MediaTexts.LoginCodeWasResentToast)
        LiveDataUtils.setValue(
            getNavigationEvent(),
            NoCodeTextData(
                getMediaRepository().getText(MediaTexts.LoginResendCodeButton),
                R.color.c4,
                true
            )
        )
    }

    private fun showEmptyPhoneNumberDialog() {
        AppLogger.info("showEmptyPhoneNumberDialog")
        trackEvent("dbx|login_screen|empty_input_number_popup_appears")
        getDialogItems().postValue(
            DBXDialogItem(
                text = getStringRes(R.string.login_empty_driver_id),
                buttonLabel = getStringRes(R.string.global_close),
                requestCode = DIALOG_REQUEST_CODE_DRIVER_ID_EMPTY,
                isOnlyOneButtonVisible = true,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    private fun showPhoneNotFoundDialog() {
        AppLogger.info("showVerifyPhonePhoneNotFoundDialog")
        trackEvent("dbx|login_screen|driver_not_found_popup_appears", Pair("phone", phoneNumber!!))
        getDialogItems().postValue(
            DBXDialogItem(
                text = getStringRes(R.string.login_invalid_phone),
                buttonLabel = getStringRes(R.string.global_close),
                requestCode = DIALOG_REQUEST_CODE_DRIVER_ID_NOT_FOUND,
                isOnlyOneButtonVisible = true,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    private fun showEmptyCodeDialog() {
        AppLogger.info("showEmptyCodeDialog")
        trackEvent("dbx|login_screen|empty_input_code_popup_appears")
        getDialogItems().postValue(
            DBXDialogItem(
                text = getStringRes(R.string.login_empty_driver_code),
                buttonLabel = getStringRes(R.string.global_close),
                requestCode = DIALOG_REQUEST_CODE_DRIVER_CODE_EMPTY,
                isOnlyOneButtonVisible = true,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    private fun showStartupErrorDialog() {
        AppLogger.info("showStartupErrorDialog")
        getDialogItems().postValue(
            DBXDialogItem(
                text = getStringRes(R.string.operation_failed),
                buttonLabel = getStringRes(R.string.global_ok),
                requestCode = DIALOG_REQUEST_CODE_STARTUP_FAILED,
                isOnlyOneButtonVisible = true,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    /**
     * Shows the entered number as the dialog text. Its positive click starts the code request, and
     * its negative click clears both inputs; both are routed by
     * DIALOG_REQUEST_CODE_DRIVER_PHONE_VERIFICATION.
     */
    private fun showConfirmPhoneNumberDialog() {
        AppLogger.info("showConfirmPhoneNumberDialog")
        getDialogItems().postValue(
            DBXDialogItem(
                title = getMediaRepository().getText(MediaTexts.LoginConfirmationPopupTitle),
                text = phoneNumber,
                buttonLabel = getMediaRepository().getText(MediaTexts.LoginConfirmationPopupRightButton),
                negativeButtonLabel = getMediaRepository().getText(MediaTexts.LoginConfirmationPopupLeftButton),
                isOnlyOneButtonVisible = false,
                requestCode = DIALOG_REQUEST_CODE_DRIVER_PHONE_VERIFICATION,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    private fun showWaitingForCallFeedback() {
        LiveDataUtils.setValue(
            getNavigationEvent(),
            NoCodeTextData("", R.color.transparent, false)
        )
        getToastMessages().value =
            getMediaRepository().getText(MediaTexts.LoginWaitingForACallToast)
    }

    /**
     * Lower-cases the language code from OrderTextFormatter using the default locale; both the
     * code request and the token request send it.
     */
    fun getLanguageCode(): String {
        val languageString = OrderTextFormatter.getLanguageCode()
        return languageString.lowercase(Locale.getDefault())
    }

    private fun showResendViaCallConfirmationDialog() {
        AppLogger.info("showResendViaCallConfirmationDialog")
        getDialogItems().postValue(
            DBXDialogItem(
                title = getMediaRepository().getText(MediaTexts.LoginResendCodeByPhonePopuptitle),
                buttonLabel = getMediaRepository().getText(MediaTexts.LoginResendCodeByPhonePopupRightButton),
                negativeButtonLabel = getMediaRepository().getText(MediaTexts.LoginResendCodeByPhonePopupLeftButton),
                isOnlyOneButtonVisible = false,
                requestCode = DIALOG_REQUEST_CODE_RESEND_VIA_CALL,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    private fun showInvalidVerificationCodeDialog() {
        AppLogger.info("showInvalidVerificationCodeDialog")
        trackEvent("dbx|login_screen|authentication_failed_popup_appears", Pair("verification_code_input", codeInputText))
        getDialogItems().postValue(
            DBXDialogItem(
                title = getMediaRepository().getText(MediaTexts.LoginIncorrectCodePopuptitle),
                buttonLabel = getMediaRepository().getText(MediaTexts.LoginIncorrectCodePopupButton),
                requestCode = DIALOG_REQUEST_CODE_INCORRECT_VERIFICATION_CODE,
                isOnlyOneButtonVisible = true,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    /**
     * This method and showOAuthVerificationFailedDialog pull the same four fields, from an
     * AuthenticationResponse or from a token error body, into showCodeVerificationFailedDialog.
     */
    private fun showVerificationFailedDialogForResponse(response: AuthenticationResponse) {
        AppLogger.info("showCodeVerificationFailedDialog AuthenticationResponse")
        val errorMessage = response.getErrorMessage()
        val buttonAction = response.getButtonAction()
        val errorMessageDialogTitle = response.getErrorMessageDialogTitle()
        val errorDialogButtonText = response.getErrorDialogButtonText()
        showCodeVerificationFailedDialog(errorMessage, buttonAction, errorMessageDialogTitle, errorDialogButtonText)
    }

    private fun showOAuthVerificationFailedDialog(errorBody: TokenResponse.ErrorBody) {
        AppLogger.info("showCodeVerificationFailedDialog OAuthTokenResponse")
        showCodeVerificationFailedDialog(
            errorBody.getErrorMessage(),
            errorBody.getButtonAction(),
            errorBody.getErrorMessageDialogTitle(),
            errorBody.getErrorDialogButtonText()
        )
    }

    /**
     * The server's button action decides the dialog. RESEND_CODE tracks a code-expired event and
     * uses DIALOG_REQUEST_CODE_SEND_CODE_ON_EXPIRED, whose positive click resends by SMS. Any
     * other action tracks an authentication failure and uses
     * DIALOG_REQUEST_CODE_INVALID_VERIFICATION_REQUEST. An empty message is passed as null text.
     */
    private fun showCodeVerificationFailedDialog(
        errorMessage: String,
        buttonAction: String,
        errorMessageDialogTitle: String,
        errorDialogButtonText: String
    ) {
        AppLogger.info("showCodeVerificationFailedDialog")
        val eventName = if (buttonAction == AuthenticationResponse.ButtonActions.RESEND_CODE.value)
            "dbx|login_screen|code_expired_popup_appears"
        else
            "dbx|login_screen|authentication_failed_popup_appears"
        trackEvent(
            eventName,
            Pair("verification_code_input", codeInputText),
            Pair("phone", phoneNumber!!),
            Pair("reasons", errorMessageDialogTitle)
        )
        getDialogItems().postValue(
            DBXDialogItem(
                title = errorMessageDialogTitle,
                buttonLabel = errorDialogButtonText,
                requestCode = if (AuthenticationResponse.ButtonActions.RESEND_CODE.value == buttonAction)
                    DIALOG_REQUEST_CODE_SEND_CODE_ON_EXPIRED
                else
                    DIALOG_REQUEST_CODE_INVALID_VERIFICATION_REQUEST,
                text = if (!TextUtils.isEmpty(errorMessage)) errorMessage else null,
                isOnlyOneButtonVisible = false,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    /**
     * Built without a request code, unlike the other dialogs in this class.
     */
    private fun showApiOverLimitDialog() {
        AppLogger.info("showDriverExcessingLoginApiOverTheLimitsDialog")
        getDialogItems().postValue(
            DBXDialogItem(
                text = getStringRes(R.string.login_driver_excessing_api_over_the_limit_dialog_message),
                buttonLabel = getStringRes(R.string.global_ok),
                isOnlyOneButtonVisible = true,
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    /**
     * Positive-button dispatcher for dialogs. Codes handled here return true; any other code goes
     * to StartupDialogPresenter.isEnabled and returns its answer. Codes 301, 305 to 307 and 311 to
     * 313 are not listed, so their clicks take that path.
     */
    override fun isEnabled(requestCode: Int): Boolean {
        when (requestCode) {
            DIALOG_REQUEST_DRIVER_BLOCKED -> {
                AppLogger.info("onDialogPositiveClicked - DIALOG_REQUEST_CODE_DRIVER_BLOCKED")
                onDriverBlockedDialogClicked()
            }
            DIALOG_REQUEST_CODE_SEND_CODE_ON_EXPIRED -> {
                AppLogger.info("onDialogPositiveClicked - DIALOG_REQUEST_CODE_SEND_CODE_ON_EXPIRED")
                onConfirm()
                // The countdown starts before the new code lifetime arrives, because the reply is
                // delivered later on the main thread. It therefore counts down from
                // secondsToShowCode as it stands, the lifetime of the previous code.
                startCodeVerificationTimer(0)
            }
            DIALOG_REQUEST_CODE_LOGIN_FAILED -> {
                AppLogger.info("onDialogPositiveClicked - DIALOG_REQUEST_CODE_LOGIN_FAILED")
                onLoginFailedDialogClicked()
            }
            DIALOG_REQUEST_CODE_STARTUP_FAILED -> {
                AppLogger.info("onDialogPositiveClicked - DIALOG_REQUEST_CODE_STARTUP_FAILED")
                moveToVerifyPhoneState()
            }
            DIALOG_REQUEST_CODE_DRIVER_PHONE_VERIFICATION -> {
                AppLogger.info("onDialogPositiveClicked - DIALOG_REQUEST_CODE_DRIVER_PHONE_VERIFICATION")
                // The spinner is shown before the request, so requestInProgress is set and saved
                // if the screen is recreated while the request runs.
                showLoadingProgress()
                trackEvent("dbx|login_screen|confirm_number_clicked", Pair("choice", "yes"), Pair("phone", phoneNumber!!))
                confirmPhoneAndRequestCode(SendCodeMethod.VIA_SMS, false)
            }
            DIALOG_REQUEST_CODE_RESEND_VIA_CALL -> {
                AppLogger.info("onDialogPositiveClicked - DIALOG_REQUEST_CODE_RESEND_VIA_CALL")
                // Only a confirmed call resend marks the call option as used.
                resendViaCallUsed = true
                trackEvent("dbx|login_screen|resend_code_via_call_confirmation_popup_button_clicked", Pair("choice", "yes"), Pair("phone", phoneNumber!!))
                confirmPhoneAndRequestCode(SendCodeMethod.VIA_CALL, true)
            }
            else -> {
                AppLogger.info("onDialogPositiveClicked - else")
                return super<StartupDialogPresenter>.isEnabled(requestCode)
            }
        }
        return true
    }

    fun onLoginFailedDialogClicked() {
        // Skips the reset when the screen is already on phone entry.
        if (loginState != LoginState.VerifyPhoneState) moveToVerifyPhoneState()
    }

    /**
     * Negative-button dispatcher: it returns true for codes handled here and defers any other code
     * to StartupDialogPresenter.isSupported. Declining the number confirmation clears both inputs;
     * declining the call resend only tracks the choice and leaves resendViaCallUsed unset.
     */
    override fun isSupported(requestCode: Int): Boolean {
        when (requestCode) {
            DIALOG_REQUEST_CODE_DRIVER_PHONE_VERIFICATION -> {
                AppLogger.info("onDialogNegativeClicked - DIALOG_REQUEST_CODE_DRIVER_PHONE_VERIFICATION")
                hideLoadingProgress()
                getTitle().value = ""
                getDescription().value = ""
                trackEvent("dbx|login_screen|confirm_number_clicked", Pair("choice", "no"), Pair("phone", phoneNumber!!))
            }
            DIALOG_REQUEST_CODE_RESEND_VIA_CALL -> {
                AppLogger.info("onDialogNegativeClicked - DIALOG_REQUEST_CODE_RESEND_VIA_CALL")
                trackEvent("dbx|login_screen|resend_code_via_call_confirmation_popup_button_clicked", Pair("choice", "no"), Pair("phone", phoneNumber!!))
            }
            else -> {
                AppLogger.info("onDialogNegativeClicked - else")
                return super<StartupDialogPresenter>.isSupported(requestCode)
            }
        }
        return true
    }

    /**
     * Writes every field that restoreState reads. The current wall-clock time is saved with the
     * remaining countdown so the restore can subtract the time spent away. The number is written
     * only when known, so a restore into a new instance leaves phoneNumber null.
     */
    override fun onSaveState(outState: Bundle?) {
        super.onSaveState(outState)
        outState?.let {
            phoneNumber?.let { number -> it.putString(STATE_KEY_PHONE_NUMBER, number) }
            it.putInt(STATE_KEY_LOGIN_STATE, loginState.getId())
            it.putString(STATE_KEY_PHONE_INPUT_TEXT, phoneInputText)
            it.putString(STATE_KEY_CODE_VERIFICATION_INPUT_TEXT, codeInputText)
            it.putBoolean(STATE_KEY_IS_RESEND_VIA_SMS_USED, resendViaSmsUsed)
            it.putBoolean(STATE_KEY_IS_RESENED_VIA_CALL_USED, resendViaCallUsed)
            it.putLong(STATE_KEY_NO_CODE_TIMER_LEFT_MILLIS, noCodeTimeLeftMillis)
            it.putLong(STATE_KEY_NO_CODE_TIMER_SAVE_TIME, System.currentTimeMillis())
            it.putBoolean(STATE_KEY_IS_IN_PROGRESS, requestInProgress)
            it.putInt(STATE_KEY_SECONDS_TO_SHOW_CODE, secondsToShowCode)
            it.putInt(STATE_KEY_SEND_CODE_METHOD, sendCodeMethod.getId())
        }
    }

    /**
     * Starts the resend countdown only when the last code lifetime is positive, cancelling any
     * running timer first. A fallbackSeconds of 0 or less means the full lifetime: with a lifetime
     * of 60 and a fallback of 0 the timer runs 60 000 ms in 1000 ms ticks, while a fallback of 35
     * runs 35 000 ms. With no lifetime, the resend text is hidden.
     */
    fun startCodeVerificationTimer(fallbackSeconds: Int) {
        AppLogger.verbose("startCodeVerificationTimer - {}", secondsToShowCode)
        if (secondsToShowCode > 0) {
            codeTimer?.cancel()
            val secondsToRun = if (fallbackSeconds <= 0) secondsToShowCode else fallbackSeconds
            codeTimer = object : CountDownTimer(secondsToRun * 1000L, 1000L) {
                // Each tick records the remainder for onSaveState and shows the disabled countdown
                // text.
                override fun onTick(millisUntilFinished: Long) {
                    noCodeTimeLeftMillis = millisUntilFinished
                    LiveDataUtils.setValue(
                        getNavigationEvent(),
                        NoCodeTextData(
                            getMediaRepository().getText(MediaTexts.LoginNoCode, Clock3.formatDuration(millisUntilFinished)),
                            R.color.c9,
                            false
                        )
                    )
                }

                // At zero the remainder is cleared and the resend button is shown enabled.
                override fun onFinish() {
                    noCodeTimeLeftMillis = 0L
                    LiveDataUtils.setValue(
                        getNavigationEvent(),
                        NoCodeTextData(
                            getMediaRepository().getText(MediaTexts.LoginResendCodeButton),
                            R.color.c4,
                            true
                        )
                    )
                }
            }.also { it.start() }
        } else {
            LiveDataUtils.setValue(
                getNavigationEvent(),
                NoCodeTextData("", R.color.transparent, false)
            )
        }
    }

    /**
     * Entry point for the screen: the language is set up first, then saved state is restored. A
     * token request cut off during code entry is not resumed; the step falls back to phone entry
     * and the in-progress flag is cleared before initScreen lays out the screen. The logout-reason
     * dialog runs only on a fresh start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info("onCreate")
        loginInteractor.initLanguage()
        savedInstanceState?.let { restoreState(it) }
        if (requestInProgress && loginState == LoginState.SmsCodeState) {
            loginState = LoginState.VerifyPhoneState
            requestInProgress = false
        }
        initScreen()
        getAnalyticsManager().trackFinish()
        if (savedInstanceState == null) handleLogoutReason()
    }

    /**
     * The countdown is cancelled so its callbacks stop writing to LiveData once the view model is
     * cleared.
     */
    override fun onCleared() {
        stopCodeVerificationTimer()
        super.onCleared()
    }

    /**
     * Bundle keys must match between onSaveState and restoreState, and handleLogoutReason both
     * reads and resets the logout-reason preference key.
     */
    companion object {
        private const val SHARED_PREFERENCES_LOGOUT_REASON = "SHARED_PREFERENCES_LOGOUT_REASON"

        private const val STATE_KEY_PHONE_INPUT_TEXT = "STATE_KEY_PHONE_INPUT_TEXT"
        private const val STATE_KEY_PHONE_NUMBER = "STATE_KEY_PHONE_NUMBER"
        private const val STATE_KEY_LOGIN_STATE = "STATE_KEY_LOGIN_STATE"
        private const val STATE_KEY_CODE_VERIFICATION_INPUT_TEXT = "STATE_KEY_CODE_VERIFICATION_INPUT_TEXT"
        private const val STATE_KEY_IS_RESEND_VIA_SMS_USED = "STATE_KEY_IS_RESEND_VIA_SMS_USED"
        private const val STATE_KEY_IS_RESENED_VIA_CALL_USED = "STATE_KEY_IS_RESENED_VIA_CALL_USED"
        private const val STATE_KEY_NO_CODE_TIMER_LEFT_MILLIS = "STATE_KEY_NO_CODE_TIMER_LEFT_MILLIS"
        private const val STATE_KEY_NO_CODE_TIMER_SAVE_TIME = "STATE_KEY_NO_CODE_TIMER_SAVE_TIME"
        private const val STATE_KEY_IS_IN_PROGRESS = "STATE_KEY_IS_IN_PROGRESS"
        private const val STATE_KEY_SECONDS_TO_SHOW_CODE = "STATE_KEY_SECONDS_TO_SHOW_CODE"
        private const val STATE_KEY_SEND_CODE_METHOD = "STATE_KEY_SEND_CODE_METHOD"

        /**
         * Dialog request codes must stay distinct, since isEnabled and isSupported choose their
         * branch by value and a duplicate would only ever reach the first matching branch.
         */
        private const val DIALOG_REQUEST_CODE_DRIVER_ID_NOT_FOUND = 301
        private const val DIALOG_REQUEST_DRIVER_BLOCKED = 302
        private const val DIALOG_REQUEST_CODE_LOGIN_FAILED = 303
        private const val DIALOG_REQUEST_CODE_DRIVER_PHONE_VERIFICATION = 304
        private const val DIALOG_REQUEST_CODE_DRIVER_ID_EMPTY = 305
        private const val DIALOG_REQUEST_CODE_DRIVER_CODE_EMPTY = 306
        private const val DIALOG_REQUEST_CODE_INCORRECT_VERIFICATION_CODE = 307
        private const val DIALOG_REQUEST_CODE_STARTUP_FAILED = 308
        private const val DIALOG_REQUEST_CODE_RESEND_VIA_CALL = 309
        private const val DIALOG_REQUEST_CODE_SEND_CODE_ON_EXPIRED = 310
        private const val DIALOG_REQUEST_CODE_INVALID_VERIFICATION_REQUEST = 311
        private const val DIALOG_REQUEST_CODE_BROKEN_SSL = 312
        private const val DIALOG_REQUEST_MOCKED_LOCATIONS_IN_RIDE = 313
    }
}
