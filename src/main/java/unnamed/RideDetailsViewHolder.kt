/*
 * Fills a ride-details row from an OrderSummary. bind hides the cancel button, binds the driver
 * profile and cancellation, then payment, call buttons and scheduled time, and attaches call click
 * handlers last. bindCancellation shows the cancel button again only for a non-null cancellation
 * marked visible, so the earlier hide clears state left over from a recycled row. View lookups are
 * null-safe, so a missing view is skipped.
 */
package unnamed

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.ui.custom_view.DrawableButton
import java.text.DateFormat

class RideDetailsViewHolder(view: View) : DataViewHolder(view) {

    override fun bind(
        data: Any?,
        imageLoader: ImageLoader?,
        resourceFetcher: ResourceFetcher?
    ) {
        // Data of any other type leaves the row untouched.
        val summary = data as? OrderSummary ?: return

        itemView.findViewById<DrawableButton>(R.id.buttonCancel)?.hide()

        bindDriverProfile(summary, imageLoader, resourceFetcher)

        bindCancellation(summary.cancellation)

        itemView.findViewById<TextView>(R.id.paymentTypeTV)?.setTextOrHide(summary.paymentText)
        itemView.findViewById<ImageView>(R.id.iconPaymentImg)?.setImageResource(summary.paymentIconRes)

        // At most one call button shows. The small one shows when there is no large button, and
        // the large one shows otherwise. Neither shows when canCall is false.
        itemView.findViewById<ImageButton>(R.id.buttonCallSmall)
            ?.setVisible(summary.canCall && !summary.hasLargeCallButton)
        itemView.findViewById<DrawableButton>(R.id.buttonCall)
            ?.setVisible(summary.canCall && summary.hasLargeCallButton)

        // Only the time of day is formatted, in the short locale style. With no scheduledAt, the
        // container and icon hide.
        val scheduledAt: String? = summary.scheduledAt?.let {
            DateFormat.getTimeInstance(DateFormat.SHORT).format(it)
        }
        itemView.findViewById<LinearLayout>(R.id.scheduledAtContainer)?.setVisible(!scheduledAt.isNullOrEmpty())
        itemView.findViewById<TextView>(R.id.scheduledAtTV)?.setTextOrHide(scheduledAt)
        itemView.findViewById<ImageView>(R.id.iconScheduledAt)?.setVisible(scheduledAt != null)

        // Both buttons send the same driver and phone pair.
        itemView.findViewById<ImageButton>(R.id.buttonCallSmall)?.setOnClickListener {
            summary.onCallClick(Pair(summary.driver, summary.driverProfile.phone))
        }
        itemView.findViewById<DrawableButton>(R.id.buttonCall)?.setOnClickListener {
            summary.onCallClick(Pair(summary.driver, summary.driverProfile.phone))
        }
    }

    fun bindDriverProfile(
        data: OrderSummary,
        imageLoader: ImageLoader?,
        resourceFetcher: ResourceFetcher?
    ) {
        itemView.findViewById<TextView>(R.id.titleTV)?.setTextOrHide(data.driverProfile.title)
        itemView.findViewById<DrawableButton>(R.id.buttonCall)?.setButtonTextOrHide(data.driverProfile.callButtonText)
        itemView.findViewById<TextView>(R.id.subtitleTV)?.setTextOrHide(data.driverProfile.subtitle)
        itemView.findViewById<ImageView>(R.id.iconBusiness)?.setVisible(data.driverProfile.business != null)

        // The image loads only when both the fetcher and the loader exist. The fetcher supplies
        // the border width and a transparent color.
        resourceFetcher?.let { fetcher ->
            itemView.findViewById<ImageView>(R.id.imageProfile)?.also {
                imageLoader?.load(
                    it,
                    data.driverProfile.imageUrl,
                    data.driverProfile.placeholderRes,
                    fetcher.getDimension(R.dimen.dpf_border_width),
                    fetcher.getColor(android.R.color.transparent)
                )
            }
        }
    }

    fun bindCancellation(cancellation: ActionButton?) {
        if (cancellation == null) return
        itemView.findViewById<DrawableButton>(R.id.buttonCancel)?.setButtonTextOrHide(cancellation.text)
        itemView.findViewById<DrawableButton>(R.id.buttonCancel)?.applyStyle(style = cancellation.style)
        itemView.findViewById<DrawableButton>(R.id.buttonCancel)?.setOnClickListener {
            cancellation.onClick()
        }
        // Visibility is set last, from the cancellation's own flag.
        itemView.findViewById<DrawableButton>(R.id.buttonCancel)?.setVisible(cancellation.isVisible)
    }
}
