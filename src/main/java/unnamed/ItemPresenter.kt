package unnamed

/** A stats row with a count badge (the riders' new feedback) and what a tap does. */
interface ItemPresenter {
    fun countText(): String
    fun countVisibility(): Int
    fun clickAction(): () -> Unit
}
