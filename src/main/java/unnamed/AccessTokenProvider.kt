package unnamed

/**
 * Holds the driver's OAuth access token and keeps it fresh.
 */
interface AccessTokenProvider {

    fun getAccessToken(): String

    fun isExpired(): Boolean

    fun saveTokens(accessToken: String, refreshToken: String, expiresInSeconds: Long)

    fun start()

    fun reset(revoke: Boolean)
}
