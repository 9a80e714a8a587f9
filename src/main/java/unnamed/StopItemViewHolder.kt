package unnamed

import androidx.core.content.ContextCompat as ContextColors
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.ui.custom_view.DividerView
import com.veldevia.dbx_lib.features.orders.order_details.multiRiderView.OrderDetailsMultiRiderActionsContainerView
import com.veldevia.dbx_lib.model.Stop

/**
 * Base ViewHolder for stop items: pickup, intermediate stops and destination.
 * Contains shared logic for expand/collapse, resume buttons, and click handling.
 */
abstract class StopItemViewHolder(view: View) : DataViewHolder(view) {

    // ============================================
    // State
    // ============================================

    var expanded: Boolean = false
        private set

    /**
     * Set by every toggle, auto-expand included, and never cleared by a bind, so it survives
     * recycling.
     */
    var hasBeenToggled: Boolean = false
        private set

    private var hasScheduledTime: Boolean = false
    private var showResumeButton: Boolean = false

    // ============================================
    // Public API
    // ============================================

    val isScheduledTime: Boolean get() = hasScheduledTime
    val isResumeButtonShown: Boolean get() = showResumeButton

    // ============================================
    // Common Methods (shared across all implementations)
    // ============================================

    /**
     * Binds stop data to the view holder.
     * Dispatches to specific bind methods based on data type.
     */
    override fun bind(
        data: Any?,
        imageLoader: ImageLoader?,
        resourceFetcher: ResourceFetcher?
    ) {
        // Any other data type is ignored and leaves the views as the last bind set them.
        when (data) {
            is FirstStopInfo -> bindPickup(data)
            is StopInfo -> bindStopPoint(data)
            is LastStopInfo -> bindDestination(data)
        }
    }

    /**
     * Toggle expand/collapse state for multi-rider stops.
     *
     * @param expandCallback Callback notified of the new expanded state
     * @param stopId Unique identifier for this stop
     * @param stopPosition Current adapter position of this stop
     */
    fun toggleExpand(
        expandCallback: ((stopId: Long, stopPosition: Int, isExpanded: Boolean, isAutoExpand: Boolean) -> Unit),
        stopId: Long,
        stopPosition: Int,
        autoExpand: Boolean = false
    ) {
        // Mark as manually toggled (prevents auto-expand on future rebinds)
        hasBeenToggled = true

        // Background follows the state, c11 while expanded and white while collapsed, matching
        // applyExpandState.
        if (!expanded) {
            expanded = true
            itemView.setBackgroundColor(ContextColors.getColor(itemView.context, R.color.c11))
            // The callback learns the new state before expand() changes the views.
            expandCallback.invoke(stopId, stopPosition, true, autoExpand)
            expand()
        } else {
            expanded = false
            itemView.setBackgroundColor(ContextColors.getColor(itemView.context, R.color.white))
            expandCallback.invoke(stopId, stopPosition, false, autoExpand)
            collapse()
        }
    }

    /**
     * Apply the current expanded state to the view hierarchy.
     * Used during rebinding to restore expand/collapse state.
     */
    fun applyExpandState() {
        // Never calls the expand callback, so rebinding restores views without reporting a change.
        if (expanded) {
            itemView.setBackgroundColor(ContextColors.getColor(itemView.context, R.color.c11))
            expand()
        } else {
            itemView.setBackgroundColor(ContextColors.getColor(itemView.context, R.color.white))
            collapse()
        }
    }

    /**
     * Auto-expand the view if the data indicates it should and hasn't been manually toggled yet.
     * Only expands when the item is not already expanded.
     *
     * @param autoExpand Whether the data indicates this item should auto-expand
     * @param expandCallback Callback notified of the new expanded state
     * @param stopId Unique identifier for this stop
     * @param stopPosition Current adapter position of this stop
     */
    fun autoExpandIfNeeded(
        autoExpand: Boolean,
        expandCallback: ((stopId: Long, stopPosition: Int, isExpanded: Boolean, isAutoExpand: Boolean) -> Unit),
        stopId: Long,
        stopPosition: Int
    ) {
        // Any earlier toggle, manual or automatic, blocks this for the rest of the holder's life.
        if (autoExpand && !hasBeenToggled && !expanded) {
            toggleExpand(expandCallback, stopId, stopPosition, autoExpand = true)
        }
    }

