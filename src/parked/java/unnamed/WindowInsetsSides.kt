/*
 * Inline bit mask of window sides. Masks are combined with unite (bitwise or) and tested with
 * intersects (any shared bit). Start, End, Left and Right are built from four low bits so that
 * they overlap: Start is 8|1, Left 8|2, End 4|2 and Right 4|1, while Top and Bottom have bits of
 * their own.
 */
package unnamed

@ScopeMarker
@JvmInline
value class WindowInsetsSides(private val value: Int) {
    companion object {
        val BIT_8 = WindowInsetsSides(8)
        val BIT_4 = WindowInsetsSides(4)
        val BIT_2 = WindowInsetsSides(2)
        val BIT_1 = WindowInsetsSides(1)
        /**
         * Resulting values: START 9, END 6, LEFT 10, RIGHT 5, HORIZONTAL 15, VERTICAL 48.
         */
        val START = BIT_8.unite(BIT_1)
        val END = BIT_4.unite(BIT_2)
        val TOP = WindowInsetsSides(16)
        val BOTTOM = WindowInsetsSides(32)
        val LEFT = BIT_8.unite(BIT_2)
        val RIGHT = BIT_4.unite(BIT_1)
        val HORIZONTAL = LEFT.unite(RIGHT)
        val VERTICAL = TOP.unite(BOTTOM)
    }

    /**
     * True on any overlap. For example, LEFT (10) and START (9) share bit 8, so
     * LEFT.intersects(START) is true.
     */
    fun intersects(sides: WindowInsetsSides): Boolean {
        return (value and sides.value) != 0
    }

    fun unite(sides: WindowInsetsSides): WindowInsetsSides {
        return WindowInsetsSides(value or sides.value)
    }

    /**
     * Names come out in the fixed order Start, Left, Top, End, Right, Bottom. HORIZONTAL (15)
     * contains all of START, LEFT, END and RIGHT, so it prints Start+Left+End+Right. A lone BIT_2
     * (2) completes no side and prints an empty list.
     */
    private fun sidesToNames(): String {
        val out = StringBuilder()
        // A side is listed only when all of its bits are set.
        if ((value and START.value) == START.value) {
            appendSide(out, "Start")
        }
        if ((value and LEFT.value) == LEFT.value) {
            appendSide(out, "Left")
        }
        if ((value and TOP.value) == TOP.value) {
            appendSide(out, "Top")
        }
        if ((value and END.value) == END.value) {
            appendSide(out, "End")
        }
        if ((value and RIGHT.value) == RIGHT.value) {
            appendSide(out, "Right")
        }
        if ((value and BOTTOM.value) == BOTTOM.value) {
            appendSide(out, "Bottom")
        }
        return out.toString()
    }

    private fun appendSide(sb: StringBuilder, str: String) {
        // '+' goes only between names, never before the first one.
        if (sb.length > 0) {
            sb.append('+')
        }
        sb.append(str)
    }

    override fun toString(): String {
        return "WindowInsetsSides(" + sidesToNames() + ")"
    }
}
