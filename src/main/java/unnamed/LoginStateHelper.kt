package unnamed

import com.veldevia.dbx_lib.features.login.LoginState
import com.veldevia.dbx_lib.features.login.SendCodeMethod
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Environment

/** Maps the saved ids back to the login enums, and stores the login region the driver picks. */
object LoginStateHelper {

    fun toLoginState(id: Int): LoginState =
        LoginState.values().firstOrNull { it.getId() == id } ?: LoginState.VerifyPhoneState

    fun toSendCodeMethod(id: Int): SendCodeMethod =
        SendCodeMethod.values().firstOrNull { it.getId() == id } ?: SendCodeMethod.VIA_SMS

    /**
     * A region other than the current login region switches the login server to that region's
     * production URL (3 = Israel, else United Kingdom); the current region leaves the URL as it is.
     */
    fun saveRegion(region: Int) {
        val dataManager = DataManager.getInstance()
        if (dataManager.serverRegionIdLogin == region) return
        val url = if (region == 3) Environment.IL_PROD.url else Environment.UK_PROD.url
        dataManager.sharedPreferences.edit().putString("SERVER_URL", url).apply()
    }
}
