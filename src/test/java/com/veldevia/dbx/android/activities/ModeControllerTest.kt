/*
 * Tests the driving-modes sheet on MainActivity against the session's backend. The session field
 * sets up the driver, settings that offer auto-accept, the plan-ride flag loaded through the
 * feature hub, both location providers and the bound rides service, all before any activity is
 * built. The helpers chain: sheet opens the bottom sheet from the mode indicators, planRideSwitch
 * reads its plan-ride switch, goHome turns plan ride on and picks a place, and turnOff confirms
 * the dialog and waits until preferences show plan ride off. Assertions read both the app's
 * preferences and what the backend recorded through plans.
 */
package com.veldevia.dbx.android.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.AccountPaths
import backend.MainScreenPaths
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.settings.SettingsActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.composeables.toNativeTextResource
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import testing.pickHome
import testing.shownTexts
import unnamed.AutoAcceptModel
import unnamed.FeatureHubRepository
import unnamed.ListItemModel
import unnamed.ModeControllerBottomSheet
import unnamed.PrefsHelper

/**
 * Driving modes on the main screen: the indicators open the sheet of the driver's modes as they stand; auto-accept
 * switched on there; plan ride (going home) switched on from the sheet with a searched place, then off, and
 * unavailable there, as in the settings, once the region's two activations in 24 hours are used.
 */
@RunWith(RobolectricTestRunner::class)
class ModeControllerTest {
    private val phone = "+972500000001"
    private val session = DriverSession(phone).also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The settings the startup leaves: auto-accept offered to this driver, so the mode controller shows.
        DataManager.getInstance().setSystemSetting(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson("""{"features": {"auto_accept_offer_for_driver": true}}""", SystemSettings::class.java))
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        // Plan ride offered too (a feature hub flag).
        it.backend.part(AccountPaths::class.java).setFlag("is_plan_rides_enabled", true)
        // Loaded with blockingFirst, after the flag is set, so the flag is already in the
        // repository when the main screen reads it.
        GlobalContext.get().get<FeatureHubRepository>().loadFeatureHub().blockingFirst()
        it.bindRidesService()
        val locations = shadowOf(it.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }
    /**
     * Initialised after session, since Kotlin runs property initialisers in declaration order and
     * the backend must exist first.
     */
    private val plans = session.backend.part(MainScreenPaths::class.java)

    @After
    fun tearDown() {
        // Cleared because system properties outlive the test; placeSearchHandsBackThePickedPlace
        // sets this one.
        System.clearProperty("maps.api.url")
        session.stop()
        // Ends the global Koin context that GlobalContext resolves from in the setup and tests
        // above.
        stopKoin()
    }

    /**
     * Polls for up to five seconds of wall time, idling the main looper and sleeping 50 ms each
     * round so work on other threads can land; on timeout it returns silently, leaving the
     * caller's next assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The driving modes sheet, opened from the mode indicators on the map. */
    private fun sheet(activity: MainActivity): View {
        val indicators = activity.findViewById<View>(R.id.featur_mode_indicators_view)!!
        assertTrue(indicators.isShown)
        indicators.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if the click did not add the sheet under its tag, and requireView fails
        // if the sheet has no view yet.
        return (activity.supportFragmentManager.findFragmentByTag(ModeControllerBottomSheet.TAG) as ModeControllerBottomSheet).requireView()
    }

    /**
     * Each call clicks the indicators again before reading the switch.
     */
    private fun planRideSwitch(activity: MainActivity): SwitchCompat =
        sheet(activity).findViewById<SwitchCompat>(R.id.modeControllerPlanRideSwitch).also { assertTrue(it.isShown) }

    @Test
    fun theSheetListsTheDriversModesAsTheyStand() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val autoAcceptIndicator = activity.findViewById<ImageView>(R.id.modeItemIconAutoAccept)!!
        assertEquals("disabled", autoAcceptIndicator.contentDescription) // offered, not turned on
        val sheet = sheet(activity)
        val autoAccept = sheet.findViewById<SwitchCompat>(R.id.modeControllerAutoAcceptSwitch)
        assertTrue(autoAccept.isShown && !autoAccept.isChecked)
        assertTrue(sheet.findViewById<SwitchCompat>(R.id.modeControllerPlanRideSwitch).let { it.isShown && !it.isChecked })
        assertFalse(sheet.findViewById<View>(R.id.modeControllerAirportPriority).isShown) // not offered

