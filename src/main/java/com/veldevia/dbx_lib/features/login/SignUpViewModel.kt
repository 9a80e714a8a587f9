/*
 * Drives the sign-up screen through single-shot live events. On creation it posts the logo move on
 * phones only. A background coroutine fetches the advertising id and then posts the login and
 * register button delays. Clicks report that id to analytics. Then they request the login screen,
 * post the sign-up URL, or show a dialog when no browser is available.
 */
package com.veldevia.dbx_lib.features.login

import android.app.Application
import android.os.Bundle
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.model.DataManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AdvertisingIdRepository
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.DriverPortalViewModel
import kotlin.Function1 as Callback3
import androidx.lifecycle.LifecycleOwner as LifecycleOwner2
import unnamed.SingleLiveEvent as LiveEvent
import unnamed.isBrowserAvailable
import unnamed.SignUpActions

internal class SignUpViewModel(
    application: Application,
    private val deviceUtils: AppConfig,
    private val advertisingIdRepository: AdvertisingIdRepository,
    analyticsManager: AnalyticsTracker
) : DriverPortalViewModel(application, analyticsManager), SignUpActions {

    /**
     * Assigned in onCreate's coroutine before the button delays are posted. The activity attaches
     * click listeners only when it receives those delays, so the click handlers read it after it
     * is set.
     */
    private lateinit var advertisingId: String

    private val loginRequested = LiveEvent<Unit>()
    private val loginButtonDelay = LiveEvent<Long>()
    private val registerButtonDelay = LiveEvent<Long>()
    private val logoMoveDelay = LiveEvent<Long>()

    override fun observeLogoMoveDelay(
        lifecycleOwner: LifecycleOwner2,
        observer: Callback3<Long, Unit>
    ) {
        // Each observe call wraps the callback in an ObserverAdapter bound to the owner's
        // lifecycle, so delivery stops when that owner is destroyed.
        logoMoveDelay.observe(lifecycleOwner, ObserverAdapter<Long> { observer(it) })
    }

    override fun observeLoginEvent(
        lifecycleOwner: LifecycleOwner2,
        observer: Callback3<Unit, Unit>
    ) {
        loginRequested.observe(lifecycleOwner, ObserverAdapter<Unit> { observer(it) })
    }

    override fun observeLoginButtonDelay(
        lifecycleOwner: LifecycleOwner2,
        observer: Callback3<Long, Unit>
    ) {
        loginButtonDelay.observe(lifecycleOwner, ObserverAdapter<Long> { observer(it) })
    }

    override fun observeRegisterButtonDelay(
        lifecycleOwner: LifecycleOwner2,
        observer: Callback3<Long, Unit>
    ) {
        registerButtonDelay.observe(lifecycleOwner, ObserverAdapter<Long> { observer(it) })
    }

    override fun needsPermissions() = false

    override fun onCreate(state: Bundle?) {
        // On tablets no logo move is posted, so the logo keeps its initial layout.
        if (!isTablet()) {
            logoMoveDelay.postValue(250L)
        }

        // The buttons are revealed only once the advertising id is known
        GlobalScope.launch(block = {
            advertisingId = advertisingIdRepository.getAdvertisingId()
            loginButtonDelay.postValue(600L)
            registerButtonDelay.postValue(900L)
        })
    }

    override fun launchPortal() {
    }

    override fun onLoginClicked() {
        // Tracks with the same advertisingId that was fetched before the buttons appeared, then
        // asks the activity to open the login screen.
        getAnalyticsManager().trackAdvertisingIdUpdated(advertisingId)
        loginRequested.postValue(Unit)
    }

    override fun onRegisterClicked() {
        getAnalyticsManager().trackRegisterClicked(advertisingId)

        val context = getAppContext()
        // Checks for a browser first because the URL is opened with an ACTION_VIEW intent. Without
        // a browser, an info dialog is shown instead.
        if (context.isBrowserAvailable()) {
            val item: String = getSignUpUrl()
            getUrlRedirects().postValue(item)
        } else {
            getAnalyticsManager().trackAdvertisingId(advertisingId)
            val dialogItem =
                DBXDialogItem.Builder()
                    .setMessage(getStringRes(R.string.no_browser_error))
                    .setPositiveButtonText(getStringRes(R.string.global_ok))
                    .setCancelable(true)
                    .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog).build()

            // Sets the value synchronously, which requires the main thread. Click handlers run
            // there, unlike the postValue calls used elsewhere.
            getDialogItems().value = dialogItem
        }
    }

    private fun getSignUpUrl(): String {
        val dataManager = DataManager.getInstance()
        val serverRegion: Int? = dataManager.getServerRegionIdLogin()
        // Only region 3 selects the second form. A null region, or any other value such as 1,
        // gives the default sign-up page.
        return if (serverRegion == null || serverRegion != 3)
            "https://signup.example/portal/driver/sign-up?utm_source=driver_app"
        else
            "https://drivers-form.example/il/drivers-form/?utm_source=driver_app"
    }
}
