/*
 * Declares the calls for reading, storing, refreshing and watching a login token. setData takes
 * the token, its lifetime in seconds and a refresh token together.
 */
package unnamed

import io.reactivex.rxjava3.core.Observable

/** Access-token keeper (implemented by AccessTokenManager). */
interface AccessTokenProvider {
    fun isLoggedIn(): Boolean
    fun isExpired(): Boolean
    fun getAccessToken(): String
    fun refreshAccessToken(): Observable<TokenState>
    fun setData(accessToken: String, expiresInSeconds: Long, refreshToken: String)
    fun observeLoggedIn(): Observable<Boolean>
    fun stopRevoke(revoke: Boolean)
    fun start()
}
