/*
 * Binds the card that offers to show past promotions: it fills the text from the data and reports
 * a click on the showPastCard frame through onCardClicked with its own type; onFTUClicked is not
 * used here.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import kotlin.Function0 as ActionCallback
import kotlin.Function2 as Callback2
import unnamed.ShowPastPromotionData

class ShowPastPromotionItem(data:ShowPastPromotionData):CBPCardListItem<ShowPastPromotionData>(data) {
    override fun bind(
        view: View,
        onCardClicked: Callback2<Type, ConditionalPromotion?, Unit>,
        onFTUClicked: ActionCallback<Unit>
    ) {
        val textView: TextView = view.findViewById(R.id.txtShowPastPromotion)
        textView.text = data.text
        view.findViewById<FrameLayout>(R.id.showPastCard).setOnClickListener {
            // Passes null because this card stands for no single promotion.
            onCardClicked.invoke(type,null)
        }
    }

    override val type: Type
        get() = Type.SHOW_PAST_PROMOTION
}
