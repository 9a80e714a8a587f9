/*
 * Common base type for both queue info row view holders.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class QueueInfoViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView)
