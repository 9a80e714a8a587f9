/*
 * Pairs optional span and paragraph styles with value equality. equals compares both fields,
 * hashCode combines them as spanHash * 31 + paragraphHash with null counted as 0, and toString
 * prints both.
 */
package unnamed

/**
 * @param spanStyle span style to apply
 * @param paragraphStyle paragraph style to apply
 */
class PlatformTextStyle(
    val spanStyle: androidx.compose.ui.text.m?,
    val paragraphStyle: androidx.compose.ui.text.l?
) {
    /**
     * Leaves spanStyle null and passes the flag to the l constructor to make paragraphStyle.
     */
    constructor(includeFontPadding: Boolean) : this(null, androidx.compose.ui.text.l(includeFontPadding))

    override fun toString(): String {
        return "PlatformTextStyle(spanStyle=" + this.spanStyle + ", paragraphSyle=" + this.paragraphStyle + ")"
    }

    override fun hashCode(): Int {
        val spanHash = this.spanStyle?.hashCode() ?: 0
        val paragraphHash = this.paragraphStyle?.hashCode() ?: 0
        // Equal objects hash equally, because equals and hashCode use the same two fields.
        return spanHash * 31 + paragraphHash
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PlatformTextStyle) {
            return false
        }
        if (this.paragraphStyle != other.paragraphStyle) {
            return false
        }
        if (this.spanStyle != other.spanStyle) {
            return false
        }
        return true
    }
}