    /**
     * Bind the resume ride button visibility and click handler.
     * Visibility follows the current resume button state of this view holder.
     *
     * @param resumeButtonView The resume button view to bind
     * @param stop The stop passed to the callback
     * @param isBusiness Whether the order is a business order
     * @param isButtonEnabled Enabled state of the button
     * @param callback Callback to invoke when resume button is clicked
     */
    fun bindResumeButton(
        resumeButtonView: View?,
        stop: Stop,
        isBusiness: Boolean,
        shouldShow: Boolean,
        isButtonEnabled: Boolean,
        callback: (Boolean, Stop) -> Unit
    ) {
        // Visibility follows the showResumeButton field, which each bind method sets before
        // calling this.
        if (showResumeButton) {
            resumeButtonView?.apply {
                visibility = View.VISIBLE
                isEnabled = isButtonEnabled
                // The listener captures this bind's stop and isBusiness, and the next bind
                // replaces it.
                setOnClickListener {
                    callback.invoke(isBusiness, stop)
                }
            }
            // Also update the inner button's enabled state
            resumeButtonView?.findViewById<TextView>(R.id.resumeBtn)?.isEnabled = isButtonEnabled
        } else {
            // Hiding leaves the previous click listener and enabled state on the view.
            resumeButtonView?.visibility = View.GONE
        }
    }

    /**
     * Called when the stop has no multi-rider actions.
     *
     * @param shouldShowResumeButton Whether the resume button should be visible
     */
    abstract fun updateResumeButton(shouldShowResumeButton: Boolean)

    // ============================================
    // Abstract Methods (implemented by subclasses)
    // ============================================

    /**
     * Expand the detail view of the stop.
     */
    abstract fun expand()

    /**
     * Collapse the detail view of the stop.
     */
    abstract fun collapse()

    /**
     * Bind pickup stop data.
     * Sets pickup address, scheduled time, comments, dividers, expand button, and multi-rider actions.
     */
    private fun bindPickup(firstStopInfo: FirstStopInfo) {
        // State fields are written before any view work because applyExpandState and
        // bindResumeButton read them, not the arguments.
        expanded = expanded && hasBeenToggled
        // An empty scheduledAt means no time, and the text and its spacer are hidden together.
        hasScheduledTime = firstStopInfo.scheduledAt.isNotEmpty()
        showResumeButton = firstStopInfo.showResumeButton

        // Pickup address
        itemView.findViewById<TextView>(R.id.pickupAddress)?.apply {
            text = firstStopInfo.primaryAddress
        }

        // Pickup scheduled time
        itemView.findViewById<TextView>(R.id.scheduledAtTxt)?.apply {
            text = firstStopInfo.scheduledAt
            setVisible(hasScheduledTime)
        }

        itemView.findViewById<View>(R.id.spacer)?.apply {
            setVisible(hasScheduledTime)
        }

        // Pickup comment
        val pickupComment = itemView.findViewById<TextView>(R.id.pickupComment)
        bindComment(pickupComment, firstStopInfo.comment)

        // Pickup divider visibility
        itemView.findViewById<DividerView>(R.id.pickUpDividerView)?.apply {
            setVisible(firstStopInfo.dividerVisible)
        }

        // Expand button and multi-rider actions (only if has actions)
        if (firstStopInfo.multiRiderActions.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.pickupExpandView)?.apply {
                show()
            }

            // Replaced on every bind; the no-actions branch clears it so a recycled holder cannot
            // toggle.
            itemView.setOnClickListener {
                toggleExpand(
                    firstStopInfo.expandCallback,
                    firstStopInfo.stopId,
                    firstStopInfo.stopPosition
                )
            }

            itemView.findViewById<OrderDetailsMultiRiderActionsContainerView>(R.id.pickupMultiPassengerView)
                ?.apply {
                    setActions(firstStopInfo.multiRiderActions)
                }

            // Shows the state of the user's last toggle; auto-expand below goes through
            // toggleExpand, which notifies the callback.
            applyExpandState()

            autoExpandIfNeeded(
                firstStopInfo.autoExpand,
                firstStopInfo.expandCallback,
                firstStopInfo.stopId,
                firstStopInfo.stopPosition
            )
        } else {
            // Clears a toggle listener left from an earlier bind of this recycled holder.
            itemView.setOnClickListener(null)

            itemView.findViewById<ImageView>(R.id.pickupExpandView)?.apply {
                hide()
            }

            // Only reached without actions, while bindResumeButton below still runs in both cases.
            updateResumeButton(showResumeButton)
        }

