package unnamed

/**
 * One access-token state: the token, how long it lives from [creationTimeMillis], and whether a
 * refresh is running. An empty token counts as expired.
 */
data class TokenState(
    val accessToken: String = "",
    val expirationTimeInSeconds: Long = 0L,
    val creationTimeMillis: Long = 0L,
    val isRefreshing: Boolean = false
) {
    val isExpired: Boolean
        get() = accessToken.isEmpty() ||
                System.currentTimeMillis() >= creationTimeMillis + expirationTimeInSeconds * 1000L
}
