package unnamed

/** Values kept encrypted on the device, by the preference key they are stored under. */
enum class SecureKey(val key: String) {
    CommonSettings("common_settings"),
    GoogleDirectionKey("google_direction_key"),
    LogEncryptionKey("log_encryption_key")
}
