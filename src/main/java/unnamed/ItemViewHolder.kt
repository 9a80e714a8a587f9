/*
 * Open RecyclerView.ViewHolder subclass adding nothing, so adapters can extend one shared base.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
