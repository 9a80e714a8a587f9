/*
 * Binds an AcceptanceCardData to four views that are looked up once at construction. It sets the
 * texts and icon and routes taps on the two values to the card's info callbacks.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldevia.dbx.android.R

/** The stats list's acceptance and rating card; a missing value shows as "-". */
class AcceptanceRatingViewHolder(view: View) : ItemViewHolder(view) {
    private val titleView: TextView = view.findViewById(R.id.tv_acceptance_title)
    private val iconView: ImageView = view.findViewById(R.id.iv_acceptance_icon)
    private val acceptanceView: TextView = view.findViewById(R.id.tv_acceptance_value)
    private val ratingView: TextView = view.findViewById(R.id.tv_rating_value)

    fun bind(data: AcceptanceCardData) {
        titleView.text = data.title
        iconView.setImageResource(data.icon)
        acceptanceView.text = data.acceptanceRate ?: "-"
        // rate is a Double, so 4.9 shows as "4.9" and a whole 5 shows as "5.0".
        ratingView.text = data.rate?.toString() ?: "-"
        acceptanceView.setOnClickListener { data.onAcceptanceInfoClicked() }
        ratingView.setOnClickListener { data.onRatingInfoClicked() }
    }
}
