/*
 * Binds a promotion status card. The reward progress view always gets the title, type, progress
 * and status style, and the status then decides the extra area. REWARDED shows the achieved
 * message and the reward image. MISSED shows the missed message without an image. Any other status
 * hides both the status container and the image.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.view.custom_view.CBPRewardProgressView
import kotlin.Function0 as ActionCallback
import unnamed.PromotionStatusData
import unnamed.hide
import unnamed.show

internal class PromotionStatusItem(data: PromotionStatusData) : CBPCardListItem<PromotionStatusData>(data) {
    override val type: Type
        get() = Type.PROMOTION_STATUS

    override fun bind(view: View, onCardClicked: CardTappedCallback, onFTUClicked: ActionCallback<Unit>) {
        val progressView = view.findViewById<CBPRewardProgressView>(R.id.rewardStatusProgressView)
        val item = data
        progressView.setRewardTitleText(item.rewardTitle)
        progressView.setRewardTypeText(item.rewardType)
        progressView.updateProgress(0, item.progress, item.maxProgress)
        progressView.setViewStyle(item.status.style)

        // Each branch sets both child views inside the container, so a view bound earlier with the
        // other status does not keep showing its message.
        when (item.status) {
            ConditionalPromotion.Status.REWARDED -> {
                view.findViewById<View>(R.id.status_container).show()
                view.findViewById<FrameLayout>(R.id.status_container).findViewById<View>(R.id.achieved_view).show()
                view.findViewById<FrameLayout>(R.id.status_container).findViewById<TextView>(R.id.achieved_text).text = item.achievedText
                view.findViewById<View>(R.id.reward_image_view).show()
                view.findViewById<ImageView>(R.id.reward_image_view).setImageResource(item.rewardImageResId)
                view.findViewById<FrameLayout>(R.id.status_container).findViewById<View>(R.id.missed_view).hide()
            }

            ConditionalPromotion.Status.MISSED -> {
                view.findViewById<View>(R.id.status_container).show()
                view.findViewById<FrameLayout>(R.id.status_container).findViewById<View>(R.id.missed_view).show()
                view.findViewById<FrameLayout>(R.id.status_container).findViewById<TextView>(R.id.missed_text).text = item.missedText
                view.findViewById<View>(R.id.reward_image_view).hide()
                view.findViewById<FrameLayout>(R.id.status_container).findViewById<View>(R.id.achieved_view).hide()
            }

            else -> {
                // Only the container is hidden here. Its achieved and missed children keep
                // whatever visibility an earlier bind gave them, and they stay out of sight while
                // the container is hidden.
                view.findViewById<View>(R.id.reward_image_view).hide()
                view.findViewById<View>(R.id.status_container).hide()
            }
        }
    }
}
