package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import androidx.annotation.LayoutRes
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import kotlin.Function0 as ActionCallback
import kotlin.Function2 as Callback2
import unnamed.CardContent

/**
 * Tap on a card: the card's type and the promotion it shows, if any.
 */
typealias CardTappedCallback = Callback2<CBPCardListItem.Type, ConditionalPromotion?, Unit>

/**
 * One card of the promotions screens: its content and how it binds into the layout of its type.
 */
abstract class CBPCardListItem<T : CardContent>(val data: T) {

    abstract val type: Type

    abstract fun bind(view: android.view.View, onCardClicked: CardTappedCallback, onFTUClicked: ActionCallback<Unit>)

    enum class Type(@LayoutRes val layoutRes: Int) {
        HEADER(R.layout.card_item_header),
        REWARDED(R.layout.card_item_rewarded_promo),
        REWARDED_LIST(R.layout.card_item_reworded_list),
        ACTIVE_PROMOTION(R.layout.card_item_active_promo),
        SHOW_PAST_PROMOTION(R.layout.card_item_show_past_promotion),
        PROMOTION_STATUS(R.layout.cbp_status_layout),
        PROMOTION_INFO(R.layout.cbp_info_layout),
        PROMOTION_BREAKDOWN(R.layout.cbp_breakdown_layout)
    }
}
