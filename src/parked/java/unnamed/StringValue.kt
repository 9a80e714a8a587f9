/*
 * A QualifierKey around one string, which toString returns unchanged.
 */
package unnamed

data class StringValue(
    override val value: String
) : QualifierKey {
    override fun toString(): String = value
}
