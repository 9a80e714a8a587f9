/*
 * Handles driver login: asking for an SMS code and verifying it both go through loginRepository,
 * and a successful verification records a logged-in state in loginSharedPrefs. updateDriverSession
 * binds a driver to the protocol and stores the driver's ids. When the driver differs from the
 * saved one, it first wipes the stored ride and driver data. initServerUrl passes each session url
 * from the repository to the protocol and saves it. Contact details come from the DataManager
 * singleton, not from the injected dependencies.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.model.DataManager
import io.reactivex.rxjava3.core.Observable

/**
 * Class used to represent the login manager.
 */
class DriverLoginManager(application: Application,
                         private val loginRepository: LoginRepository,
                         private val protocol: ApiProtocol,
                         private val loginSharedPrefs: SharedPreferences,
                         private val rideDataStorageRepository: RideDataStorageRepository,
                         private val driverSharedPrefs: DriverSharedPrefsModel,
                         sslPinner: SslPinner
) : AppInitializer(application, sslPinner), LoginInteractor {

    override fun getAccessToken(authType: String, phoneNumber: String, smsCode: String, env: String, locale: String): Observable<TokenResponse> {
        AppLogger.log("getAccessToken")
        // The logged-in flag is written in doOnNext, so only after a token is emitted to a
        // subscriber; an error or an unsubscribed call writes nothing.
        return loginRepository.verifySmsCode(authType, phoneNumber, smsCode, env, locale).doOnNext { saveIsLoggedIn(true) }
    }

    override fun startPasswordlessLogin(authType: String, phoneNumber: String, env: String, locale: String): Observable<ApiCodeResponse> {
        AppLogger.log("passwordlessStart")
        return loginRepository.sendSmsCode(authType, phoneNumber, env, locale)
    }

    override fun getLoginSettings(
        phoneNumber: String,
        locale: String
    ): Observable<LoginSettingsResponse> {
        AppLogger.log("getLoginSettings")
        return loginRepository.checkPhoneNumber(phoneNumber, locale)
    }

    /**
     * Cleaning must come before saving, or it would reset the new ids to 0. Example: saved id 0
     * (nothing stored) and driverId 42 differ, so even a first login wipes the data, then 42 is
     * saved.
     */
    override fun updateDriverSession(driverId: Int, driverUnifiedId: Long) {

        // A driver other than the saved one: drop the previous driver's data
        if (driverId != this.getSavedDriverId())
            this.cleanSharedPrefs()

        this.setDriverIdInProtocol(driverId, driverUnifiedId)
        this.saveDriverIdToSharedPrefs(driverId, driverUnifiedId)
    }

    override fun initServerUrl(): Observable<Unit> {
        AppLogger.log("initServerUrl")
        return loginRepository.sessionToken
                .doOnNext { url ->
                    protocol.initLoginSession(url, 0, 0)
                    loginSharedPrefs.edit().putString("SHARED_PREFERENCES_SERVER_URL", url).apply()
                }.mapToUnit()
    }

    /**
     * Any of the three fields is null when the system settings or their customer care details are
     * missing.
     */
    override fun getContactUsData(): ContactUsData {
        AppLogger.log("getContactUsData")
        var customerCarePhoneNum: String? = null
        var customerCareLink: String? = null
        var customerCareEmail: String? = null

        val systemSettings = DataManager.getInstance().getSystemSetting()
        if (systemSettings != null) {
            AppLogger.log("systemSettings != null")
            val customerCareDetails = systemSettings.customerCareDetails
            if (customerCareDetails != null) {
                customerCarePhoneNum = customerCareDetails.getCustomerCarePhoneNum()
                customerCareEmail = customerCareDetails.getCustomerCareEmail()
                customerCareLink = customerCareDetails.getCustomerCareLink()
            }
        }

        return ContactUsData(customerCarePhoneNum, customerCareEmail, customerCareLink)
    }

    /**
     * Resets the saved driver ids and clears the stored ride and driver data.
     */
    private fun cleanSharedPrefs() {
        AppLogger.log("cleanSharedPrefs")

        // Writing 0 matches the default in getSavedDriverId, so after a clean any nonzero driver
        // id counts as a new driver.
        this.loginSharedPrefs.edit().putInt("SHARED_PREFERENCES_LOGIN_DRIVER_ID", 0).apply()
        this.loginSharedPrefs.edit().putLong("SHARED_PREFERENCES_LOGIN_DRIVER_UNIFIED_ID", 0).apply()

        this.rideDataStorageRepository.clearOrder()
        this.rideDataStorageRepository.clearRideStatus()

        this.driverSharedPrefs.clear()
    }

    private fun getSavedDriverId(): Int {
        return this.loginSharedPrefs.getInt("SHARED_PREFERENCES_LOGIN_DRIVER_ID", 0)
    }

    private fun saveDriverIdToSharedPrefs(driverId: Int, driverUnifiedId: Long) {
        AppLogger.log("saveDriverIdToSharePrefs")

        // One editor puts both ids into a single apply, so they are stored together.
        val editor = this.loginSharedPrefs.edit()

        editor.putInt("SHARED_PREFERENCES_LOGIN_DRIVER_ID", driverId)
        editor.putLong("SHARED_PREFERENCES_LOGIN_DRIVER_UNIFIED_ID", driverUnifiedId)

        editor.apply()
    }

    private fun saveIsLoggedIn(isLoggedIn: Boolean) {
        AppLogger.log("saveIsLoggedInSharePrefs")
        // The boolean is stored as the matching saved-state code, not as a boolean.
        val isLoggedInValue = if (isLoggedIn) AuthenticationUtils.DriverLoginSavedState.LOGGED_IN.code else AuthenticationUtils.DriverLoginSavedState.LOGGED_OUT.code

        loginSharedPrefs.edit().putInt("SHARED_PREFERENCES_IS_LOGGED_IN", isLoggedInValue).apply()
    }

    private fun setDriverIdInProtocol(driverId: Int, driverUnifiedId: Long) {
        AppLogger.log("setDriverId")
        protocol.setDriverSession(driverId, driverUnifiedId)
    }

    companion object
}
