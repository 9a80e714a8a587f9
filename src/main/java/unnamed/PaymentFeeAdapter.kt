/*
 * A RecyclerView adapter that shows extra fee items as name and value rows. replaceData swaps the
 * whole list and triggers a full rebind. A row's value is the item's hint, which is formatted as a
 * price with currentSymbol and regionId only when the item is selected and the hint parses as a
 * double.
 */
package unnamed

import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.meter.ExtraFee
import com.veldevia.dbx_lib.meter.ExtraFeeItem

class PaymentFeeAdapter(
    val currentSymbol: String?,
    val regionId: Int,
) : RecyclerView.Adapter<PaymentFeeAdapter.FeeViewHolder>() {

    inner class FeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.textName)
        val valueView: TextView = itemView.findViewById(R.id.textValue)
    }

    /**
     * Only replaceData changes this list, and it is read by getItemCount and onBindViewHolder.
     */
    private val fees = mutableListOf<ExtraFeeItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.payment_fee_recycler_item, parent, false)
        return FeeViewHolder(view)
    }

    override fun getItemCount(): Int = fees.size

    override fun onBindViewHolder(holder: FeeViewHolder, position: Int) {
        val item = fees[position]
        // The subtitle is appended only when it is non-empty and the item is neither KEYPAD nor
        // CHECKBOX, so title "Waiting" with subtitle "5 min" gives "Waiting 5 min".
        val name =
            if (TextUtils.isEmpty(item.subtitle) ||
                item.type == ExtraFee.ExtraFeeType.KEYPAD ||
                item.type == ExtraFee.ExtraFeeType.CHECKBOX
            ) {
                item.title
            } else {
                String.format("%s %s", item.title, item.subtitle)
            }
        holder.nameView.text = name
        if (!TextUtils.isEmpty(item.hint)) {
            // Unselected items, and selected items whose hint isn't numeric, show the raw hint.
            var value: CharSequence = SpannableString.valueOf(item.hint)
            if (item.isSelected) {
                try {
                    value = OrderTextFormatter.formatSizedPrice(
                        currentSymbol,
                        item.hint.toDouble(),
                        regionId,
                        1f,
                    )
                } catch (ex: NumberFormatException) {
                    // A non-numeric hint is logged and the bind continues with the raw text.
                    AppLogger.error("exception -: {}", ex)
                }
            }

            holder.valueView.setText(value, TextView.BufferType.SPANNABLE)
        } else {
            // Clearing the value matters because recycled holders would otherwise keep a previous
            // row's value.
            holder.valueView.text = ""
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * appear until the next call.
     */
    fun replaceData(newData: List<ExtraFeeItem>) {
        this.fees.clear()
        this.fees.addAll(newData)
        notifyDataSetChanged()
    }
}
