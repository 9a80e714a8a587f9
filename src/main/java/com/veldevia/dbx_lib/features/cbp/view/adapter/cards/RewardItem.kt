/*
 * Binds a rewarded promotion card by setting the promotion's title and a reward type image.
 * Tapping the card reports REWARDED together with the promotion to the caller's callback.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevia.dbx.android.R
import kotlin.Function0 as ActionCallback
import unnamed.ConditionalPromotionItem

internal class RewardItem(data: ConditionalPromotionItem) : CBPCardListItem<ConditionalPromotionItem>(data) {
    override val type: Type
        get() = Type.REWARDED

    override fun bind(view: View, onCardClicked: CardTappedCallback, onFTUClicked: ActionCallback<Unit>) {
        view.findViewById<TextView>(R.id.txtRewordTitle).text = data.promotion.title
        view.findViewById<ImageView>(R.id.imgRewordType).setImageResource(data.imgResId)
        view.findViewById<ConstraintLayout>(R.id.rewordCard).setOnClickListener(onRewardClick(onCardClicked, this))
    }

    /**
     * The item is passed in, so the listener reads its type and data at the moment of the tap
     * rather than when bind runs.
     */
    private fun onRewardClick(callback: CardTappedCallback, item: RewardItem) = View.OnClickListener {
        callback.invoke(item.type, item.data.promotion)
    }
}
