/*
 * Tests the feature flag screens through their view models and views. The backend's flags are set
 * first, then loadFeatureHub is run to completion so the screen opens with those values. Toggles
 * are driven through the rows' onToggleChange callbacks and checked against the repository's
 * override map and the helpers that read it, isNewSettingsEnabled and offerActivityClass. The
 * legacy screen is View-based: its toggle is found by tag and checked against FeatureFlagStore.
 */
package com.veldevia.dbx.android.activities.internal.featurehub

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.AccountPaths
import com.torvero.delivery.startedApp
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx.android.activities.offer.NewOfferActivity
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.features.feature_flags.LegacyFeatureFlagsActivity
import com.veldevia.dbx_lib.features.featurehub.FeatureHubKey
import com.veldevia.dbx_lib.utils.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.DriverSession
import java.util.concurrent.TimeUnit
import unnamed.ActivityIntents
import unnamed.FeatureFlagStore
import unnamed.FeatureFlagToggle
import unnamed.FeatureFlagsModel
import unnamed.FeatureHubRepository

/**
 * The internal settings hub's flag screens, opened by the intents the hub uses. The feature hub screen lists
 * the hub's flags with the server's values and keeps a driver's change as a local override; the legacy screen
 * switches the app's local flags.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureFlagsScreensTest {
    /**
     * Initialized before the init block, so startedApp() comes up after the session exists.
     */
    private val session = DriverSession()

    init {
        startedApp()
    }

    @After
    fun stop() = session.stop()

    /**
     * A getter, so each read asks the current Koin context rather than keeping one instance in the
     * test.
     */
    private val repository get() = GlobalContext.get().get<FeatureHubRepository>()

    /**
     * Launches the screen with FlagType.FeatureFlagType and builds it from the recorded intent.
     * Idling lets its initial state be posted before the test reads it.
     */
    private fun openHubFlags(): FeatureHubFlagsActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeatureHubFlagsActivity.start(caller, FlagType.FeatureFlagType)
        val screen = Robolectric.buildActivity(FeatureHubFlagsActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return screen
    }

    @Test
    fun hubFlagsAreListedAndAToggleIsKeptAsOverride() {
        session.backend.part(AccountPaths::class.java).setFlag("is_settings_screen_redesign_enabled", false)
        // blockingFirst waits for the first load, so the screen reads the flag values just set on
        // the backend.
        repository.loadFeatureHub().blockingFirst()
        val screen = openHubFlags()

        // One row for each flag the app reads from the hub, in key order, drawn on the screen.
        val titles = screen.viewModel.state.flags.value.map { it.title.value.resolve(screen) }
        // Compared against the sorted keys, so the list must hold each FeatureHubKey exactly once,
        // in ascending key order.
        assertEquals(FeatureHubKey.entries.map { it.key }.sorted(), titles)
        // shows returns true as soon as any one title is drawn, so this checks drawing, not every
        // row.
        assertTrue(shows(screen, titles))

        // The driver searches for the settings-redesign flag (the search field's text) and switches it on.
        screen.viewModel.state.searchField().value.onValueChanged.value("settings_screen_redesign")
        val row = screen.viewModel.state.flags.value.single() as ListItem.ToggleItem
        assertFalse(row.isChecked)
        row.onToggleChange(row, true)

        // The override map is the failure message, so a failing run prints what was stored.
        assertTrue(repository.getOverrideFlags().toString(), row.isChecked)
        assertEquals("Changed locally", row.subtitle.value.resolve(screen))
        // Only the toggled key is stored, holding the new value.
        assertEquals(mapOf("is_settings_screen_redesign_enabled" to true), repository.getOverrideFlags())
        // The override wins over the server's flag, so the drawer's settings item opens the new settings.
        assertTrue(repository.isNewSettingsEnabled())
    }

    @Test
    fun toggleBackToServerValueDropsOverride() {
        session.backend.part(AccountPaths::class.java).setFlag("is_offer_redesign_enabled", true)
        repository.loadFeatureHub().blockingFirst()
        val screen = openHubFlags()
        val row = screen.viewModel.state.flags.value.filterIsInstance<ListItem.ToggleItem>()
            .single { it.title.value.resolve(screen) == "is_offer_redesign_enabled" }
        // Before any override, the row reflects the server's true.
        assertTrue(row.isChecked)

        row.onToggleChange(row, false)
        Thread.sleep(350) // toggles are throttled
        // Switching away from the server value stores an explicit false override, and
        // offerActivityClass follows it by returning OfferActivity.
        assertEquals(false, repository.getOverrideFlags()["is_offer_redesign_enabled"])
        assertEquals(OfferActivity::class.java, ActivityIntents.offerActivityClass())
        row.onToggleChange(row, true)
        // Switching back to the server's value removes the key instead of storing true, so the map
        // ends empty and the subtitle becomes empty.
        assertTrue(repository.getOverrideFlags().isEmpty())
        assertEquals(NewOfferActivity::class.java, ActivityIntents.offerActivityClass())
        assertEquals("", row.subtitle.value.resolve(screen))
    }

    @Test
    fun twoFlagsSwitchedOneAfterTheOtherAreBothKept() {
        val backend = session.backend.part(AccountPaths::class.java)
        backend.setFlag("is_settings_screen_redesign_enabled", false)
        backend.setFlag("is_offer_redesign_enabled", false)
        repository.loadFeatureHub().blockingFirst()
        val screen = openHubFlags()
        val toggles = screen.viewModel.state.flags.value.filterIsInstance<ListItem.ToggleItem>()
        val keys = listOf("is_settings_screen_redesign_enabled", "is_offer_redesign_enabled")

        // The driver switches on one flag, then at once a second one in another row.
        keys.map { key -> toggles.single { it.title.value.resolve(screen) == key } }.forEach { it.onToggleChange(it, true) }

        assertEquals(keys.associateWith { true }, repository.getOverrideFlags())
    }

    @Test
    fun legacyFlagsSwitchTheAppsLocalFlags() {
        // Each call builds a new caller and screen, so the second screen reads the flag back from
        // the store rather than from the first screen's views.
        fun open(): LegacyFeatureFlagsActivity {
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            return Robolectric.buildActivity(LegacyFeatureFlagsActivity::class.java, Intent(caller, LegacyFeatureFlagsActivity::class.java)).setup().get()
        }
        val store = GlobalContext.get().get<FeatureFlagStore>()
        val screen = open()
        // The toggle is found by its view tag, FeatureFlagsModel.BROKEN_TOKEN.
        val brokenToken = screen.window.decorView.findViewWithTag<FeatureFlagToggle>(FeatureFlagsModel.BROKEN_TOKEN)
        assertFalse(brokenToken.isChecked)

        brokenToken.performClick()
        // A new FeatureFlagsModel over the same store sees the change, so the click wrote to the
        // store, not only to the view.
        assertTrue(FeatureFlagsModel(store).isTokenBroken())
        // Opened again, the screen shows the flag as stored.
        assertTrue(open().window.decorView.findViewWithTag<FeatureFlagToggle>(FeatureFlagsModel.BROKEN_TOKEN).isChecked)
    }

    /** Whether the screen shows rows titled with some of these texts, once it has drawn (bounded). */
    private fun shows(activity: Activity, texts: List<String>): Boolean {
        // Up to 100 rounds of 20 ms looper time, two simulated seconds in all, before returning
        // false.
        for (i in 0 until 100) {
            // orEmpty treats nodes without Text as having no text. A node matches when any one of
            // its text pieces equals a title.
            if (nodes(activity).any { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text in texts } }) return true
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        return false
    }

    /**
     * Depth-first flattening of the merged semantics tree, each parent before its children.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
        return out
    }

    /**
     * Returns the first RootForTest found depth-first under the given view, or null.
     */
    private fun findRoot(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) }
        }
}
