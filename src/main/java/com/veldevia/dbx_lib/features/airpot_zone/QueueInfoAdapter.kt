/*
 * Shows queue info rows in a RecyclerView and uses each row's layout resource id as its view type.
 * getItemViewType picks a layout for each item, onCreateViewHolder inflates that layout and
 * chooses the holder class from it, and onBindViewHolder casts the item to match that holder.
 * replaceItems swaps the list contents and redraws every row.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldevia.dbx.android.R

/**
 * The list is cleared and refilled in place, so replaceItems also changes any list passed in here.
 */
internal class QueueInfoAdapter(
    private var items: MutableList<QueueInfoItem> = mutableListOf()
) : RecyclerView.Adapter<QueueInfoViewHolder>() {

    override fun onBindViewHolder(
        holder: QueueInfoViewHolder,
        position: Int
    ) = items[position].let { item ->
        when (holder) {
            is TextItemViewHolder -> {
                // Every item that is not a WaitingTimeItem gets a text holder, so this cast
                // requires each such item to be a TextItem.
                holder.bindTextItem(
                    position,
                    item as QueueInfoItem.TextItem
                )
            }

            is WaitingTimeViewHolder -> {
                holder.bindWaitingTimeItem(
                    position,
                    item as QueueInfoItem.WaitingTimeItem
                )
            }

            else -> {}
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QueueInfoViewHolder {
        // viewType is a layout id returned by getItemViewType, so it can be inflated directly.
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.item_queue_waiting_time -> {
                WaitingTimeViewHolder(view)
            }

            else -> {
                TextItemViewHolder(view)
            }
        }
    }

    /**
     * A null list leaves the items and the display unchanged.
     */
    fun replaceItems(newInfoList: List<QueueInfoItem>?) =
        newInfoList?.let { newItems ->
            items.apply {
                clear()
                addAll(newItems)
            }
            // Redraws all rows, because no per-item change is computed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is QueueInfoItem.WaitingTimeItem -> R.layout.item_queue_waiting_time
            else -> R.layout.item_queue_info
        }
}
