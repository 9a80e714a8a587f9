/*
 * Group node holding a name, rotation, pivot, scale, translation and clip path, plus child widgets
 * it iterates over in list order. Defaults give no rotation or translation, a scale of 1 and no
 * children; equality and hashing cover every field, children included.
 */
package unnamed

internal class VectorGroup(
    val name: String = "",
    val rotation: Float = 0f,
    val pivotX: Float = 0f,
    val pivotY: Float = 0f,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val translationX: Float = 0f,
    val translationY: Float = 0f,
    val clipPathData: List<PathCommand> = DefaultClipPathData,
    private val children: List<BaseWidget> = emptyList()
) : BaseWidget(), Iterable<BaseWidget> {
    /**
     * Wrapping the list's iterator means callers get only next and hasNext, so a cast to
     * MutableIterator fails.
     */
    override fun iterator(): Iterator<BaseWidget> = object : Iterator<BaseWidget> {
        private val iterator = children.iterator()
        override fun next() = iterator.next()
        override fun hasNext() = iterator.hasNext()
    }

    val size: Int
        get() = children.size

    /**
     * Index must lie in 0 until size.
     */
    fun getChild(index: Int) = children[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is VectorGroup) return false
        if (name != other.name) return false
        // Floats compare by value here, so a NaN field makes two separate instances unequal; only
        // the identity check above still matches.
        if (rotation != other.rotation) return false
        if (pivotX != other.pivotX) return false
        if (pivotY != other.pivotY) return false
        if (scaleX != other.scaleX) return false
        if (scaleY != other.scaleY) return false
        if (translationX != other.translationX) return false
        if (translationY != other.translationY) return false
        if (clipPathData != other.clipPathData) return false
        if (children != other.children) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, in the same order, with multiplier 31; a field added
        // to one must be added to the other.
        var result = name.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + pivotX.hashCode()
        result = 31 * result + pivotY.hashCode()
        result = 31 * result + scaleX.hashCode()
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + translationX.hashCode()
        result = 31 * result + translationY.hashCode()
        result = 31 * result + clipPathData.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }
}