        autoAccept.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click reaches AutoAcceptModel, and the indicator's content description follows it
        // from disabled to enabled.
        assertTrue(GlobalContext.get().get<AutoAcceptModel>().isEnabled())
        assertEquals("enabled", autoAcceptIndicator.contentDescription)
    }

    /** Plan ride on from the sheet, towards the place the driver picks in the search. */
    private fun goHome(activity: MainActivity) {
        planRideSwitch(activity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.pickHome()
    }

    /**
     * Null while no dialog is under the tag, which lets callers wait for one to appear.
     */
    private fun dialog(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment?

    /** Off: the sheet's switch asks to confirm, and the driver confirms. */
    private fun turnOff(activity: MainActivity) {
        // The switch must be checked first; turning it off only takes effect once the dialog's
        // positive button is clicked.
        planRideSwitch(activity).apply { assertTrue(isChecked) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog(activity)!!.requireView().findViewById<View>(R.id.dbx_dialog_positive).performClick()
        // Returns once preferences show plan ride off, or after five seconds.
        idleUntil { !PrefsHelper.isPlanRideActive(activity) }
    }

    @Test
    fun planRideOnWithASearchedPlaceThenOff() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        goHome(activity)
        // goHome can return before the activation settles, so the test waits on preferences before
        // reading the backend's record.
        idleUntil { PrefsHelper.isPlanRideActive(activity) }
        assertTrue(plans.planRide(phone)["active"].asBoolean)
        // Index 0 is this test's only activation, holding the picked address and its coordinates.
        val activation = plans.planRide(phone)["activations"].asJsonArray[0].asJsonObject
        assertEquals("Home street 1", activation["home_address"].asString)
        assertEquals(32.1, activation["home_location"].asJsonObject["latitude"].asDouble, 1e-9)
        assertTrue(PrefsHelper.isPlanRideActive(activity))

        turnOff(activity)
        assertFalse(plans.planRide(phone)["active"].asBoolean)
        assertFalse(PrefsHelper.isPlanRideActive(activity))
    }

    @Test
    fun aThirdActivationWithinTheWindowIsUnavailable() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        repeat(2) { // the region allows two activations in 24 hours
            goHome(activity)
            idleUntil { PrefsHelper.isPlanRideActive(activity) }
            turnOff(activity)
        }

        // A third activation inside the window: the test waits for a dialog instead of
        // preferences, since the activation is refused.
        goHome(activity)
        idleUntil { dialog(activity) != null }
        assertEquals(listOf("Going home is unavailable", "Plan ride is available again in 24 hours", "OK"),
            shownTexts(dialog(activity)!!.requireView()))
        // Still two: the refused attempt added no activation, and the switch stays unchecked.
        assertEquals(2, plans.planRide(phone)["activations"].asJsonArray.size())
        assertFalse(planRideSwitch(activity).isChecked)
        // The settings row says the same.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Reads the settings view model's current items and finds the header of type
        // GOING_HOME_FOOTER; null until the list has been loaded.
        fun footer() = settings.viewModel.screenState.screenState.value.items.toList().filterIsInstance<ListItemModel.Header>()
            .firstOrNull { it.listItemType == ListItemType.GOING_HOME_FOOTER }
        idleUntil { footer() != null }
        // The footer's title is compared as a text resource, not as rendered text.
        assertEquals(R.string.plan_ride_quick_action_unavailable.toNativeTextResource(), footer()!!.title.value)
    }

    @Test
    fun placeSearchHandsBackThePickedPlace() {
        // Set before the activity is built so its searches go to the session backend's maps path;
        // tearDown clears it.
        System.setProperty("maps.api.url", session.backend.url() + "maps/api") // Google's host: the stand-in
        plans.addPlace("Home street 1, Tel Aviv", 32.1, 34.8)
        plans.addPlace("Airport road 5", 32.0, 34.9)
        val intent = PlanRideGooglePlacesActivity.createIntent(session.app, PlanRideGooglePlacesActivity.getPlaceDetailsKey())
        val activity = Robolectric.buildActivity(PlanRideGooglePlacesActivity::class.java, intent).setup().get()
        (activity.supportActionBar!!.customView as EditText).setText("home")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Typing "home" narrows the two registered places to one: "Home street 1, Tel Aviv"
        // matches and "Airport road 5" does not, so the adapter holds one item and one row is laid
        // out.
        idleUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)

        list.getChildAt(0).performClick()
        idleUntil { activity.isFinishing }
        activity.onPositiveButtonClick(120) // the "ride towards" confirmation
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The place comes back as a Serializable extra under the same key the intent was created
        // with.
        val place = shadowOf(activity).resultIntent.getSerializableExtra(PlanRideGooglePlacesActivity.getPlaceDetailsKey()) as PlaceDetails
        assertEquals("Home street 1, Tel Aviv", place.formattedAddress)
        assertEquals(32.1, place.geometry.location.lat, 1e-9)
    }
}
