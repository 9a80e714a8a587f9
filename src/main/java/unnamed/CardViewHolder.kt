package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CardTappedCallback

/** A row of CardListAdapter: the card binds itself into the row's view. */
class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(card: CBPCardListItem<out CardContent>, onCardClicked: CardTappedCallback, onFTUClicked: () -> Unit) {
        card.bind(itemView, onCardClicked, onFTUClicked)
    }
}
