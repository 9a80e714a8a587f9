/*
 * Holds a placeholder's width, height and vertical alignment as an immutable value, rejecting
 * unspecified units when constructed. Equality, hashing and the printed form use exactly these
 * three fields, so two instances with equal fields are interchangeable as map keys.
 */
package unnamed

class Placeholder3 constructor(
    val width: TextUnit,
    val height: TextUnit,
    val placeholderVerticalAlign: PlaceholderVerticalAlign,
) {
    init {
        // A raw type of zero marks an unspecified unit
        if (width.rawType == 0L) {
            Preconditions2.requireArgument("width cannot be TextUnit.Unspecified")
        }
        if (height.rawType == 0L) {
            Preconditions2.requireArgument("height cannot be TextUnit.Unspecified")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Placeholder3) return false

        if (width != other.width) return false
        if (height != other.height) return false
        if (placeholderVerticalAlign != other.placeholderVerticalAlign) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // Each step multiplies by 31 before adding the next field's hash, keeping the result
        // consistent with equals.
        result = 31 * result + height.hashCode()
        result = 31 * result + placeholderVerticalAlign.hashCode()
        return result
    }

    override fun toString(): String {
        return "Placeholder(" +
                "width=$width, " +
                "height=$height, " +
                "placeholderVerticalAlign=$placeholderVerticalAlign)"
    }
}
