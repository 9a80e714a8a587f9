package unnamed

/** One attribute of the drawer header (rating, weekly acceptance): its text and icon. */
data class HeaderInfoAttr(
    val text: StateHolder<String>,
    val icon: StateHolder<Int>,
)
