/*
 * Shows a list of promotions as a collapsed stack of item views that opens into a vertical list
 * over a dimmed overlay and collapses back. setPromotions either rebinds existing items through
 * applyChanges or rebuilds the stack, closes it, and may schedule an automatic open.
 * animateChanges opens the stack, plays progress animations and confetti, and schedules an
 * automatic close. open and close rebind every item, set its click handler and translate it, then
 * post their callback after one AnimationTimings.duration(). The items list and displayState are
 * the shared state, and pending auto runnables are cancelled before each new transition.
 */
package com.veldevia.dbx_lib.features.cbp.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import unnamed.AnimationTimings
import unnamed.PromotionItemView
import unnamed.SoundEffect

class CBPStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set to OPENED only in open and to CLOSED only in close; isOpened reads it.
     */
    var displayState = DisplayState.CLOSED
    /**
     * The first promotion sits at the end of this list, matching the child order in viewStack,
     * since every new view is inserted at index 0 in both.
     */
    var items = arrayListOf<StackItem>()
    var soundEffect: SoundEffect? = null
    var missingEligibilityText: String? = null

    var onPromoClickListener: (ConditionalPromotion) -> Unit = {}
    var onWidgetClickListener: (ConditionalPromotion, Boolean) -> Unit = { _, _ -> }
    var onBackgroundOverlayClickListener: (Unit) -> Unit = {}
    var onPromoCelebrationListener: (ConditionalPromotion) -> Unit = {}

    /**
     * Kept so cancelAutoCallbacks can remove a delayed open that setPromotions has posted.
     */
    var autoOpenRunnable: Runnable? = null
    val autoCloseRunnable: Runnable = Runnable { autoClose() }
    /**
     * Set by animateChanges and run once by runAfterClose, which resets it to a no-op so it does
     * not fire on later closes.
     */
    var actionOnCloseAfterIncrement: () -> Unit = {}

    // dimensions
    var itemHeight: Float
    var notEligibleItemHeight: Float
    var rewordedItemHeight: Float
    var startPositionFactor: Float
    var heightDiff: Float

    init {
        inflate(context, R.layout.view_promotion_widget, this)

        findViewById<FrameLayout>(R.id.overlayBg).setOnClickListener {
            onOverlayClick(it)
        }

        itemHeight = context.resources.getDimension(R.dimen.cbp_widget_item_height)
        notEligibleItemHeight =
            context.resources.getDimension(R.dimen.cbp_item_height_not_eligible)
        rewordedItemHeight = context.resources.getDimension(R.dimen.cbp_item_height_reworded)
        startPositionFactor =
            context.resources.getDimension(R.dimen.cbp_widget_item_start_position_factor)
        heightDiff = context.resources.getDimension(R.dimen.cbp_widget_item_height_diff)


        // Clipping is off so items translated by open and close, and the confetti, can draw past
        // this view's bounds.
        clipToPadding = false
        clipChildren = false
    }

    /**
     * The cast requires viewStack to sit inside a ConstraintLayout, and the margin is truncated to
     * whole pixels, e.g. 12.7f becomes 12.
     */
    fun setStackViewMargin(margin: Float) {
        val layoutParams = findViewById<FrameLayout>(R.id.viewStack).layoutParams.run {
            this as ConstraintLayout.LayoutParams
        }

        findViewById<FrameLayout>(R.id.viewStack).apply {
            layoutParams.topMargin = margin.toInt()
            setLayoutParams(layoutParams)
        }
    }

    fun setOpenRewardsButtonText(openRewardsText: String) {
        findViewById<TextView>(R.id.btnOpenRewords).text = openRewardsText
    }

    /**
     * The callback receives the current number of stacked items.
     */
    fun setOnOpenPromotionScreenClicked(onClick: (incrementCount: Int) -> Unit) {
        findViewById<TextView>(R.id.btnOpenRewords).setOnClickListener {
            onOpenRewardsClick(onClick, it)
        }
    }

    fun setPromotions(promotions: List<ConditionalPromotion>, animate: Boolean, actionAfter: () -> Unit) {
        this.visibility = VISIBLE

        cancelAutoCallbacks()

        // With animate false only the count is compared, so ids may differ and applyChanges then
        // skips promotions it cannot find; with animate true the views are kept only when the
        // stack is open and every promotion's id is already present.
        if ((!animate && items.size == promotions.size) || (animate && !hasNewItems(promotions) && isOpened())) {
            applyChanges(promotions, actionAfter)
        } else {
            findViewById<FrameLayout>(R.id.viewStack).apply stack@{
                removeAllViews()
                items.clear()
                // For promotions A, B, C the items list ends up C, B, A, so A is last and close
                // treats it as the top card.
                for (i in promotions.indices) {
                    PromotionItemView(context).apply {
                        this@CBPStackView.missingEligibilityText?.let { setMissingEligibilityText(it) }
                        bind(promotions[i], false)
                        this@stack.findViewById<FrameLayout>(R.id.viewStack).addView(this, 0)
                        items.add(0, StackItem(this, promotions[i], i))
                    }
                }
            }

            // A non-animated close lays out the fresh stack; after its delay, actionAfter runs at
            // once or a cancelable open is posted 500 ms later.
            close(false) {
                if (animate) {
                    autoOpenRunnable = Runnable { open(true, actionAfter) }
                    this.postDelayed(autoOpenRunnable, 500L)
                } else {
                    actionAfter()
                }
            }
        }
    }

    /**
     * Matching is by id. While open, each view shows its own promotion expanded; while closed,
     * every matched view shows the first promotion collapsed. The force unwrap only runs inside
     * forEach, so promos has at least one element there.
     */
    private fun applyChanges(promos: List<ConditionalPromotion>, onEnd: () -> Unit) {
        val closedPromo = promos.firstOrNull()
        promos.forEach {
            findItem(it)?.let { item ->
                item.data = it
                item.view.bind(if (isOpened()) it else closedPromo!!, isOpened())
            }
        }

        if (isOpened()) {
            open(true, onEnd)
        } else {
            onEnd()
        }
    }

    /**
     * Opens with animation only when closed; if already open, open(false) re-lays out instantly.
     * The callback runs after the open delay and needs each changed item to have a primaryGoal.
     * Rewarded items expand their reward and schedule a close 4.5 s after expansion; others
     * schedule a close after 1 s.
     */
    fun animateChanges(changes: List<ConditionalPromotion>, actionAfter: () -> Unit) {
        open(!isOpened()) {

            // Shared across all changes so only the first rewarded item starts confetti.
            var confettiShown = false
            changes.forEach {
                val item = findItem(it)
                // Changes with no matching item, or arriving after the stack has closed, are
                // skipped.
                if (item == null || !isOpened()) return@forEach

                val isRewarded = item.data.status == ConditionalPromotion.Status.REWARDED
                item.data.primaryGoal?.let {
                    soundEffect?.play()
                    item.view.animateProgress(it.previous, it.current) {
                        if (isRewarded && isOpened()) {
                            item.view.expandReward {
                                cancelAutoCallbacks()
                                postDelayed(autoCloseRunnable, 4500L)
                            }
                            // Re-running open recomputes every offset from each item's current
                            // reward visibility and eligibility.
                            open(true)
                            if (!confettiShown) {
                                confettiShown = true
                                runConfetti()
                            }
                        } else if (isOpened()) {
                            cancelAutoCallbacks()
                            this.postDelayed(autoCloseRunnable, 1000L)
                        }
                    }
                }
            }
            // Runs after the next close completes, through runAfterClose.
            actionOnCloseAfterIncrement = actionAfter
        }
    }

    private fun runConfetti() {
        soundEffect?.stop()
        findViewById<KonfettiView>(R.id.viewKonfetti)
            .build()
            .addColors(
                Color.parseColor("#CFCFCF"),
                Color.parseColor("#F9D15F"),
                Color.parseColor("#799FF8"),
                Color.parseColor("#B2E5FF")
            )
            .setDirection(0.0, 359.0)
            .setSpeed(7.5f, 7.5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(Size(12))
            .setPosition(-50f, findViewById<KonfettiView>(R.id.viewKonfetti).width + 50f, -50f, -50f)
            .streamFor(250, 1500L)
    }

    private fun onOpenRewardsClick(onClick: (Int) -> Unit, v: View) {
        onClick.invoke(items.size)
    }

    /**
     * The listener is notified only after the close delay.
     */
    private fun onOverlayClick(v: View) {
        close(true) {
            onBackgroundOverlayClickListener(Unit)
        }
    }

    /**
     * Installed by close, so it handles taps on the collapsed stack; it reports the tapped item's
     * data and whether more than one item exists.
     */
    private fun onItemWidgetClick(position: Int, v: View) {
        open(true) {
            onWidgetClickListener(items[position].data, items.size > 1)
        }
    }

    /**
     * Installed by open; the listener fires before the close starts.
     */
    private fun onItemClick(position: Int, v: View) {
        onPromoClickListener(items[position].data)
        close(true)
    }

    /**
     * Animates only when open; the view becomes GONE after the close delay.
     */
    fun hide() {
        close(isOpened()) {
            visibility = View.GONE
        }
    }

    /**
     * Returns true at the first promotion whose id is not in items; an empty list gives false.
     */
    private fun hasNewItems(promos: List<ConditionalPromotion>): Boolean {
        promos.forEach {
            if (!containsPromotion(it)) {
                return true
            }
        }
        return false
    }

    private fun autoClose() {
        close(true)
    }

    fun isOpened() = displayState == DisplayState.OPENED

    /**
     * Walks from the last item down, so the top card sits at offset 0 and each earlier item is
     * placed below by the heights above it. For example, three eligible items with an itemHeight
     * of 100 get offsets 0, 100 and 200.
     */
    fun open(animate: Boolean, actionAfter: () -> Unit = {}) {
        var startPosition = 0f

        for (i in items.size - 1 downTo 0) {
            val view = items[i].view
            view.bind(items[i].data, true)
            moveItem(view, startPosition, animate)
            startPosition += when {
                view.isRewardVisible() -> rewordedItemHeight
                items[i].data.isEligible() -> itemHeight
                else -> notEligibleItemHeight
            }

            // Replaces the collapsed-state handler set by close, so a tap now selects this
            // promotion.
            view.findViewById<LinearLayout>(R.id.contentContainer).setOnClickListener {
                onItemClick(i, it)
            }
        }

        displayState = DisplayState.OPENED
        findViewById<FrameLayout>(R.id.overlayBg).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnOpenRewords).visibility = View.VISIBLE

        // actionAfter waits one animation duration even when animate is false.
        this.postDelayed({ actionAfter() }, AnimationTimings.duration())
    }

    /**
     * First drops items whose reward is visible. Every remaining view is then bound collapsed to
     * the top item's data and sized to that item's title width, so the stack shows a single
     * promotion.
     */
    fun close(animate: Boolean, actionAfter: () -> Unit = {}) {
        removeClosedItems()
        if (items.isNotEmpty()) {
            val lastItem = items.last()
            val maxWidth = lastItem.view.getTitleWidth()
            for (i in items.indices) {
                val item = items[i].view
                item.bind(lastItem.data, false)
                item.findViewById<LinearLayout>(R.id.contentContainer).setOnClickListener {
                    onItemWidgetClick(i, it)
                }
                layoutItem(item, maxWidth, i, animate)
            }
        }

        displayState = DisplayState.CLOSED
        if (!isOpened()) {
            findViewById<FrameLayout>(R.id.overlayBg).visibility = View.GONE
            findViewById<TextView>(R.id.btnOpenRewords).visibility = View.GONE

        }
        // This also cancels autoCloseRunnable when it is the caller.
        findViewById<KonfettiView>(R.id.viewKonfetti).reset()
        cancelAutoCallbacks()

        this.postDelayed({ runAfterClose(actionAfter) }, AnimationTimings.duration())
    }

    private fun runAfterClose(onEnd: () -> Unit) {
        onEnd()
        actionOnCloseAfterIncrement()
        actionOnCloseAfterIncrement = {}
    }

    /**
     * The top item (last index) sits at 0, and all others shift diagonally by startPositionFactor
     * on both axes to peek out behind it. After the move, items below the two topmost become
     * INVISIBLE; with 4 items, indices 0 and 1 are hidden and 2 and 3 stay visible.
     */
    private fun layoutItem(
        view: PromotionItemView,
        maxWidth: Int,
        index: Int,
        animate: Boolean,
        onEnd: () -> Unit = {}
    ) {
        view.collapse(animate, maxWidth)
        val startPosition = if (index == items.size - 1) {
            0f
        } else {
            startPositionFactor
        }

        animateItem(
            view = view,
            duration = if (animate) AnimationTimings.duration() else 0L,
            translationX = startPosition,
            translationY = startPosition
        ) {
            if (index < items.size - 2) {
                view.visibility = View.INVISIBLE
            }
            onEnd()
        }
    }

    /**
     * X returns to 0, undoing the diagonal offset applied by layoutItem.
     */
    private fun moveItem(view: PromotionItemView, offset: Float, animate: Boolean, onEnd: () -> Unit = {}) {
        view.expand(animate)

        animateItem(
            view = view,
            duration = if (animate) AnimationTimings.duration() else 0L,
            translationX = 0f,
            translationY = offset
        ) {
            onEnd()
        }
    }

    /**
     * A zero duration still goes through the view's animator, and onEnd runs from its end action.
     */
    private fun animateItem(
        view: PromotionItemView,
        duration: Long,
        translationX: Float,
        translationY: Float,
        onEnd: () -> Unit
    ) {
        view.animate()
            .setDuration(duration)
            .translationX(translationX)
            .translationY(translationY)
            .withEndAction {
                onEnd()
            }
    }

    private fun cancelAutoCallbacks() {
        removeCallbacks(autoCloseRunnable)
        autoOpenRunnable?.let { removeCallbacks(it) }
    }

    /**
     * Items with a visible reward leave both the list and the container; the remaining items keep
     * their order.
     */
    private fun removeClosedItems() {
        val closedItems = items.filter { it.view.isRewardVisible() }
        val remainingItems = items.filter { !it.view.isRewardVisible() }
        items.clear()
        items.addAll(remainingItems)
        closedItems.forEach {
            findViewById<FrameLayout>(R.id.viewStack).removeView(it.view)
        }
    }

    private fun containsPromotion(promo: ConditionalPromotion): Boolean {
        items.forEach {
            if (promo.id == it.data.id) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the first item with the same id, or null when none matches.
     */
    fun findItem(promo: ConditionalPromotion): StackItem? {
        val filtered = items.filter { it.data.id == promo.id }
        if (filtered.isNotEmpty()) {
            return filtered[0]
        }
        return null
    }

    /**
     * data is mutable so applyChanges can replace a promotion without rebuilding its view.
     */
    data class StackItem(val view: PromotionItemView, var data: ConditionalPromotion, val position: Int)

    enum class DisplayState {
        OPENED, CLOSED
    }
}
