/*
 * Drives a floating route-mock player made of two panels, an expanded one and a collapsed one, and
 * forwards player commands to MockRouteService as startService intents that carry action strings.
 * init stores the context and both panels, and wires the expand and collapse buttons. Broadcasts
 * matched by createMockRouteFilter are passed to onRouteAction, which builds the player on
 * POLYLINE_READY and dims pause on REACHED_POINT. The tints set by the button handlers follow the
 * commands they send. switchViews and the nested listeners share the isTransitioning lock, so only
 * one slide between the panels runs at a time.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.internal.MockRouteService
import java.util.concurrent.TimeUnit

data object MockRouteServiceUiHelper {

    /**
     * Set by init and cleared by stopMockRoute. Every send method and onRouteAction does nothing
     * while this is null.
     */
    private var appContext: Context? = null
    private var expandedView: LinearLayout? = null
    private var collapsedView: LinearLayout? = null

    /**
     * Makes repeated init calls keep the first panels and listeners. Only resetViews clears it,
     * and stopMockRoute leaves it set.
     */
    private var isInitialized = false
    /**
     * True from the start of switchViews until the incoming panel's fade-in ends. Clicks on expand
     * or collapse are ignored during that time.
     */
    private var isTransitioning = false

    /**
     * Called by ShowAnimationEndListener to release the lock once the incoming panel has finished
     * its slide-in.
     */
    fun setTransitioning(value: Boolean) {
        isTransitioning = value
    }

    /**
     * Registers five actions, but onRouteAction reacts only to REACHED_POINT and POLYLINE_READY;
     * the other three match none of its branches.
     */
    fun createMockRouteFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_PROGRESS")
            addAction("com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_PAUSE")
            addAction("com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_RESET")
            addAction("com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_REACHED_POINT")
            addAction("com.veldevia.dbx.android.ACTION_ROUTE_MOCK_POLYLINE_READY")
        }
    }

    /**
     * Hides both panels but keeps the references and the context, then clears isInitialized so
     * that the next init binds the views it is given.
     */
    fun resetViews() {
        expandedView?.let { it.hide() }
        collapsedView?.let { it.hide() }
        isInitialized = false
    }

    fun init(context: Context, rootExpandedView: LinearLayout, rootCollapsedView: LinearLayout) {
        if (isInitialized) return

        expandedView = rootExpandedView
        collapsedView = rootCollapsedView
        appContext = context
        isInitialized = true

        // The collapse button belongs to the expanded panel and the expand button to the collapsed
        // one, so each button switches away from its own panel.
        val collapseBtn = rootExpandedView.findViewById<ImageView>(R.id.collapse_btn)
        val expandBtn = rootCollapsedView.findViewById<ImageView>(R.id.expand_btn)
        setClickListeners(rootExpandedView, rootCollapsedView, collapseBtn, expandBtn)
    }

    /**
     * Resolves the buttons and colors again on each call, so it needs the views and the context
     * from init.
     */
    fun onRouteAction(action: String?) {
        val context = appContext ?: return
        val rootView = expandedView ?: return

        val playBtn = rootView.findViewById<ImageView>(R.id.play_btn)
        val pauseBtn = rootView.findViewById<ImageView>(R.id.pause_btn)
        val resetBtn = rootView.findViewById<ImageView>(R.id.reset_btn)

        val defaultColor = ContextCompat.getColor(context, R.color.mock_route_player_default)
        val activeColor = ContextCompat.getColor(context, R.color.mock_route_player_active)
        val disabledColor = ContextCompat.getColor(context, R.color.mock_route_player_disabled)

        // A null action or any other action falls through and changes nothing.
        when (action) {
            "com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_REACHED_POINT" -> {
                // At the end of the route, play and reset keep the default tint while pause is
                // dimmed and disabled.
                ImageViewCompat.setImageTintList(playBtn, ColorStateList.valueOf(defaultColor))
                ImageViewCompat.setImageTintList(pauseBtn, ColorStateList.valueOf(disabledColor))
                ImageViewCompat.setImageTintList(resetBtn, ColorStateList.valueOf(defaultColor))
                pauseBtn.isEnabled = false
            }
            "com.veldevia.dbx.android.ACTION_ROUTE_MOCK_POLYLINE_READY" -> {
                setupPlayer(rootView, playBtn, pauseBtn, resetBtn, defaultColor, activeColor, disabledColor)
            }
        }
    }

    /**
     * Sends DESTROY and then drops the context, so later send calls and onRouteAction do nothing
     * until the context is set again.
     */
    fun stopMockRoute() {
        appContext?.let { ctx ->
            ctx.startService(Intent(ctx, MockRouteService::class.java).apply {
                action = "DESTROY"
            })
            appContext = null
        }
    }

    fun sendPolyline(encodedPolyline: String, durationInMinutes: Int) {
        appContext?.let { ctx ->
            ctx.startService(Intent(ctx, MockRouteService::class.java).apply {
                putExtra("SERVICE_PARAMS", encodedPolyline)
                // The duration is converted to seconds as a Long; for example, 5 minutes is sent
                // as 300.
                putExtra("DURATION", TimeUnit.MINUTES.toSeconds(durationInMinutes.toLong()))
                action = "NEW_POLYLINE"
            })
        }
    }

    /**
     * Shows the expanded panel in its idle state: play is usable, while pause and reset are
     * disabled and tinted with the disabled color. The click listeners capture these color ints,
     * and each POLYLINE_READY replaces the listeners.
     */
    fun setupPlayer(
        rootViewExpanded: LinearLayout,
        playBtn: ImageView,
        pauseBtn: ImageView,
        resetBtn: ImageView,
        defaultColor: Int,
        activeColor: Int,
        disabledColor: Int
    ) {
        rootViewExpanded.show()

        ImageViewCompat.setImageTintList(playBtn, ColorStateList.valueOf(defaultColor))
        ImageViewCompat.setImageTintList(pauseBtn, ColorStateList.valueOf(disabledColor))
        ImageViewCompat.setImageTintList(resetBtn, ColorStateList.valueOf(disabledColor))

        pauseBtn.isEnabled = false
        resetBtn.isEnabled = false

        playBtn.setOnClickListener { onPlayClick(pauseBtn, resetBtn, playBtn, activeColor, defaultColor, it) }
        pauseBtn.setOnClickListener { onPauseClick(playBtn, defaultColor, pauseBtn, activeColor, resetBtn, it) }
        resetBtn.setOnClickListener { onResetClick(pauseBtn, resetBtn, playBtn, defaultColor, disabledColor, it) }
    }

    fun setClickListeners(
        rootViewExpanded: LinearLayout,
        rootViewCollapsed: LinearLayout,
        collapseBtn: ImageView,
        expandBtn: ImageView
    ) {
        collapseBtn.setOnClickListener { onCollapseClick(rootViewExpanded, rootViewCollapsed, it) }
        expandBtn.setOnClickListener { onExpandClick(rootViewCollapsed, rootViewExpanded, it) }
    }

    /**
     * Like sendPause and sendReset, this sends an explicit intent to MockRouteService that carries
     * only an action string.
     */
    fun sendPlay() {
        appContext?.let { ctx ->
            ctx.startService(Intent(ctx, MockRouteService::class.java).apply {
                action = "PLAY"
            })
        }
    }

    fun sendPause() {
        appContext?.let { ctx ->
            ctx.startService(Intent(ctx, MockRouteService::class.java).apply {
                action = "PAUSE"
            })
        }
    }

    fun sendReset() {
        appContext?.let { ctx ->
            ctx.startService(Intent(ctx, MockRouteService::class.java).apply {
                action = "RESET"
            })
        }
    }

    private fun onCollapseClick(
        rootViewExpanded: LinearLayout,
        rootViewCollapsed: LinearLayout,
        it: View
    ) {
        // Clicks that arrive during a slide are dropped here, before switchViews applies the same
        // check.
        if (!isTransitioning) {
            switchViews(rootViewExpanded, rootViewCollapsed)
        }
    }

    private fun onExpandClick(
        rootViewCollapsed: LinearLayout,
        rootViewExpanded: LinearLayout,
        it: View
    ) {
        if (!isTransitioning) {
            switchViews(rootViewCollapsed, rootViewExpanded)
        }
    }

    /**
     * Play marks itself active and enables pause and reset. A later reset or REACHED_POINT takes
     * them back out of this state.
     */
    private fun onPlayClick(
        pauseBtn: ImageView,
        resetBtn: ImageView,
        playBtn: ImageView,
        activeColor: Int,
        defaultColor: Int,
        it: View
    ) {
        sendPlay()
        pauseBtn.isEnabled = true
        resetBtn.isEnabled = true
        ImageViewCompat.setImageTintList(playBtn, ColorStateList.valueOf(activeColor))
        ImageViewCompat.setImageTintList(pauseBtn, ColorStateList.valueOf(defaultColor))
        ImageViewCompat.setImageTintList(resetBtn, ColorStateList.valueOf(defaultColor))
    }

    private fun onPauseClick(
        playBtn: ImageView,
        defaultColor: Int,
        pauseBtn: ImageView,
        activeColor: Int,
        resetBtn: ImageView,
        it: View
    ) {
        // Pause leaves the enabled flags as they are, so reset stays usable while the player is
        // paused.
        sendPause()
        ImageViewCompat.setImageTintList(playBtn, ColorStateList.valueOf(defaultColor))
        ImageViewCompat.setImageTintList(pauseBtn, ColorStateList.valueOf(activeColor))
        ImageViewCompat.setImageTintList(resetBtn, ColorStateList.valueOf(defaultColor))
    }

    private fun onResetClick(
        pauseBtn: ImageView,
        resetBtn: ImageView,
        playBtn: ImageView,
        defaultColor: Int,
        disabledColor: Int,
        it: View
    ) {
        // Reset returns the buttons to the same idle state that setupPlayer sets.
        sendReset()
        pauseBtn.isEnabled = false
        resetBtn.isEnabled = false
        ImageViewCompat.setImageTintList(playBtn, ColorStateList.valueOf(defaultColor))
        ImageViewCompat.setImageTintList(pauseBtn, ColorStateList.valueOf(disabledColor))
        ImageViewCompat.setImageTintList(resetBtn, ColorStateList.valueOf(disabledColor))
    }

    /**
     * Runs the switch in two phases: the outgoing panel slides out and fades over 250 ms, then
     * SlideAnimationListener hides it and slides the incoming panel in over 200 ms.
     */
    fun switchViews(viewToCollapse: LinearLayout, viewToExpand: LinearLayout) {
        if (isTransitioning) return
        // The lock is taken before any animation starts and is released only by
        // ShowAnimationEndListener.
        isTransitioning = true

        val isRtl = ViewCompat.getLayoutDirection(viewToCollapse) == ViewCompat.LAYOUT_DIRECTION_RTL
        val context = viewToCollapse.context

        // The incoming panel stays invisible until the listener positions it and fades it in.
        viewToExpand.alpha = 0f
        // Slide out towards the end side in RTL, towards the start side otherwise
        val collapseEndX = if (isRtl) viewToCollapse.width.toFloat() else -viewToCollapse.width.toFloat()

        // The outgoing panel stays hidden at its off-screen offset and zero alpha. The listener
        // resets both values the next time that panel is the one being expanded.
        viewToCollapse.animate()
            .translationX(collapseEndX)
            .alpha(0f)
            .setDuration(250)
            .setListener(SlideAnimationListener(viewToCollapse, viewToExpand, context, isRtl))
            .start()
    }

    class SlideAnimationListener(
        private val viewToCollapse: LinearLayout,
        private val viewToExpand: LinearLayout,
        private val context: Context,
        private val isRtl: Boolean
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            viewToCollapse.hide()
            viewToExpand.show()

            val parent = viewToExpand.parent as? ViewGroup
            // Uses the parent's width, or the display width when the parent is not a ViewGroup.
            // For example, a parent 1080 px wide in LTR starts the panel at -1080, and it then
            // slides to 0.
            val parentWidth = parent?.width ?: context.resources.displayMetrics.widthPixels
            val startX = if (isRtl) parentWidth.toFloat() else -parentWidth.toFloat()
            viewToExpand.translationX = startX
            viewToExpand.alpha = 0f

            viewToExpand.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(200)
                .setListener(ShowAnimationEndListener())
                .start()
        }

        /**
         * The lock is released only after the slide-in, so a click during either phase cannot
         * start a second switch.
         */
        class ShowAnimationEndListener : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                MockRouteServiceUiHelper.setTransitioning(false)
            }
        }
    }
}
