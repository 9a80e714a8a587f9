/*
 * Drives the dialogs shown at startup: device warnings, Play Services errors, an
 * unsupported-device notice and a queue of driver surveys. Each dialog is posted to the inherited
 * dialogItems as a DBXDialogItem tagged with a request code. Button presses come back through
 * isEnabled and isSupported, which the log text marks as the positive and negative handlers, and
 * these route by that code. Survey answers go to StartupCallbacks before the next survey is shown.
 * The surveyList, surveyIndex and currentSurveyId fields carry the queue between calls, and
 * onStartupComplete runs once the list is used up or was never set.
 */
package unnamed

import com.veldevia.dbx_lib.features.media.MediaRepository
import android.app.Application

import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem.DialogStyle
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DriverSurvey
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

abstract class StartupDialogPresenter(
  application: Application,
  private val startupInteractor: StartupCallbacks,
  private val mediaRepository: MediaRepository,
  analyticsManager: AnalyticsTracker
) : DriverPortalViewModel(application, analyticsManager) {
  /**
   * Id of the survey now on screen. It is set by showNextSurvey and sent with the answer, so an
   * answer is credited to the survey shown last.
   */
  private var currentSurveyId = 0

  /**
   * Stays null until showSurveys runs, and showNextSurvey takes null as nothing to show and
   * completes startup.
   */
  private var surveyList: List<DriverSurvey>? = null
  /**
   * Points at the next survey to show, not the one on screen.
   */
  private var surveyIndex = 0
  /**
   * Read through isVisible and filled by postMandatoryUpdate.
   */
  private val mandatoryUpdateLiveData = SingleLiveEvent<Boolean>()
  private val updateMessageLiveData = SingleLiveEvent<String>()
  private val eventLiveData: SingleLiveEvent<WalkthroughAction> = SingleLiveEvent<WalkthroughAction>()

  fun showRepackagedApkDialog() {
    Logger.log("showRepackagedApkDialog")
    this.dialogItems.setValue(
      DBXDialogItem(
        getStringRes(R.string.repackaged_apk_dialog_header), getStringRes(
          R.string.repackaged_apk_dialog_body
        ), getStringRes(R.string.repackaged_apk_dialog_button), null, false,
        DIALOG_REPACKAGED_APK_REQUEST, null, null, null, false, false, false,
        DialogStyle.InfoDialog
      )
    )
  }

  fun showRootedDeviceDialog() {
    Logger.log("showRootedDeviceDialog")
    trackEvent(
      "dbx|rooted_device|unroot_your_device|popup_appears",
      Pair<String, Any>("client_timestamp", System.currentTimeMillis().toString() + ""),
      Pair<String, Any>("server_timestamp", "")
    )
    // Without a browser, the body switches to its no-browser text and the button becomes a plain
    // OK.
    var bodyRes = R.string.rooted_device_dialog_body
    var buttonRes = R.string.rooted_device_dialog_button
    if (!BrowserUtils.isBrowserAvailable(getAppContext())) {
      bodyRes = R.string.rooted_device_dialog_body_no_browser
      buttonRes = R.string.global_ok
    }
    this.dialogItems.setValue(
      DBXDialogItem(
        getStringRes(R.string.rooted_device_dialog_header),
        getStringRes(bodyRes),
        getStringRes(buttonRes),
        null,
        false,
        DIALOG_ROOTED_DEVICE_REQUEST,
        null,
        null,
        null,
        false,
        false,
        false,
        DialogStyle.InfoDialog
      )
    )
  }

  /**
   * Replaces any earlier list and starts again from the first survey. An empty list makes
   * showNextSurvey complete startup at once.
   */
  fun showSurveys(surveyList: List<DriverSurvey>) {
    Logger.logFormatted("showSurvey - surveyList.size - {}", surveyList.size)
    this.surveyList = surveyList
    surveyIndex = 0
    showNextSurvey()
  }

  fun showXposedInstalledDialog() {
    Logger.log("showXposedInstalledDialog")
    this.dialogItems.setValue(
      DBXDialogItem(
        getStringRes(R.string.xposed_installed_dialog_header),
        getStringRes(R.string.xposed_installed_dialog_body),
        getStringRes(R.string.global_ok),
        null,
        false,
        DIALOG_XPOSED_INSTALLED_REQUEST,
        null,
        null,
        null,
        false,
        false,
        false,
        DialogStyle.InfoDialog
      )
    )
  }

  /**
   * Handled codes return false, and any other code is passed to the parent.
   */
  override fun isEnabled(requestCode: Int): Boolean {
    when (requestCode) {
      DIALOG_SURVEY_REQUEST -> {
        Logger.log("onDialogPositiveClicked - DIALOG_SURVEY_REQUEST")
        // A positive survey answer is reported as 1, and then the next survey or startup
        // completion follows.
        startupInteractor.onSurveyResponse(currentSurveyId, 1)
        showNextSurvey()
        return false
      }

      // The Play Services update dialog cancels, while the missing-services and unsupported-device
      // dialogs close the screen.
      DIALOG_UPDATE_SERVICES_REQUEST -> cancelEvents.sendNull()
      DIALOG_PLAY_SERVICES_REQUEST, DIALOG_DEVICE_NOT_SUPPORTED_REQUEST -> this.closeScreen.sendNull()
      else -> {
        Logger.log("onDialogPositiveClicked - else")
        return super.isEnabled(requestCode)
      }
    }
    return false
  }

  /**
   * A negative survey answer is reported as 2 before moving on. Every other code, including the
   * device warnings, goes to the parent.
   */
  override fun isSupported(requestCode: Int): Boolean {
    if (requestCode == DIALOG_SURVEY_REQUEST) {
      Logger.log("onDialogNegativeClicked - DIALOG_SURVEY_REQUEST")
      startupInteractor.onSurveyResponse(currentSurveyId, 2)
      showNextSurvey()
      return false
    }
    Logger.log("onDialogNegativeClicked - else")
    return super.isSupported(requestCode)
  }

  val isVisible: SingleLiveEvent<Boolean>
    get() = mandatoryUpdateLiveData

  fun getMediaRepository(): MediaRepository {
    return mediaRepository
  }

  val titleText: SingleLiveEvent<String>
    get() = updateMessageLiveData

  val uiState: SingleLiveEvent<WalkthroughAction>
    get() = eventLiveData

  /**
   * Sends the flag to the stream that isVisible exposes.
   */
  fun postMandatoryUpdate(isMandatory: Boolean) {
    Logger.logFormatted("launchUpdate - {}", isMandatory)
    mandatoryUpdateLiveData.postValue(isMandatory)
  }

  fun showDeviceNotSupportedDialog() {
    Logger.log("showDeviceNotSupportedDialog")
    this.dialogItems.setValue(
      DBXDialogItem(
        null, getStringRes(R.string.device_not_supported_new_update_dialog_message), getStringRes(
          R.string.delivery_ok
        ), null, false, DIALOG_DEVICE_NOT_SUPPORTED_REQUEST, null, null, null, false, false, false,
        DialogStyle.InfoDialog
      )
    )
  }

  fun showMaliciousInstalledDialog() {
    Logger.log("showMaliciousInstalledDialog")
    var negativeButton: String? = getStringRes(R.string.global_ok)
    // With a browser, the button offers more information; without one, it stays a plain OK.
    if (BrowserUtils.isBrowserAvailable(getAppContext())) {
      negativeButton = getStringRes(R.string.blocked_installed_apps_more_information_button)
    }
    this.dialogItems.setValue(
      DBXDialogItem(
        getStringRes(R.string.blocked_installed_apps_dialog_title),
        getStringRes(R.string.blocked_installed_apps_dialog_body),
        negativeButton,
        null,
        false,
        DIALOG_MALICIOUS_APP_INSTALLED_REQUEST,
        null,
        null,
        null,
        false,
        false,
        false,
        DialogStyle.InfoDialog
      )
    )
  }

  /**
   * With three surveys, the first three calls show indices 0, 1 and 2, leaving surveyIndex at 1, 2
   * and 3. The fourth call finds 3 equal to the size and completes startup.
   */
  fun showNextSurvey() {
    val surveys: List<DriverSurvey>? = surveyList
    if (surveys == null) {
      Logger.log("showNextSurvey surveyList is not initialized. finish it for this session")
      startupInteractor.onStartupComplete()
      return
    }
    if (surveyIndex < surveys.size) {
      Logger.logFormatted(
        "showNextSurvey - driverSurveyIndex - {}, surveyList.size - {}",
        surveyIndex,
        surveys.size
      )
      val survey: DriverSurvey = surveys.get(surveyIndex)
      currentSurveyId = survey.id
      // The index moves on before the dialog is posted, so the answer handlers only need to call
      // this method again to advance.
      surveyIndex++
      this.dialogItems.setValue(
        DBXDialogItem(
          String.format(
            getStringRes(R.string.driver_survey_popup_header),
            DataManager.getInstance().driver.name
          ), survey.title, survey.answer1, survey.answer2, false, DIALOG_SURVEY_REQUEST, null, null,
          null, false, false, false, DialogStyle.InfoDialogRegularButtons
        )
      )
    } else {
      Logger.logFormatted(
        "showNextSurvey done - driverSurveyIndex - {}, surveyList.size - {}",
        surveyIndex,
        surveys.size
      )
      startupInteractor.onStartupComplete()
    }
  }

  fun showPlayServicesError(errorCode: Int, autoLogin: Boolean) {
    val ga: GoogleApiAvailability = GoogleApiAvailability.getInstance()
    // The error code is logged in the readable form that GoogleApiAvailability gives.
    trackEvent(
      "dbx|login|play_services_issue",
      Pair<String, Any>("is_auto_login", autoLogin.toString()),
      Pair<String, Any>("error_code", ga.getErrorString(errorCode))
    )
    // Only an outdated Play Services install gets the update dialog. Any other error code gets the
    // close-app dialog.
    if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
      this.dialogItems.setValue(
        DBXDialogItem(
          getStringRes(R.string.play_services_update_title), getStringRes(
            R.string.play_services_update_message
          ), getStringRes(R.string.global_update_now), null, false,
          DIALOG_UPDATE_SERVICES_REQUEST, null, null, null, false, false, false,
          DialogStyle.InfoDialog
        )
      )
    } else {
      this.dialogItems.setValue(
        DBXDialogItem(
          getStringRes(R.string.play_services_missing_title),
          getStringRes(R.string.play_services_missing_message),
          getStringRes(R.string.global_close_app),
          null,
          false,
          DIALOG_PLAY_SERVICES_REQUEST,
          null,
          null,
          null,
          false,
          false,
          false,
          DialogStyle.InfoDialog
        )
      )
    }
  }

  /**
   * Request codes tag each dialog so the button handlers can tell which one was answered, and they
   * must stay distinct.
   */
  companion object {
    private const val DIALOG_SURVEY_REQUEST = 201
    private const val DIALOG_ROOTED_DEVICE_REQUEST = 204
    private const val DIALOG_REPACKAGED_APK_REQUEST = 205
    private const val DIALOG_XPOSED_INSTALLED_REQUEST = 206
    private const val DIALOG_MALICIOUS_APP_INSTALLED_REQUEST = 207
    private const val DIALOG_PLAY_SERVICES_REQUEST = 208
    private const val DIALOG_UPDATE_SERVICES_REQUEST = 209
    private const val DIALOG_DEVICE_NOT_SUPPORTED_REQUEST = 210
  }
}
