package unnamed

import io.reactivex.rxjava3.core.Observable

public interface LoginRepository {

    /** The login session's server URL, emitted once it is known (DriverLoginManager.initServerUrl). */
    public val sessionToken: Observable<String>

    /**
     * Each call returns an Observable of the response instead of a direct value.
     */
    public fun sendSmsCode(authType: String,
                           phoneNumber: String,
                           env: String,
                           locale: String): Observable<ApiCodeResponse>

    public fun verifySmsCode(authType: String,
                             phoneNumber: String,
                             smsCode: String,
                             env: String,
                             locale: String): Observable<TokenResponse>

    public fun checkPhoneNumber(phoneNumber: String, locale: String): Observable<LoginSettingsResponse>
}
