/*
 * Drives the internal settings flow end to end under Robolectric. MainActivity is built, its
 * drawer item is clicked, and the intent that click starts is used to build the hub activity.
 * Compose rows in the hub are found by walking the semantics tree, starting at the first
 * RootForTest under the decor view, and their OnClick actions are invoked directly. After each
 * action the main looper is idled, so any startActivity call has landed in the shadow's queue
 * before the test reads it.
 */
package com.veldevia.dbx.android.activities.internal

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.internal.featurehub.FeatureHubFlagsActivity
import com.veldevia.dbx.android.activities.internal.internalsettings.InternalSettingsActivity
import com.veldevia.dbx_lib.features.crateOrder.CreateOrderActivity
import com.veldevia.dbx.android.fragments.ridecontrol.repository.StopRadiusPainter
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import testing.DriverSession

/** The drawer's Internal Settings item opens the hub, whose rows open the internal tools and switch them. */
@RunWith(RobolectricTestRunner::class)
class InternalSettingsTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true) // the hub is a driver screen: without it, it goes back to the launcher
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Dana") })
        DataManager.getInstance().setSystemSetting(SystemSettings())
        // The flag is set before bindRidesService, so the activities built later already see the
        // ride service as ready.
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
    }

    @After
    fun stop() = session.stop()

    @Test
    fun drawerItemOpensTheHubWhoseRowsOpenAndSwitchTheTools() {
        // setup() takes the activity through create, start and resume. Idling the main looper
        // afterwards runs the work posted during startup before the drawer is read.
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        ShadowLooper.idleMainLooper()
        val list = main.drawerList
        // The position is looked up by item type rather than fixed, so the test holds if drawer
        // items are reordered. first throws NoSuchElementException when no item has the internal
        // settings type.
        val position = (0 until list.adapter.count)
            .first { (list.adapter.getItem(it) as DrawerNavigationItem).itemType == DrawerNavigationItem.Type.INTERNAL_SETTINGS }
        // A null view is allowed here: the list's item click listener still receives this position
        // and id.
        list.performItemClick(null, position, position.toLong())
        ShadowLooper.idleMainLooper()
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // can be read only once.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(InternalSettingsActivity::class.java.name, opened.component!!.className)

        // The hub is built from the intent the drawer started, so it receives exactly the extras
        // the drawer put in it.
        val hub = Robolectric.buildActivity(InternalSettingsActivity::class.java, opened).setup().get()
        ShadowLooper.idleMainLooper()
        click(hub, "Rollout service")
        assertEquals(FeatureHubFlagsActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)

        // Further down the list: create order, and the stop radius switch, which turns the painter on.
        nodes(hub).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(13)
        // Only composed rows appear in the semantics tree. Idling after the ScrollToIndex action
        // lets the rows scrolled to be composed before they are searched.
        ShadowLooper.idleMainLooper()
        click(hub, "Create order")
        assertEquals(CreateOrderActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        // Resolved from the Koin container, so the assertion checks the instance the container
        // hands out.
        val painter = get<StopRadiusPainter>(StopRadiusPainter::class.java)
        val all = nodes(hub)
        // indexOfFirst gives -1 when the label is missing, and drop(-1) then throws
        // IllegalArgumentException.
        val row = all.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Draw stop radius" }
        // The label is not the switch itself: the search takes the first node at or after the
        // label, in tree order, that carries a ToggleableState.
        val toggle = all.drop(row).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        toggle.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        assertTrue(painter.isEnabled)
    }

    /**
     * Matches only a node that has both the exact joined text and its own OnClick, so a label on a
     * child of a clickable parent is not found.
     */
    private fun click(activity: Activity, text: String) {
        Thread.sleep(350) // clicks are throttled
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Flattens the semantics tree depth-first, each parent before its children. rootSemanticsNode
     * is the merged tree, so nodes whose semantics merge into a parent do not appear on their own.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        // The !! fails the test with a NullPointerException when no Compose root exists under the
        // decor view.
        walk(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
        return out
    }

    /**
     * Searches the view hierarchy depth-first, trying children in index order, for the first view
     * that implements RootForTest. A leaf that is neither a root nor a ViewGroup yields null.
     */
    private fun findRoot(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) }
        }
}
