/*
 * Builds a bare activity holding a view with the refresh-button id and a hidden view with the
 * emptyView id. It then queues the future-orders refresh tooltip and follows currentTooTipKey
 * through four steps: shown, dismissed by a click on that view, ignored on a repeat request, and
 * shown again once the flags report enabled. The Flags object is shared with the manager, so
 * changing isEnabled after construction changes what the next addToolTip does.
 */
package com.veldevia.dbx_lib.model.ToolTip

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.media.MediaTexts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.FeatureFlagStore
import unnamed.MediaRepository2
import java.util.concurrent.TimeUnit

/**
 * A tooltip shows on its anchor until dismissed; once dismissed it is not queued again unless the
 * feature flag asks for tooltips to show again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolTipManagerTest {

    /**
     * Only isEnabled affects these checks. It is a var so the test can flip it while the manager
     * holds the object.
     */
    private class Flags(override var isEnabled: Boolean) : FeatureFlagStore {
        override fun getAllFlags(): Map<String, *> = emptyMap<String, Any>()
        override fun isReady() = true
        override fun isBrazeDisabled() = false
        override fun setFlag(key: String, isActivated: Boolean) {}
    }

    /**
     * Returns the key or the enum name as text, so tooltips get their texts without any real media
     * lookup.
     */
    private object Media : MediaRepository2 {
        override fun getMedia(key: String) = key
        override fun getText(text: MediaTexts) = text.name
        override fun getFormattedText(text: MediaTexts, vararg args: Any?) = text.name
    }

    @Test
    fun dismissedTooltipIsNotShownAgainUnlessFlagged() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        root.addView(View(activity).apply { id = R.id.rl_afb_refresh_button }, 200, 80)
        val overlay = View(activity).apply { id = R.id.emptyView; visibility = View.GONE }
        root.addView(overlay)
        activity.setContentView(root)
        // Idling runs the pending layout first, giving the anchor its 200 by 80 size before any
        // tooltip starts.
        shadowOf(Looper.getMainLooper()).idle()

        val flags = Flags(false)
        val manager = ToolTipManager(activity, Media, flags)
        manager.addToolTip(ToolTipManager.FUTURE_ORDERS_REFRESH_KEY)
        manager.startToolTips()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ToolTipManager.FUTURE_ORDERS_REFRESH_KEY, manager.currentTooTipKey)
        // The view that starts as GONE turning VISIBLE is how the test sees the tooltip shown.
        assertEquals(View.VISIBLE, overlay.visibility)

        overlay.performClick()
        // An idle alone runs only tasks that are already due. Advancing one second also lets
        // delayed posts from the dismissal run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // DEFAULT_VIEW_THAT_NOT_EXISTS is the key the manager reports when no tooltip is current.
        assertEquals(ToolTipManager.DEFAULT_VIEW_THAT_NOT_EXISTS, manager.currentTooTipKey)

        manager.addToolTip(ToolTipManager.FUTURE_ORDERS_REFRESH_KEY)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ToolTipManager.DEFAULT_VIEW_THAT_NOT_EXISTS, manager.currentTooTipKey)

        flags.isEnabled = true
        manager.addToolTip(ToolTipManager.FUTURE_ORDERS_REFRESH_KEY)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ToolTipManager.FUTURE_ORDERS_REFRESH_KEY, manager.currentTooTipKey)
        manager.destroy()
    }
}
