package unnamed

import com.veldevia.dbx_lib.composeables.asMutableState

/** The badges of the drawer header and items: a count, or a checked mark. */
sealed class HeaderField {

    /** Shown while the count is above zero or the mark is checked. */
    open class BadgeCount(
        val count: StateHolder<Int> = 0.asMutableState(),
        val checked: StateHolder<Boolean> = false.asMutableState(),
    ) : HeaderField() {
        val isVisible: StateHolder<Boolean> = (count.value > 0 || checked.value).asMutableState()

        fun setCount(value: Int) {
            count.value = value
            isVisible.value = value > 0 || checked.value
        }

        fun setChecked(value: Boolean) {
            checked.value = value
            isVisible.value = value || count.value > 0
        }
    }

    /** A header value (text) with a flag field; its count shows as a badge. */
    class HeaderFieldValue(
        val field: StateHolder<Boolean> = false.asMutableState(),
        val value: StateHolder<String> = "".asMutableState(),
    ) : BadgeCount()
}
