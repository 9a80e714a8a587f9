/*
 * Four of its seven operations return RxJava Observables that the caller subscribes to for
 * results. initLanguage, updateDriverSession and getContactUsData are plain calls with no stream.
 */
package unnamed

import io.reactivex.rxjava3.core.Observable

/** Login steps the login screen drives (implemented by DriverLoginManager). */
interface LoginInteractor {
    fun initLanguage()
    fun getAccessToken(authType: String, phoneNumber: String, smsCode: String, env: String, locale: String): Observable<TokenResponse>
    fun startPasswordlessLogin(authType: String, phoneNumber: String, env: String, locale: String): Observable<ApiCodeResponse>
    fun getLoginSettings(phoneNumber: String, locale: String): Observable<LoginSettingsResponse>
    fun updateDriverSession(driverId: Int, driverUnifiedId: Long)
    fun initServerUrl(): Observable<Unit>
    fun getContactUsData(): ContactUsData
}
