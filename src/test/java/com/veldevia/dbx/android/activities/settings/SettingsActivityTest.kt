/*
 * Robolectric tests that drive the drawer and the Compose settings screen against the session's
 * backend parts. Each test sets flags on AccountPaths and reloads the feature hub through Koin so
 * the flags take effect. It then builds the activity and polls the view model's screen state on
 * the main looper until the wanted row exists. The first test goes from MainActivity's drawer to
 * SettingsActivity and picks the busy start mode. The second switches the going-home plan on and
 * off and checks what the backend holds.
 */
package com.veldevia.dbx.android.activities.settings

import android.Manifest
import android.os.Looper
import backend.AccountPaths
import backend.MainScreenPaths
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx_lib.composeables.ListItem.CheckmarkItem
import com.veldevia.dbx_lib.composeables.ListItem.ToggleItem
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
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
import testing.DriverSession
import testing.pickHome
import unnamed.DriverStateSharedPref
import unnamed.FeatureHubRepository
import unnamed.ListItemModel
import unnamed.PrefsHelper
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity

/** With the settings redesign flag on, the drawer's settings item opens the Compose settings; the starting mode picked there is the one the next shift starts in. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * JUnit builds a new instance for each test, so this setup runs before every test. It grants
     * location, gives DataManager default system settings and a driver with ID 1, then marks the
     * rides service ready and binds it before any MainActivity is built.
     */
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
    }

    /**
     * Stops the session after each test so the next test's session starts from its own state.
     */
    @After
    fun tearDown() = session.stop()

    /**
     * Runs the tasks queued on the main looper; results posted from background work only reach the
     * screen state after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun drawerOpensComposeSettingsAndStartingModeIsKept() {
        // The feature hub turns the redesigned settings on for this driver.
        session.backend.part(AccountPaths::class.java).setFlag("is_settings_screen_redesign_enabled", true)
        // blockingFirst waits for the reload's first emission, so the flag is in the repository
        // before any activity reads it.
        GlobalContext.get().get<FeatureHubRepository>().loadFeatureHub().blockingFirst()

        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        val list = main.drawerList
        // Finds the settings entry by its item type rather than a fixed index; first throws
        // NoSuchElementException if the drawer has no such item.
        val position = (0 until list.adapter.count).first {
            (list.adapter.getItem(it) as DrawerNavigationItem).itemType == DrawerNavigationItem.Type.SETTINGS
        }
        list.performItemClick(null, position, position.toLong())
        idle()
        // nextStartedActivity pops the intent MainActivity started; if nothing started it is null
        // and the !! below fails.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        // Reads the current screen state on each call and returns the CheckmarkItem of type
        // START_MODE_BUSY, or null while the rows are not built yet.
        fun busyRow() = settings.viewModel.screenState.screenState.value.items.toList().filterIsInstance<ListItemModel.ListItem>().map { it.listItem }
            .filterIsInstance<CheckmarkItem>().firstOrNull { it.listItemType == ListItemType.START_MODE_BUSY }
        // The rows are built off the main thread (the first time, with their classes still to load).
        for (i in 0 until 500) {
            // Polls up to 500 times, 20 ms apart (about 10 s plus idle time), idling each pass so
            // main-thread posts can deliver the rows.
            idle()
            if (busyRow() != null) break
            Thread.sleep(20)
        }
        idle()
        // If the loop timed out, busyRow is still null and the !! fails the test here.
        val busy = busyRow()!!
        // Invokes the row's click handler directly instead of going through the Compose UI.
        busy.onClick!!.invoke()
        idle()

        assertTrue(busy.isCheckedState.value)
        // The pick has to reach persisted state, not only the row: the status is read back from
        // DriverStateSharedPref.
        assertEquals(Driver.DriverStatus.Busy, GlobalContext.get().get<DriverStateSharedPref>().getDriverStatus())
    }

    @Test
    fun goingHomeSetAndTurnedOffFromTheSettingsRow() {
        val flags = session.backend.part(AccountPaths::class.java)
        flags.setFlag("is_settings_screen_redesign_enabled", true)
        flags.setFlag("is_plan_rides_enabled", true)
        // The reload runs only after both flags are set, so it picks up both.
        GlobalContext.get().get<FeatureHubRepository>().loadFeatureHub().blockingFirst()
        // Built without an intent, unlike the first test, which reaches this screen from the
        // drawer.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        fun row() = settings.viewModel.screenState.screenState.value.items.toList().filterIsInstance<ListItemModel.ListItem>()
            .map { it.listItem }.filterIsInstance<ToggleItem>().firstOrNull { it.listItemType == ListItemType.GOING_HOME }
        // Same polling as the first test, with 250 tries of 20 ms; it does not fail on timeout, so
        // a later !! or assertion fails instead.
        fun idleUntil(done: () -> Boolean) { for (i in 0 until 250) { idle(); if (done()) break; Thread.sleep(20) } }
        idleUntil { row() != null }

        row()!!.onClick!!.invoke()
        idle()
        settings.pickHome()
        idleUntil { PrefsHelper.isPlanRideActive(settings) }
        // Reads what the backend recorded for this phone number; the first entry of activations
        // carries the home place that was picked.
        val plan = session.backend.part(MainScreenPaths::class.java).planRide("+972500000001")
        val activation = plan["activations"].asJsonArray[0].asJsonObject
        assertEquals(32.1, activation["home_location"].asJsonObject["latitude"].asDouble, 1e-9)
        assertEquals(34.8, activation["home_location"].asJsonObject["longitude"].asDouble, 1e-9)
        assertEquals("Home street 1", activation["home_address"].asString)
        assertTrue(row()!!.isChecked)

        // Off from the row's switch, confirmed in its dialog.
        row()!!.onToggleChange(row()!!, false)
        idle()
        // Confirms the dialog the switch opened by passing request code 143 straight to the
        // activity's positive-button handler.
        settings.onPositiveButtonClick(143)
        idleUntil { !PrefsHelper.isPlanRideActive(settings) }
        assertFalse(plan["active"].asBoolean)
        assertFalse(row()!!.isChecked)

        // The region allows two activations a day: the row opens the place search again.
        row()!!.onClick!!.invoke()
        idle()
        // The row starts the place search for a result, so the intent is taken from the for-result
        // queue.
        assertEquals(PlanRideGooglePlacesActivity::class.java.name,
            shadowOf(settings).nextStartedActivityForResult.intent.component!!.className)
    }
}
