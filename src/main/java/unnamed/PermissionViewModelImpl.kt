package unnamed

import android.app.Application

/**
 * The permissions screen's view model: each start of the screen (back from the settings too) and
 * each answer of the system looks again at what is missing.
 */
class PermissionViewModelImpl(
    sharedPrefs: SharedPrefs,
    advertisingIdRepository: AdvertisingIdRepository,
    application: Application,
    analyticsManager: AnalyticsTracker
) : PermissionViewModel(sharedPrefs, advertisingIdRepository, application, analyticsManager) {

    override fun finishLifecycle() = onContinue()

    override fun onRequestPermissionsResult(requestCode: Int, permission: String, grantResult: Int, doNotAskAgain: Boolean) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult, doNotAskAgain)
        onContinue()
    }
}
