/*
 * Acts as a qualifier key whose value is a cached type name, compared only by that name among
 * instances of exactly this class, so two identifiers for the same type are equal.
 */
package unnamed

class TypeIdentifier constructor(
    private val type: KClassRef<*>
) : QualifierKey {

    private val typeName: String = TypeNameCache.getCachedName(type)

    override fun getValue(): String = typeName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as TypeIdentifier

        if (getValue() != other.getValue()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = getValue().hashCode()
        return result
    }

    override fun toString(): String = "q:'${getValue()}'"
}
