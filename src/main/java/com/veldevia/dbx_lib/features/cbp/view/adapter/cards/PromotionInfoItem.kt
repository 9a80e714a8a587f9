/*
 * Binds a promotion info card that starts collapsed: each bind shows the show-details link and
 * hides the details text. Tapping the link reports PROMOTION_INFO with a null payload, then swaps
 * the two views so the details expand in place.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.R
import kotlin.Function0 as ActionCallback
import unnamed.PromotionInfoData
import unnamed.hide
import unnamed.show

internal class PromotionInfoItem(data: PromotionInfoData) : CBPCardListItem<PromotionInfoData>(data) {
    override val type: Type
        get() = Type.PROMOTION_INFO

    override fun bind(view: View, onCardClicked: CardTappedCallback, onFTUClicked: ActionCallback<Unit>) {
        view.findViewById<TextView>(R.id.show_details).text = data.showDetailsText
        view.findViewById<TextView>(R.id.details).text = data.details
        view.findViewById<TextView>(R.id.show_details).setOnClickListener(onShowDetailsClick(onCardClicked, view))
        view.findViewById<View>(R.id.show_details).show()
        view.findViewById<View>(R.id.details).hide()
    }

    /**
     * The listener captures the bound view so that it toggles that view's own children.
     */
    private fun onShowDetailsClick(callback: CardTappedCallback, view: View) = View.OnClickListener {
        callback.invoke(Type.PROMOTION_INFO, null)
        view.findViewById<View>(R.id.show_details).hide()
        view.findViewById<View>(R.id.details).show()
    }
}
