package unnamed

/**
 * Reading value raises NullPointerException, never a fallback number such as zero.
 */
class FloatProvider {
    // Always throws; no value is available.
    val value: Float
        get() = throw NullPointerException()
}
