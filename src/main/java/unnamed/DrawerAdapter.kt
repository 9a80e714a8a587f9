package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DrawerNavigationItem

/**
 * The bottom drawer's list (MainBottomDrawer): one item_drawer row per drawer item, by its title; a tap on an enabled
 * row hands its item to onItemClick.
 */
class DrawerAdapter : RecyclerView.Adapter<DrawerAdapter.ViewHolder>() {

    var items: List<DrawerNavigationItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onItemClick: (DrawerNavigationItem) -> Unit = {}

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_drawer, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.drawer_item_title).text = item.title
        holder.itemView.isEnabled = !item.isDisabled
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = items.size
}
