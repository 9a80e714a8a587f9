/*
 * Fills a future-booking row from a FutureBookingOrder; any other input leaves the row untouched.
 * Each view whose visibility depends on the order is set in both branches, so a recycled row keeps
 * nothing from the previous order. Text colour and alpha go through applyTextColor, which dims
 * text for LOCKED orders. The background and the icon are chosen by updateItemBackground and
 * updateHotIcon from the selection, the new flag and the order type. The row's click passes the
 * order to the supplied callback.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.FutureBookingOrder
import java.text.SimpleDateFormat
import kotlin.Function1 as Callback3
import androidx.core.content.ContextCompat as ResourceLookup

class FutureBookingViewHolder(view: View) : FutureBookingBaseViewHolder(view) {
    override fun bind(
        order: Any?,
        context: Context,
        regionId: Int,
        isShowDestination: Boolean,
        isHideHouseNumber: Boolean,
        clickListener: Callback3<in FutureBookingOrder, Unit>,
        selectedOrderId: Int?,
        showSeparator: Boolean
    ) {
        if (order is FutureBookingOrder) {
            this.itemView.apply {
                val futureOrderType = order.futureOrderType
                findViewById<TextView>(R.id.tv_ifbl_time).apply {
                    val format = android.text.format.DateFormat.getTimeFormat(context)
                    // Turns the device's locale time format into a pattern, so times follow the
                    // user's 12/24-hour setting; the cast assumes getTimeFormat returns a
                    // SimpleDateFormat.
                    val datePattern = (format as SimpleDateFormat).toPattern()
                    text = order.getTime(datePattern)
                    applyTextColor(context, futureOrderType, this, R.color.c4)
                }
                findViewById<TextView>(R.id.tv_ifbl_distance).apply {
                    // Shows the formatted air distance and the region's unit string, separated by
                    // a space; both depend on regionId.
                    setText(
                        SpannableString(
                            "${DistanceFormatter.format(
                                order.airDistance,
                                regionId
                            )} ${DistanceFormatter.unit(context, regionId)}"
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                    applyTextColor(context, futureOrderType, this, R.color.c3)
                }
                findViewById<TextView>(R.id.tv_ifbl_pickup).apply {
                    text =
                        order.pickupLocation.getAddress(isHideHouseNumber, order.isReserved)
                    applyTextColor(context, futureOrderType, this, R.color.c3)
                }


                // The destination appears only when it is requested, the order has a destination
                // with an address, and the order is not a line trip.
                if (isShowDestination
                    && order.destinationLocation != null
                    && order.destinationLocation.address != null
                    && order.lineTrip == null
                ) {
                    findViewById<TextView>(R.id.tv_ifbl_destination).apply {
                        text = order.destinationLocation.address
                        show()
                        applyTextColor(context, futureOrderType, this, R.color.c3)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_ifbl_destination).apply {
                        // The view is cleared as well as hidden, so text from a previous order is
                        // not left in it.
                        text = ""
                        hide()
                    }
                }
                findViewById<TextView>(R.id.tv_future_booking_reserved).apply {
                    visibility =
                        if (futureOrderType == FutureBookingOrder.Type.RESERVED) View.VISIBLE else View.GONE
                }

                // The fixed-price view is hidden for every order this holder binds.
                findViewById<View>(R.id.tv_ifbl_fixed_price).apply {
                    hide()
                }

                // Line trips swap the distance and its separator for the division name and the
                // minimum trip duration. The name is coloured purple directly rather than through
                // applyTextColor, so LOCKED dimming does not reach it.
                if (order.lineTrip != null) {
                    findViewById<View>(R.id.tv_ifbl_distance).apply {
                        hide()
                    }

                    findViewById<View>(R.id.v_ifbl_separator).apply {
                        hide()
                    }

                    findViewById<TextView>(R.id.tv_ifbl_line_trip).apply {
                        show()
                    }.text =
                        order.lineTrip.division.name

                    findViewById<TextView>(R.id.tv_ifbl_line_trip).apply {
                        setTextColor(
                            ResourceLookup.getColor(
                                context,
                                R.color.purple
                            )
                        )
                    }

                    findViewById<TextView>(R.id.tv_ifbl_line_trip_duration).apply {
                        show()
                    }.text =
                        order.lineTrip.minTripDurationMinutes
                } else {
                    findViewById<View>(R.id.tv_ifbl_distance).apply {
                        show()
                    }

                    findViewById<View>(R.id.v_ifbl_separator).apply {
                        show()
                    }

                    findViewById<View>(R.id.tv_ifbl_line_trip_duration).apply {
                        hide()
                    }

                    findViewById<View>(R.id.tv_ifbl_line_trip).apply {
                        hide()
                    }
                }

                // selectedOrderId may be null, and then no row counts as selected.
                updateItemBackground(this, context, selectedOrderId == order.id, order.isNew)
                updateHotIcon(futureOrderType, findViewById(R.id.iv_hfo))

                if (showSeparator) {
                    findViewById<View>(R.id.v_fbo_separator).apply {
                        show()
                    }
                } else {
                    findViewById<View>(R.id.v_fbo_separator).apply {
                        hide()
                    }
                }

                setOnClickListener {
                    clickListener.invoke(order)
                }
            }
        }
    }

    fun applyTextColor(
        context: Context,
        futureBookingOrderType: FutureBookingOrder.Type,
        textView: TextView, color: Int
    ) {
        // LOCKED orders ignore the requested colour and use c3 at 0.4 alpha; for example, time
        // text that is normally c4 turns c3 and faded. Other types use the requested colour at
        // alpha 1. Alpha is written on every call, so a row reused after a LOCKED order returns to
        // full opacity.
        var color = ResourceLookup.getColor(context, color)
        val alphaValue = if (futureBookingOrderType == FutureBookingOrder.Type.LOCKED) {
            color = ResourceLookup.getColor(context, R.color.c3)
            0.4f
        } else {
            1f
        }
        textView.alpha = alphaValue
        textView.setTextColor(color)
    }

    fun updateHotIcon(futureBookingOrderType: FutureBookingOrder.Type, hotIcon: ImageView) {
        // Only GOLD, HOT and LOCKED show an icon; every other type, RESERVED included, hides it.
        when (futureBookingOrderType) {
            FutureBookingOrder.Type.GOLD -> {
                hotIcon.show()
                hotIcon.setImageResource(R.drawable.fo_gold_class)
            }

            FutureBookingOrder.Type.HOT -> {
                hotIcon.show()
                hotIcon.setImageResource(R.drawable.ic_hot_fo_open)
            }

            FutureBookingOrder.Type.LOCKED -> {
                hotIcon.show()
                hotIcon.setImageResource(R.drawable.ic_hot_fo_locked)
            }

            else -> hotIcon.hide()
        }
    }

    fun updateItemBackground(itemView: View, context: Context, isItemSelected: Boolean, isNewItem: Boolean) {
        // New items are always marked selected, and the drawable tells them apart: the new-item
        // selector when unselected, the regular selector when the user has selected the item.
        // Items that are not new use the regular selector and follow isItemSelected.
        if (isNewItem) {
            if (isItemSelected) {
                itemView.background = ResourceLookup.getDrawable(context, R.drawable.selector_tablet_list_item)
            } else {
                itemView.background = ResourceLookup.getDrawable(context, R.drawable.selector_tablet_list_new_item)
            }
            itemView.setSelected(true)
        } else {
            itemView.background = ResourceLookup.getDrawable(context, R.drawable.selector_tablet_list_item)
            itemView.setSelected(isItemSelected)
        }
    }
}
