/*
 * Opens the stop-radius settings screen from a bare Activity, then reads its Compose rows by
 * walking the semantics tree under the window's first RootForTest. Clicks go through the nodes'
 * OnClick semantics actions, not through touches, and the result is read from the
 * StopRadiusPainter that Koin returns.
 */
package com.veldevia.dbx.android.activities.internal

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.veldevia.dbx.android.activities.internal.stopradius.DrawStopRadiusSettingsActivity
import com.veldevia.dbx.android.fragments.ridecontrol.repository.StopRadiusPainter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.torvero.delivery.startedApp
import testing.DriverSession

/** The stop-radius settings list the painter's radii; a toggle shows that radius on the map, Reset hides them all. */
@RunWith(RobolectricTestRunner::class)
class DrawStopRadiusSettingsTest {
    private val session = DriverSession()

    init {
        startedApp()
    }

    @After
    fun stop() = session.stop()

    @Test
    fun toggledRadiusIsPaintedAndResetHidesAll() {
        // A bare activity only records the start intent, which then builds the settings screen.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        DrawStopRadiusSettingsActivity.start(caller)
        val screen = Robolectric.buildActivity(DrawStopRadiusSettingsActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val painter = get<StopRadiusPainter>(StopRadiusPainter::class.java)

        // Rows sorted by radius, each with its toggle; none is shown at first.
        val nodes = nodes(screen)
        val texts = nodes.mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertTrue(texts.toString(), "Sound alert  (300 m)" in texts)
        assertTrue(texts.indexOf("Driver radius  (50 m)") < texts.indexOf("Rider radius  (150 m)"))
        val toggles = nodes.filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        assertEquals(5, toggles.size)
        assertFalse(painter.hasEnabledRadius)

        toggles.first().config[SemanticsActions.OnClick].action!!.invoke()
        Thread.sleep(350) // clicks are throttled
        ShadowLooper.idleMainLooper()
        assertTrue(painter.hasEnabledRadius)

        // Walks the tree again, so the click uses the nodes as they are after the toggle
        // recomposed.
        click(nodes(screen), "Reset")
        assertFalse(painter.hasEnabledRadius)
    }

    private fun click(nodes: List<SemanticsNode>, text: String) {
        // first throws unless some node has exactly this text and also a click action; a node with
        // several text parts is matched on those parts joined with ", ".
        nodes.first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Collects each semantics node depth-first, parents before children, starting from the root
     * owner's root node.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
        return out
    }

    /**
     * Returns the first RootForTest in depth-first view order, or null if there is none; the
     * caller's !! then fails the test.
     */
    private fun findRoot(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) }
        }
}
