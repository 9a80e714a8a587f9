package unnamed

/**
 * Note row of the order details: the note, the labels of its see-more toggle, and what a toggle
 * reports (true when collapsed).
 */
interface NoteItemData {
    fun text(): String
    fun collapseLabel(): String
    fun expandLabel(): String
    fun onToggle(): (Boolean) -> Unit
}
