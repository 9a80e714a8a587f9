package unnamed

import android.content.SharedPreferences

/**
 * Keeps the access-token state and the refresh token in shared preferences, so a restarted app
 * finds the last session's tokens.
 */
class TokenStorage(private val preferences: SharedPreferences) {

    fun saveTokenState(tokenState: TokenState) {
        preferences.edit()
            .putString(KEY_ACCESS_TOKEN, tokenState.accessToken)
            .putLong(KEY_EXPIRATION_SECONDS, tokenState.expirationTimeInSeconds)
            .putLong(KEY_CREATION_MILLIS, tokenState.creationTimeMillis)
            .apply()
    }

    fun saveRefreshToken(refreshToken: String) {
        preferences.edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply()
    }

    companion object {
        private const val KEY_ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val KEY_EXPIRATION_SECONDS = "ACCESS_TOKEN_EXPIRATION_SECONDS"
        private const val KEY_CREATION_MILLIS = "ACCESS_TOKEN_CREATION_MILLIS"
        private const val KEY_REFRESH_TOKEN = "REFRESH_TOKEN"
    }
}
