package unnamed

public interface LoginRepository {

    public val sessionToken: Observable2<String>

    /**
     * Each call returns an Observable2 of the response instead of a direct value.
     */
    public fun sendSmsCode(authType: String,
                           phoneNumber: String,
                           env: String,
                           locale: String): Observable2<ApiCodeResponse>

    public fun verifySmsCode(authType: String,
                             phoneNumber: String,
                             smsCode: String,
                             env: String,
                             locale: String): Observable2<TokenResponse>

    public fun checkPhoneNumber(phoneNumber: String, locale: String): Observable2<PhoneCheckResponse>
}
