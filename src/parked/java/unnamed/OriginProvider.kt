package unnamed

/**
 * Supplies a [KotlinType] together with its origin.
 */
internal interface OriginProvider {
    /**
     * Read-only here, though implementers may still compute a new value on each read.
     */
    val brush: KotlinType
    val origin: Payload2
}
