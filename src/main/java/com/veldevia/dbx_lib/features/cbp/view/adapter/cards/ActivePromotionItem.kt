/*
 * Binds an active-promotion card. The reward progress view gets the titles, progress, status
 * style, a one-line title, the seen badge and the non-eligible notice. The card frame then gets a
 * click listener that reports this item's type and its promotion to the caller.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.view.View
import android.widget.FrameLayout
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.view.custom_view.CBPRewardProgressView
import kotlin.Function0 as ActionCallback
import unnamed.ActivePromotionData

internal class ActivePromotionItem(data: ActivePromotionData) : CBPCardListItem<ActivePromotionData>(data) {
    override val type: Type
        get() = Type.ACTIVE_PROMOTION

    override fun bind(view: View, onCardClicked: CardTappedCallback, onFTUClicked: ActionCallback<Unit>) {
        val activePromo = data
        view.findViewById<CBPRewardProgressView>(R.id.progressView).apply {
            setRewardTitleText(activePromo.rewardTitle)
            setRewardTypeText(activePromo.rewardType)
            updateProgress(0, activePromo.progress, activePromo.maxProgress)

            setViewStyle(activePromo.status.style)
            setTitleLines(1)

            // The badge is shown for promotions not yet seen and hidden once they are seen.
            if (activePromo.isSeen)
                hideSeenBadge()
            else showSeenBadge()

            if (!activePromo.isEligible)
                showNonEligibleView(activePromo.nonEligibleReason)
            else hideNonEligibleView()
        }

        view.findViewById<FrameLayout>(R.id.activeCard).setOnClickListener(onCardClick(onCardClicked, this))
    }

    /**
     * The item is captured so that a tap passes ACTIVE_PROMOTION together with data.promotion to
     * the callback.
     */
    private fun onCardClick(callback: CardTappedCallback, item: ActivePromotionItem) = View.OnClickListener {
        callback.invoke(item.type, item.data.promotion)
    }
}
