/*
 * Runs the startup screen's logic by first refreshing the access token and starting the startup
 * interactor only after a non-empty token arrives. Each StartupResult it emits becomes a LiveData
 * update, a tracked event or a dialog. Token, HTTP and other failures post dialogs whose request
 * codes send positive clicks back through isEnabled to verify again, restart the flow or log out.
 * Two disposables hold the verification and startup subscriptions; each is disposed before it is
 * replaced, and both are disposed on back press. The call order is onCreate with no saved state,
 * then verifyAuthAndBeginStartupFlow, then beginStartupFlow.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import io.reactivex.rxjava3.functions.Predicate

internal class StartupPresenter
/**
 * Creates an instance of the presenter.
 *
 * @param startupInteractor The startup process Interactor.
 */
constructor(
    application: Application,
    startupInteractor: StartupCallbacks,
    private val advertisingIdRepository: AdvertisingIdRepository,
    private val accessTokenRepository: AccessTokenProvider,
    mediaRepository: MediaRepository,
    analyticsManager: AnalyticsTracker
) : StartupDialogPresenter(application, startupInteractor, mediaRepository, analyticsManager), AutoLoginViewModel {

    // Keeps the interactor that the constructor also passes to the superclass; every start,
    // cancel, reset and update rejection in this class goes through this reference.
    private val startupInteractor2: StartupCallbacks = startupInteractor

    /** Auth verification process disposable. */
    private var verificationDisposable: Disposable? = null

    /** Startup process disposable. */
    private var startupDisposable: Disposable? = null

    // The four consumers are attached with doOnNext and only write a debug log line, so they never
    // change what passes through the stream.
    private object RefreshTokenStartedConsumer : ThrowingConsumer<TokenState> {
        override fun accept(token: TokenState) {
            Logger.debug("refreshAccessToken")
        }
    }

    private object RefreshTokenSucceededConsumer : ThrowingConsumer<TokenState>{
        override fun accept(token: TokenState) {
            Logger.debug("refreshAccessTokenSuccess")
        }
    }

    private object RefreshTokenFailedConsumer : ThrowingConsumer<TokenState> {
        override fun accept(token: TokenState) {
            Logger.debug("refreshAccessTokenFailed")
        }
    }

    // Attached after the merge, so it logs once for every token state that passed either filter.
    private object VerificationFinishedConsumer : ThrowingConsumer<TokenState>{
        override fun accept(token: TokenState) {
            Logger.debug("verificationFinished");
        }
    }

    // Sends a token state to the success branch whenever its access token is non-empty, whether or
    // not a refresh is still running.
    private object AccessTokenPresentFilter : Predicate<TokenState>{
        override fun test(token: TokenState): Boolean = token.accessToken.isNotEmpty()
    }

    // Sends a token state to the failure branch only when the token is empty and no refresh is
    // running; an empty token with isRefreshing true passes neither filter and is dropped.
    private object MissingAccessTokenFilter : Predicate<TokenState>{
        override fun test(token: TokenState): Boolean = token.accessToken.isEmpty() && !token.isRefreshing
    }

    /** 
     * Executes the startup process.
     */
    private fun beginStartupFlow() {
        Logger.debug("beginStartupFlow")

        // Disposing the earlier subscription first means a retry replaces the running flow instead
        // of leaving two subscriptions that both deliver results.
        startupDisposable?.dispose()
        // Results are observed on the main thread, and the subscription is also handed to
        // addDisposable so the superclass can track it.
        startupDisposable = startupInteractor2.start().observeOn(AndroidSchedulers.mainThread()).subscribe(
            { startupResult ->
                if (startupResult is StartupResult.SuccessMain) {
                    Logger.debug("beginStartupFlow - StartupResult.SuccessMain")
                    // The success event marks the login as automatic and attaches the generated id
                    // from the advertising id repository.
                    trackEvent("dbx|login|login_successful", Pair("is_auto_login", true.toString()), Pair("generated_id", advertisingIdRepository.getGeneratedId()))
                    titleText.postValue(startupResult.getData())
                } else if (startupResult is StartupResult.SuccessWalkthrough) {
                    Logger.debug("beginStartupFlow - StartupResult.SuccessWalktrough")
                    uiState.postValue(startupResult.getData())
                } else if (startupResult is StartupResult.StoreMandatoryUpdate) {
                    Logger.warn("beginStartupFlow - StartupResult.StoreMandatoryUpdate")
                    trackEvent("dbx|login_screen|version_update|popup_button_clicked")
                    // On a mandatory update the update flag is posted and the screen is closed; no
                    // dialog from this class is shown.
                    postMandatoryUpdate(true)
                    closeScreen.sendNull()
                } else if (startupResult is StartupResult.StoreNonMandatoryUpdate) {
                    Logger.debug("beginStartupFlow - StartupResult.StoreNonMandatoryUpdate")
                    // A non-mandatory update is treated as rejected at once, and the rejection is
                    // reported to the interactor.
                    onNonMandatoryUpdateRejected()
                } else if (startupResult is StartupResult.DeviceNotSupported) {
                    Logger.debug("startStartupSequence - StartupResult.DeviceNotSupported")
                    showDeviceNotSupportedDialog()
                } else if (startupResult is StartupResult.Survey) {
                    Logger.debug("beginStartupFlow - StartupResult.Survey")
                    showSurveys(startupResult.getData())
                } else if (startupResult is StartupResult.RootedDevice) {
                    Logger.debug("beginStartupFlow - StartupResult.RootedDevice")
                    showRootedDeviceDialog()
                } else if (startupResult is StartupResult.RepackagedApk) {
                    Logger.debug("beginStartupFlow - StartupResult.RepackagedApk")
                    showRepackagedApkDialog()
                } else if (startupResult is StartupResult.XposedInstalled) {
                    Logger.debug("beginStartupFlow - StartupResult.XposedInstalled")
                    showXposedInstalledDialog()
                } else if (startupResult is StartupResult.MaliciousInstalled) {
                    Logger.debug("beginStartupFlow - StartupResult.MaliciousInstalled")
                    showMaliciousInstalledDialog()
                } else if (startupResult is StartupResult.PlayServicesMissing) {
                    Logger.debug("beginStartupFlow - StartupResult.PlayServicesMissing")
                    showPlayServicesError(startupResult.getErrorCode(), true)
                } else if (startupResult is StartupResult.ChargingEngineFileDownloadError) {
                    Logger.debug("beginStartupFlow - StartupResult.ChargingEngineFileDownloadError")
                    // A charging engine file download error reuses the startup failed dialog, so
                    // its OK button restarts the flow through isEnabled.
                    showStartupDialog()
                }
            },
            { error ->
                Logger.debug("beginStartupFlow - error")

                // The interactor is cancelled before any dialog is chosen, so a later retry starts
                // it again from scratch.
                startupInteractor2.cancel()
                if (error is ResponseException) {
                    // HTTP 401 or 403 leads to the blocked dialog, whose OK logs out. Any other
                    // code, for example 500, leads to the startup failed dialog. So does an error
                    // that is not a ResponseException.
                    if (error.response.httpCode == 403 || error.response.httpCode == 401) {
                        Logger.info("Received Login response with code {}", error.response.httpCode)
                        showDriverBlockedDialog()
                    } else {
                        Logger.info("Received Login response with invalid driver id - {}", error.response.httpCode)
                        showStartupDialog()
                    }
                } else {
                    Logger.error("Received Login response with error {}", error.message)
                    showStartupDialog()
                }
            }
        )?.also(::addDisposable)
    }

    /**
     * Resets the startup process and verifies the auth status again before starting it
     * from the beginning.
     */
    private fun retryStartup() {
        // Resetting the interactor before verifying the token again makes the next start begin
        // from the first step.
        startupInteractor2.reset()

        verifyAuthAndBeginStartupFlow()
    }

    /**
     * Shows a popup message to the user that the auth verification process failed and when he chooses
     * ok to verify the auth status again.
     */
    private fun showAuthVerificationFailedDialog() {
        Logger.debug("showAuthVerificationFailedDialog")

        // The request code is the only way isEnabled can tell this dialog apart from the startup
        // failed dialog, which uses the same message.
        dialogItems.postValue(
            DBXDialogItem(
                message = getStringRes(R.string.operation_failed),
                requestCode = DIALOG_REQUEST_CODE_AUTH_VERIFICATION_FAILED,
                isCancelable = true,
                positiveButtonText = getStringRes(R.string.global_ok),
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    /**
     * Shows a popup message to the user that the driver is blocked and when he chooses ok
     * to log out.
     */
    private fun showDriverBlockedDialog() {
        Logger.debug("showDriverBlockedDialog")
        trackEvent("dbx|login_screen|driver_blocked_popup_appears")

        // The request code makes the positive click log out with the BLOCKED reason.
        dialogItems.postValue(
            DBXDialogItem(
                message = getStringRes(R.string.login_driver_is_block),
                requestCode = DIALOG_REQUEST_CODE_BLOCKED_UNAUTHORIZED,
                isCancelable = true,
                positiveButtonText = getStringRes(R.string.global_ok),
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    /**
     * Shows a popup message to the user that the start up process failed and when he chooses to retry
     * to start the process again from the beginning.
     */
    private fun showStartupDialog() {
        Logger.debug("showStartupDialog")

        dialogItems.postValue(
            DBXDialogItem(
                message = getStringRes(R.string.operation_failed),
                requestCode = DIALOG_REQUEST_CODE_STARTUP_FAILED,
                isCancelable = true,
                positiveButtonText = getStringRes(R.string.global_ok),
                dialogStyle = DBXDialogItem.DialogStyle.InfoDialog
            )
        )
    }

    // The screen's first creation verifies the auth status and starts the flow; a recreated
    // screen keeps the flow this view model already runs.
    override fun onCreate(state: Bundle?) {
        Logger.debug("onCreate")
        if (state == null) {
            verifyAuthAndBeginStartupFlow()
        }
    }

    override fun onStart() {
        Logger.debug("onStart")
    }

    /**
     * Verify that auth status is correct then start the startup process.
     */
    private fun verifyAuthAndBeginStartupFlow() {
        Logger.debug("verifyAuthAndBeginStartupFlow")

        // Drops any verification already running so that only one token subscription feeds the
        // flow.
        verificationDisposable?.dispose()

        // Merge subscribes to each filtered branch separately, so this observable is subscribed
        // twice and the started log runs once per subscription.
        val tokenUpdates = accessTokenRepository.refreshAccessToken()
            .doOnNext(RefreshTokenStartedConsumer)

        verificationDisposable =
            Observable.merge(
                tokenUpdates.filter(AccessTokenPresentFilter)
                    .doOnNext(RefreshTokenSucceededConsumer)
                    .doOnNext {
                        // Verification is successful - start the startup flow
                        Logger.debug("auth verification success - begin startup flow")

                        // Runs for every non-empty token emission; beginStartupFlow disposes its
                        // earlier subscription, so a second token restarts the flow rather than
                        // running it twice.
                        beginStartupFlow()
                    },
                tokenUpdates.filter(MissingAccessTokenFilter)
                    .doOnNext(RefreshTokenFailedConsumer)
                    .doOnNext {
                        // Verification failed - show a popup
                        Logger.debug("auth verification failed - show popup")

                        showAuthVerificationFailedDialog()
                    })
                .doOnNext(VerificationFinishedConsumer)
                .subscribe()
                ?.also(::addDisposable)
    }

    /**
     * Handles a positive click on a dialog by its request code.
     *
     * @return Returns true if the request code was handled here, otherwise the result of the super implementation.
     */
    override fun isEnabled(requestCode: Int): Boolean {
        // Handled codes fall through to return true; any other code returns whatever the
        // superclass decides.
        when (requestCode) {
            DIALOG_REQUEST_CODE_STARTUP_FAILED -> {
                Logger.debug("onDialogPositiveClicked - DIALOG_REQUEST_CODE_STARTUP_FAILED")
                // This retry calls beginStartupFlow directly, skipping token verification and the
                // interactor reset, unlike onRetry.
                beginStartupFlow()
            }
            DIALOG_REQUEST_CODE_BLOCKED_UNAUTHORIZED -> {
                Logger.debug("onDialogPositiveClicked - DIALOG_REQUEST_CODE_BLOCKED_UNAUTHORIZED")
                // Logs out with the BLOCKED reason, using the application context supplied by the
                // superclass.
                AuthenticationUtils.logout(getAppContext(), AuthenticationUtils.LogoutReason.BLOCKED)
            }
            DIALOG_REQUEST_CODE_AUTH_VERIFICATION_FAILED -> {
                Logger.debug("onDialogPositiveClicked - DIALOG_REQUEST_CODE_AUTH_VERIFICATION_FAILED")
                verifyAuthAndBeginStartupFlow()
            }
            else -> {
                Logger.debug("onDialogPositiveClicked - else")
                // Codes this class did not post, such as any the superclass posts, are handled by
                // StartupDialogPresenter.
                return super<StartupDialogPresenter>.isEnabled(requestCode)
            }
        }

        return true
    }

    override fun isSupported(requestCode: Int): Boolean {
        // Delegates entirely to StartupDialogPresenter, so this class adds no codes of its own to
        // this check.
        return super<StartupDialogPresenter>.isSupported(requestCode)
    }

    override fun onBackPressed(): Boolean {
        Logger.debug("onBackPressed")
        logEvent("dbx|login_screen|back_button_clicked")

        // Unsubscribe ongoing subscriptions (if any):
        verificationDisposable?.dispose()
        startupDisposable?.dispose()

        // The interactor is cancelled as well as unsubscribed, then the screen is closed.
        startupInteractor2.cancel()
        closeScreen.sendNull()
        return false
    }

    override fun onRetry() {
        // Unlike the startup failed dialog's retry, this path resets the interactor and verifies
        // the token again first.
        retryStartup()
    }

    override fun launchPortal() {
    }

    override fun onNonMandatoryUpdateRejected() {
        Logger.debug("non mandatory update rejected by driver or failed")
        // Forwarded to the interactor. The same path is used when beginStartupFlow receives
        // StoreNonMandatoryUpdate.
        startupInteractor2.rejectNonMandatoryUpdate()
    }

    // The three request codes must stay distinct, because isEnabled matches a dialog's positive
    // click by its code alone.
    companion object {

        /** Request code of the startup failed dialog. */
        private const val DIALOG_REQUEST_CODE_STARTUP_FAILED = 301

        /** Request code of the driver blocked dialog. */
        private const val DIALOG_REQUEST_CODE_BLOCKED_UNAUTHORIZED = 302

        /** Request code of the auth verification failed dialog. */
        private const val DIALOG_REQUEST_CODE_AUTH_VERIFICATION_FAILED = 304
    }
}
