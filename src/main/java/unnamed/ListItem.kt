package unnamed

/**
 * One row of the order details list: the layout it is drawn with (also its view type in
 * OrderDetailsAdapter) and the data its view holder binds.
 */
class ListItem(private val viewType: Int, private val data: Any?) {
    fun getViewType(): Int = viewType

    fun getData(): Any? = data
}
