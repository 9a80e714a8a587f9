package unnamed

/**
 * A change to a list's rows, as the list adapter is told of it.
 */
sealed class ListChange

class ItemRangeInserted(val position: Int, val itemCount: Int) : ListChange()

class ItemRangeRemoved(val position: Int, val itemCount: Int) : ListChange()

class ItemChanged(val position: Int) : ListChange()
