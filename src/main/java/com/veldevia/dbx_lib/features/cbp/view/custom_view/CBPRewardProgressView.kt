/*
 * A FrameLayout that inflates a reward progress layout into itself and exposes setters for the
 * title, condition label, goal numbers, progress bar, seen badge, non-eligible section and
 * colours. Badge and non-eligible section are toggled through show and hide pairs. The view holds
 * no state besides its binding, so callers set each part whenever the data changes.
 */
package com.veldevia.dbx_lib.features.cbp.view.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldevia.dbx_lib.features.cbp.data.CardStyle
import unnamed.CbpRewardProgressBinding
import unnamed.hide
import unnamed.show

class CBPRewardProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CbpRewardProgressBinding =
        CbpRewardProgressBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    fun hideSeenBadge() {
        binding.seenBadgeView.hide()
    }

    fun hideNonEligibleView() {
        binding.nonEligibleSection.cbpNonEligibleView.hide()
    }

    /**
     * @param start is the starting *progress* of the campaign
     * @param current is the *current progress* on the campaign
     * @param target is the *target* to reach
     */
    fun updateProgress(start: Int, current: Int, target: Int) {
        // The text shows the raw current value, not current minus start.
        binding.goal.currentGoalText.text = current.toString()
        binding.goal.targetText.text = target.toString()

        // Example: start 2, current 5, target 10 gives (5 − 2) / 10 = 0.3. With a target of zero
        // or less the bar keeps its earlier value while the texts still update.
        if (target > 0) {
            binding.progressView.setProgress(((current - start).toFloat() / target.toFloat()))
        }
    }

    fun showSeenBadge() {
        binding.seenBadgeView.show()
    }

    fun showNonEligibleView(text: String) {
        binding.nonEligibleSection.cbpNonEligibleView.show()
        binding.nonEligibleSection.nonEligibleText.text = text
    }

    fun setRewardTitleText(title: String) {
        binding.titleText.text = title
    }

    fun setRewardTypeText(rewardType: String) {
        binding.conditionLabelText.text = rewardType
    }

    /**
     * Limits how many lines the title may wrap to.
     */
    fun setTitleLines(lines: Int) {
        binding.titleText.maxLines = lines
    }

    /**
     * The style fields are colour resource ids, resolved here through resources.getColor; the "of"
     * text shares targetColor with the target number.
     */
    fun setViewStyle(style: CardStyle) {
        binding.goal.currentGoalText.setTextColor(resources.getColor(style.currentGoalColor))
        binding.goal.targetText.setTextColor(resources.getColor(style.targetColor))
        binding.goal.ofText.setTextColor(resources.getColor(style.targetColor))

        binding.progressView.setProgressColor(resources.getColor(style.progressColor))
        binding.conditionLabelText.setTextColor(resources.getColor(style.conditionLabelColor))
    }



}
