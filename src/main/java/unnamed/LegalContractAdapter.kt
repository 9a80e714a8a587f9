/*
 * RecyclerView adapter for the legal contract rows. getItemViewType returns each row's layout id,
 * onCreateViewHolder inflates that id directly, and onBindViewHolder fills the inflated view
 * according to the row's subtype. Because the when expressions are exhaustive over the sealed
 * LegalContractItem, adding a subtype forces both branches to be extended.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R

/**
 * The rows of the legal contract screen, each kind in its own layout. The link row runs its
 * callback when tapped.
 */
class LegalContractAdapter(private var items: List<LegalContractItem>) :
    RecyclerView.Adapter<LegalContractAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * This replaces the list without notifying, so the rows on screen change only after a notify
     * call follows.
     */
    fun setItems(items: List<LegalContractItem>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type is the layout resource id itself, so no separate type-to-layout table is
     * needed.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is LegalContractItem.Link -> R.layout.legal_contract_item_contract
        is LegalContractItem.SignedAt -> R.layout.legal_contract_item_contract_info
        is LegalContractItem.Section -> R.layout.legal_contract_item_section
        is LegalContractItem.Field -> R.layout.legal_contract_item_data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val view = holder.itemView
        // Link, signed-at and section layouts are cast as a whole TextView, while the field layout
        // must contain both label and value TextViews by id.
        when (val item = items[position]) {
            is LegalContractItem.Link -> {
                (view as TextView).text = item.label
                // The listener is set again on every bind, so a recycled link view runs the
                // callback of the item it now shows. Only link layouts get a listener, and the
                // differing view types keep them apart.
                view.setOnClickListener { item.onClick() }
            }
            is LegalContractItem.SignedAt -> (view as TextView).text = item.text
            is LegalContractItem.Section -> (view as TextView).text = item.label
            is LegalContractItem.Field -> {
                view.findViewById<TextView>(R.id.legal_contract_item_label).text = item.label
                view.findViewById<TextView>(R.id.legal_contract_item_value).text = item.value
            }
        }
    }
}
