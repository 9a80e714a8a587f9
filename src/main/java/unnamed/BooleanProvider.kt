package unnamed

/** A source of one boolean value (TrueProvider gives true). */
interface BooleanProvider {
    val value: Boolean
}
