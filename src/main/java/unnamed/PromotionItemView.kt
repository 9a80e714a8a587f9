/*
 * Shows one conditional promotion as a row with a title, progress bar, reward icon and eligibility
 * hint, and animates it between open and collapsed states. bind fills in the data; expand and
 * collapse resize the reward container through animateWidth and swap title and close button
 * visibility. Width changes run as a WidthAnimation whose listener shows the title at start and
 * calls the caller's callback at the end. The context must be an Activity, because the open width
 * is read from its display.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout

import com.veldevia.dbx.android.R
import kotlin.Function0 as ActionCallback
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion

class PromotionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = CbpWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Fills the parent's width and wraps its height; with clipping off, children such as the
        // icon scaled to 1.5x in animateIcon may draw outside their parents.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        clipToPadding = false
        clipChildren = false
    }

    /**
     * Screen width minus the widget padding on both sides; a 1080 px screen with 16 px padding
     * gives an open width of 1048 px.
     */
    private fun getOpenWidth(): Int {
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        return (metrics.widthPixels - resources.getDimension(R.dimen.cbp_widget_padding) * 2).toInt()
    }

    fun getTitleWidth(): Int = binding.title.width

    /**
     * Starts the icon at zero size and full opacity, then over one second grows it to 1.5x while
     * fading it out.
     */
    fun animateIcon() {
        binding.animatedIcon.run {
            visibility = VISIBLE
            scaleX = 0f
            scaleY = 0f
            alpha = 1f
            binding.animatedIcon
                .animate()
                .setDuration(1000)
                .alpha(0f)
                .scaleX(1.5f)
                .scaleY(1.5f)
        }
    }

    /**
     * Returns whether the reward icon was already visible, read before it is forced VISIBLE below.
     * actionAfter runs when the progress fade ends, after half of AnimationTimings.duration().
     */
    fun expandReward(actionAfter: ActionCallback<Unit>) = with(binding) {
        val claimed = rewardIcon.visibility == VISIBLE
        setContentPadding(
            newPaddingTop = resources.getDimension(R.dimen.cbp_widget_item_rewarded_top_padding)
                .toInt(),
            newPaddingRight = resources.getDimension(R.dimen.cbp_widget_item_rewarded_right_padding)
                .toInt(),
            newPaddingLeft = resources.getDimension(R.dimen.cbp_widget_item_rewarded_left_padding)
                .toInt()
        )

        progress.progressLayout.animate()
            .setDuration(AnimationTimings.duration() / 2)
            .alpha(0f)
            .withEndAction { actionAfter() }

        rewardIcon.visibility = VISIBLE

        return@with claimed
    }

    fun animateWidth(newWidth: Int, withAnimation: Boolean, actionAfter: ActionCallback<Unit>) {
        val rewardContainer = binding.rewardContainer
        rewardContainer.clearAnimation()
        WidthAnimation(
            rewardContainer,
            newWidth
        ).apply {
            // Without animation the width still changes through a 50 ms animation, so actionAfter
            // still runs from the listener.
            duration = if (withAnimation) {
                AnimationTimings.duration()
            } else {
                50
            }
            rewardContainer.startAnimation(this)
            setAnimationListener(ExpandAnimationListener(actionAfter, this@PromotionItemView))
        }
    }

    fun collapse(withAnimation: Boolean, titleWidth: Int) {
        with(binding) {
            val padding = resources.getDimension(R.dimen.cbp_widget_item_close_padding).toInt()
            setContentPadding(newPaddingRight = padding, newPaddingLeft = padding)
            closeButton.visibility = VISIBLE
            if (withAnimation) {
                // Animated collapse hides only the title after the resize, while the instant path
                // also hides the eligibility hint and lets the container wrap its content.
                animateWidth(computeCollapsedWidth(titleWidth), withAnimation) {
                    title.visibility = GONE
                }
            } else {
                title.visibility = GONE
                eligibility.root.visibility = GONE
                rewardContainer.layoutParams = rewardContainer.layoutParams.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    /**
     * Shrinks the container by the title width minus the close button width, then adds the
     * cbp_widget_factor dimension: container 600, title 400, close button 48 and factor 8 give 600
     * - 352 + 8 = 256.
     */
    fun computeCollapsedWidth(titleWidth: Int) =
        (binding.rewardContainer.width - (titleWidth - binding.closeButton.width) + resources.getDimension(
            R.dimen.cbp_widget_factor
        )).toInt()

    fun animateProgress(from: Int, to: Int, actionAfter: ActionCallback<Unit>) {
        // Equal values skip the bar and icon animations but still run the callback, so callers can
        // chain steps either way.
        if (from == to) {
            actionAfter()
            return
        }
        binding.progress.progressBar.animateIncrement(from, to, actionAfter)
        animateIcon()
    }

    fun isRewardVisible(): Boolean = binding.rewardIcon.visibility == VISIBLE

    /**
     * The close button hides at once, while the title becomes visible when the width animation
     * starts and again when it ends.
     */
    fun expand(withAnimation: Boolean) {
        visibility = VISIBLE
        val padding = resources.getDimension(R.dimen.cbp_widget_item_open_padding).toInt()
        setContentPadding(newPaddingRight = padding, newPaddingLeft = padding)
        animateWidth(getOpenWidth(), withAnimation) {
            binding.title.visibility = VISIBLE
        }
        binding.closeButton.visibility = GONE
    }

    /**
     * Top and bottom default to 0, so callers passing only left and right also clear the top
     * padding set by expandReward.
     */
    fun setContentPadding(
        newPaddingTop: Int = 0,
        newPaddingBottom: Int = 0,
        newPaddingRight: Int,
        newPaddingLeft: Int
    ) {
        with(binding.rewardContainer) {
            setPadding(newPaddingLeft, newPaddingTop, newPaddingRight, newPaddingBottom)
        }
    }

    fun bind(
        promo: ConditionalPromotion,
        isOpened: Boolean
    ) = with(binding) {
        val goal = promo.primaryGoal
        goal?.let {
            // show the previous value first so the progress can animate to the current one
            val startValue = if (it.previous > 0 && it.current != it.previous && promo.didChange) {
                it.previous
            } else {
                it.current
            }
            progress.progressBar.setValue(startValue)
            progress.progressLabel.text = it.end.toString()
        }
        title.text = promo.title
        rewardIcon.setImageResource(promo.reward.type.imgResId)
        // The hint shows only for an opened widget whose promotion is not eligible.
        eligibility.root.visibility = if (isOpened && !promo.isEligible()) VISIBLE else GONE
    }

    fun setMissingEligibilityText(missingEligibilityText: String) {
        binding.eligibility.text.setText(missingEligibilityText)
    }

    private class ExpandAnimationListener(
        private val actionAfter: ActionCallback<Unit>,
        private val widget: PromotionItemView
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) = actionAfter()

        override fun onAnimationStart(animation: Animation?) {
            widget.binding.title.visibility = View.VISIBLE
        }
    }
}
