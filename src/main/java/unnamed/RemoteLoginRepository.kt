package unnamed

import com.veldevia.dbx_lib.model.DataManager
import io.reactivex.rxjava3.core.Observable

/**
 * The login calls, through the app's API client. The server URL of the login session is the one
 * DataManager keeps in the app's settings (SERVER_URL of GT_DRIVER_BOX_PREF).
 */
class RemoteLoginRepository(private val protocol: ApiProtocol) : LoginRepository {

    /** Read when subscribed, so a server switched on the login screen is the one used. */
    override val sessionToken: Observable<String>
        get() = Observable.fromCallable { DataManager.getInstance().getServerUrlLogin() }

    override fun sendSmsCode(authType: String,
                             phoneNumber: String,
                             env: String,
                             locale: String): Observable<ApiCodeResponse> =
        protocol.passwordlessStart(authType, phoneNumber, env, locale)

    override fun verifySmsCode(authType: String,
                               phoneNumber: String,
                               smsCode: String,
                               env: String,
                               locale: String): Observable<TokenResponse> =
        protocol.getPasswordlessAccessToken(authType, phoneNumber, smsCode, env, locale)

    override fun checkPhoneNumber(phoneNumber: String, locale: String): Observable<LoginSettingsResponse> =
        protocol.getLoginSettings(phoneNumber, locale)
}
