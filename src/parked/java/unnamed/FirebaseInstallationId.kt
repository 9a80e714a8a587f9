package unnamed

/**
 * Firebase installation ID and its auth token.
 *
 * @property fid Firebase installation id
 * @property authToken authentication token
 */
data class FirebaseInstallationId(val fid: String?, val authToken: String?)
