/*
 * Turns a list of help-center rows into RecyclerView views. Each row's layout resource doubles as
 * its view type, so onCreateViewHolder inflates it directly and one holder class binds every
 * layout. onBindViewHolder picks header or item binding by the row's kind, and submitList swaps
 * the whole list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R

/**
 * Rows of a help-center list: a header (with or without a back arrow) followed by the clickable
 * items, each bound from its presenter.
 */
class HelpCenterListAdapter(items: List<HelpCenterListItem>) :
    RecyclerView.Adapter<HelpCenterListAdapter.RowViewHolder>() {

    private var items: List<HelpCenterListItem> = items

    fun submitList(list: List<HelpCenterListItem>) {
        items = list
        // Every row is redrawn, since no difference between the old and new list is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Rows that share a layout share recycled holders; the value must be a layout resource,
     * because onCreateViewHolder inflates it as one.
     */
    override fun getItemViewType(position: Int): Int = items[position].layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        when (val item = items[position]) {
            is HelpCenterListItem.CategoryHeaderRow -> holder.bindHeader(item.presenter)
            is HelpCenterListItem.BackHeaderRow -> holder.bindHeader(item.presenter)
            is HelpCenterListItem.FooterRow -> holder.bindItem(item.presenter.title, item.presenter.onItemClick)
            is HelpCenterListItem.SectionRow -> holder.bindItem(item.presenter.title, item.presenter.onItemClick)
            is HelpCenterListItem.ItemRow -> holder.bindItem(item.presenter.title, item.presenter.onItemClick)
        }
    }

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up as nullable because layouts differ; a layout without one of these
         * ids skips that part of the binding.
         */
        private val title: TextView? = view.findViewById(R.id.hcTitle)
        private val subTitle: TextView? = view.findViewById(R.id.hcSubTitle)
        private val back: View? = view.findViewById(R.id.hcBack)

        fun bindHeader(presenter: HelpCenterListPresenters.HeaderPresenter) {
            title?.text = presenter.title
            subTitle?.text = presenter.subTitle
            val onRootClick = presenter.onRootClick
            // Without an hcBack view, the subtitle takes the back click.
            val backTarget = back ?: subTitle
            if (onRootClick != null) {
                backTarget?.setOnClickListener { onRootClick() }
            } else {
                // Holders are recycled, so a header without onRootClick clears any listener left
                // by an earlier binding.
                backTarget?.setOnClickListener(null)
            }
        }

        fun bindItem(text: String, onItemClick: () -> Unit) {
            title?.text = text
            // The whole row takes the click, not just its title.
            itemView.setOnClickListener { onItemClick() }
        }
    }
}
