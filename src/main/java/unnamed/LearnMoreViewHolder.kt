/*
 * Fills a list row from a help-center card's text and call-to-action label, and wires the button
 * to the card's callback. The title, button and separator views are looked up once, when the
 * holder is built.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.veldevia.dbx.android.R

class LearnMoreViewHolder(view: View) : ItemViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title_learn_more)
    val learnMoreButton: Button = view.findViewById(R.id.btn_learn_more)
    val bottomSeparator: View = view.findViewById(R.id.helpSeparatorBottomView)

    fun bind(presenter: HelpCenterCardData) {
        title.text = presenter.text
        learnMoreButton.text = presenter.cta

        // This is set on every bind, so the separator is always visible after binding.
        bottomSeparator.visibility = View.VISIBLE

        // Setting a new listener replaces the old one, so a recycled row calls only the current
        // card's callback.
        learnMoreButton
                .setOnClickListener {
                    presenter.onInfoClicked.invoke()
                }
    }
}
