package unnamed

/** A flag row's event: the flag's key and the value typed or picked for it (none for a reset). */
data class FlagOverride(val key: String, val value: String? = null)
