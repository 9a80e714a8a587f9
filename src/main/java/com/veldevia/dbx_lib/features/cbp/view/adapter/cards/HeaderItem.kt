/*
 * Binds a section header card by copying the event's title into the header text view, leaving both
 * click callbacks unused.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.R
import kotlin.Function0 as ActionCallback
import unnamed.TitledEvent

internal class HeaderItem(data: TitledEvent) : CBPCardListItem<TitledEvent>(data) {
    override val type: Type
        get() = Type.HEADER

    override fun bind(view: View, onCardClicked: CardTappedCallback, onFTUClicked: ActionCallback<Unit>) {
        view.findViewById<TextView>(R.id.txtHeader).text = data.title
    }
}
