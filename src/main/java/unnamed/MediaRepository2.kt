package unnamed

/**
 * Texts the server provides by media key.
 */
interface MediaRepository2 {
    fun getMedia(key: String): String
}
