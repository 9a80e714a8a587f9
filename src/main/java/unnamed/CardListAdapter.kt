/*
 * Feeds a RecyclerView with card items, where each item's type supplies the layout resource that
 * serves as both its view type and the layout to inflate. Binding hands the holder the item and
 * both click callbacks, which by default are companion functions that do nothing. setCards swaps
 * the whole list and redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem
import kotlin.Function0 as ActionCallback
import kotlin.Function2 as Callback2
import kotlin.Unit as NoResult

class CardListAdapter(
    private var cards: List<CBPCardListItem<out CardContent>> = ArrayList(),
    val onCardClicked: Callback2<CBPCardListItem.Type, ConditionalPromotion?, NoResult> = ::ignoreCardClick,
    val onFTUClicked: ActionCallback<NoResult> = ::ignoreFtuClick
) : RecyclerView.Adapter<CardViewHolder>() {

    // The view type is the layout resource of the card
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        )

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) =
        holder.bind(cards[position], onCardClicked, onFTUClicked)

    /**
     * Keeps the given list reference, and notifyDataSetChanged rebinds every row with no per-item
     * diff, so an empty list simply clears the view.
     */
    fun setCards(newCards: List<CBPCardListItem<out CardContent>>) {
        cards = newCards
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cards.size

    /**
     * onCreateViewHolder inflates this value, so each type's layoutRes must be a valid layout id.
     */
    override fun getItemViewType(position: Int): Int = cards[position].type.layoutRes

    companion object {
        fun ignoreFtuClick() = NoResult
        fun ignoreCardClick(type: CBPCardListItem.Type, promotion: ConditionalPromotion?) = NoResult
    }
}