        // Resume button (uses shared bindResumeButton method)
        val resumeButtonView: View = itemView.findViewById(R.id.resumeRideBtnPickkup)
        bindResumeButton(
            resumeButtonView,
            firstStopInfo.stop,
            firstStopInfo.isBusiness,
            firstStopInfo.showResumeButton,
            firstStopInfo.isButtonEnabled,
            firstStopInfo.resumeCallback
        )
    }

    /**
     * Bind intermediate stop point data.
     * Sets stop address, number, comments, and multi-rider actions.
     */
    private fun bindStopPoint(stopInfo: StopInfo) {
        // As in bindPickup, fields come first because the views below and bindResumeButton read
        // them.
        expanded = expanded && hasBeenToggled
        showResumeButton = stopInfo.showResumeButton

        hasScheduledTime = stopInfo.scheduledAt.isNotEmpty()

        itemView.findViewById<TextView>(R.id.stopScheduledAtTxt)?.apply {
            text = stopInfo.scheduledAt
            setVisible(hasScheduledTime)
        }

        itemView.findViewById<View>(R.id.stopSpacer)?.apply {
            setVisible(hasScheduledTime)
        }

        // Stop address
        itemView.findViewById<TextView>(R.id.stopAddress)?.apply {
            text = stopInfo.primaryAddress
        }

        itemView.findViewById<TextView>(R.id.stopNum)?.apply {
            text = stopInfo.stopNumber.toString()
        }

        // Stop comment
        val stopComment = itemView.findViewById<TextView>(R.id.stopComment)
        bindComment(stopComment, stopInfo.comment)

        // Expand button and multi-rider actions (only if has actions)
        if (stopInfo.multiRiderActions.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.stopExpandView)?.apply {
                show()
            }

            itemView.setOnClickListener {
                toggleExpand(stopInfo.expandCallback, stopInfo.stopId, stopInfo.stopPosition)
            }

            itemView.findViewById<OrderDetailsMultiRiderActionsContainerView>(R.id.stopMultiPassengerView)
                ?.apply {
                    setActions(stopInfo.multiRiderActions)
                }

            applyExpandState()

            autoExpandIfNeeded(
                stopInfo.autoExpand,
                stopInfo.expandCallback,
                stopInfo.stopId,
                stopInfo.stopPosition
            )
        } else {
            itemView.setOnClickListener(null)

            itemView.findViewById<ImageView>(R.id.stopExpandView)?.apply {
                hide()
            }

            updateResumeButton(showResumeButton)
        }

        // Resume button (uses shared bindResumeButton method)
        val resumeButtonView: View = itemView.findViewById(R.id.resumeRideBtnStopPoint)
        bindResumeButton(
            resumeButtonView,
            stopInfo.stop,
            stopInfo.isBusiness,
            stopInfo.showResumeButton,
            stopInfo.isButtonEnabled,
            stopInfo.resumeCallback
        )
    }

    /**
     * Bind destination stop data.
     * Sets destination address, comments, and multi-rider actions.
     */
    private fun bindDestination(lastStopInfo: LastStopInfo) {
        // Only expanded is set here; hasScheduledTime and showResumeButton keep whatever the
        // previous bind of this holder left.
        expanded = expanded && hasBeenToggled

        // Destination address
        itemView.findViewById<TextView>(R.id.destinationAddress)?.apply {
            setTextOrHide(lastStopInfo.primaryAddress)
        }

        // Destination comment
        val destinationComment = itemView.findViewById<TextView>(R.id.destinationComment)
        bindComment(destinationComment, lastStopInfo.comment)

        // Expand button and multi-rider actions (only if has actions)
        if (lastStopInfo.multiRiderActions.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.destinationExpandView)?.apply {
                show()
            }

            itemView.setOnClickListener {
                toggleExpand(
                    lastStopInfo.expandCallback,
                    lastStopInfo.stopId,
                    lastStopInfo.stopPosition
                )
            }

            itemView.findViewById<OrderDetailsMultiRiderActionsContainerView>(R.id.destinationMultiPassengerView)
                ?.apply {
                    setActions(lastStopInfo.multiRiderActions)
                }

            applyExpandState()

            autoExpandIfNeeded(
                lastStopInfo.autoExpand,
                lastStopInfo.expandCallback,
                lastStopInfo.stopId,
                lastStopInfo.stopPosition
            )
        } else {
            itemView.setOnClickListener(null)

            itemView.findViewById<ImageView>(R.id.destinationExpandView)?.apply {
                hide()
            }

            // The destination always passes false here and never calls bindResumeButton.
            updateResumeButton(false)
        }
    }

    /**
     * Bind comment to a TextView.
     */
    fun bindComment(textView: TextView?, comment: String?) {
        textView?.apply {
            // Only null hides the view; an empty string shows an empty, visible comment.
            if (comment != null) {
                visibility = View.VISIBLE
                text = comment
            } else {
                visibility = View.GONE
            }
        }
    }
}
