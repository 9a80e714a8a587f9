package unnamed

/** The factor TimeOffset scales an offset by; Default leaves it as it is. */
enum class OffsetType(val value: Int) {
    Default(1)
}
