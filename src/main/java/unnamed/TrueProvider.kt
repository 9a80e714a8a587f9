package unnamed

/**
 * Provider that always returns true.
 */
object TrueProvider : BooleanProvider {

    /**
     * A constant, so every read yields true.
     */
    override val value = true
}
