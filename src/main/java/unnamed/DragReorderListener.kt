/*
 * Callback contract for selecting, moving and swapping items, with a swap veto.
 */
package unnamed

interface DragReorderListener {
    fun onItemMoved(atIndex: Int, oldIndex: Int)
    fun onItemSelected(newIndex: Int)
    fun onItemSwapped(oldIndex: Int, newIndex: Int)
    fun canSwapItems(oldIndex: Int, newIndex: Int): Boolean
}
