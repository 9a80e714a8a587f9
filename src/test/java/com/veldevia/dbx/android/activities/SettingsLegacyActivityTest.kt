/*
 * Drives the legacy settings screen through Robolectric with a driver session. Each test builds
 * the main screen, opens settings from the drawer's SETTINGS item, taps a row and builds the page
 * from the intent that row started, then checks what the page stores locally or what the session
 * backend received. Feature flags and labels that rows depend on are put on the session backend
 * and loaded into the feature hub and media repositories before settings is opened. Robolectric
 * runs posted work only when the main looper is idled, so steps that post are followed by an idle.
 */
package com.veldevia.dbx.android.activities

import android.Manifest
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.legalcategories.LegalCategoriesActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx_lib.features.night_mode.NightModeSettingsActivity
import unnamed.AutoAcceptModel
import unnamed.DriverStateSharedPref
import androidx.appcompat.widget.SwitchCompat
import com.veldevia.dbx_lib.features.autoaccept.OfferSettingsActivity
import unnamed.PrefsHelper
import android.widget.SeekBar
import backend.AccountPaths
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.features.volumeControl.VolumeControlActivity
import unnamed.ApiProtocol
import unnamed.FeatureHubRepository
import unnamed.VolumeControlPrefs
import android.app.Activity
import android.widget.EditText
import backend.MainScreenPaths
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import java.time.Duration
import org.junit.Assert.assertFalse

/** The drawer's settings item opens the legacy settings; its rows keep the driver's choices and open legal and delete-account pages. */
@RunWith(RobolectricTestRunner::class)
class SettingsLegacyActivityTest {
    /**
     * Runs in the property initializer, so JUnit's new instance per test repeats it before every
     * test: both location permissions are granted, DataManager gets default system settings and a
     * driver with ID 1, the app is marked ride-service-ready, and the rides service is bound.
     */
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Where the startup sequence leaves the app before it opens the main screen.
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
    }

    @After
    fun tearDown() {
        // Only the going-home test sets this property, but system properties are process-wide, so
        // it is cleared after every test to keep it out of later tests in the same JVM.
        System.clearProperty("maps.api.url")
        session.stop()
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward, so delayed
     * tasks stay pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Finds the drawer position by scanning the adapter for the first SETTINGS item; first throws
     * if there is none. nextStartedActivity pops the oldest recorded start, so the check fails if
     * the main screen started something else before settings. The settings screen is built from
     * that same intent, so it receives whatever extras the drawer put on it.
     */
    private fun openSettingsFromTheDrawer(): SettingsLegacyActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        val list = main.drawerList
        val position = (0 until list.adapter.count).first {
            (list.adapter.getItem(it) as DrawerNavigationItem).itemType == DrawerNavigationItem.Type.SETTINGS
        }
        list.performItemClick(null, position, position.toLong())
        idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsLegacyActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SettingsLegacyActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun startingModeIsKeptAndLegalOpensItsCategories() {
        val settings = openSettingsFromTheDrawer()
        // The version row's text must begin with the version label resource; the rest of the text
        // is not checked.
        assertTrue(settings.findViewById<TextView>(R.id.tv_version_and_env).text.startsWith(settings.getString(R.string.cu_android_version)))

        // The starting mode the driver picks is the one the next shift starts in.
        settings.findViewById<View>(R.id.btnDefaultBusy).performClick()
        // Checked right after the click with no idle, so the starting mode is written to
        // DriverStateSharedPref during the click itself.
        assertEquals(Driver.DriverStatus.Busy, GlobalContext.get().get<DriverStateSharedPref>().getDriverStatus())
        settings.findViewById<View>(R.id.btnDefaultFree).performClick()
        assertEquals(Driver.DriverStatus.Free, GlobalContext.get().get<DriverStateSharedPref>().getDriverStatus())

        settings.findViewById<View>(R.id.ll_legal_settings_layout).performClick()
        assertEquals(LegalCategoriesActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    /** The feature hub and the media service as the startup sync leaves them for this driver. */
    private fun syncFeaturesAndTexts(vararg flags: String, labels: Map<String, String> = emptyMap()) {
        // Flags are only ever set to true here. blockingFirst waits for the first emission of each
        // load, so both repositories hold the backend's values before the caller opens settings;
        // calling this after openSettingsFromTheDrawer would be too late for the screen.
        val backend = session.backend.part(AccountPaths::class.java)
        flags.forEach { backend.setFlag(it, true) }
        labels.forEach { (label, text) -> backend.setLabel(label, text) }
        GlobalContext.get().get<FeatureHubRepository>().loadFeatureHub().blockingFirst()
        GlobalContext.get().get<MediaRepository>().loadMedia(GlobalContext.get().get<ApiProtocol>()).blockingFirst()
    }

    @Test
    fun deleteAccountRowOpensTheMediaServicesLink() {
        // The page must load exactly the URL the media label gives, with JavaScript on.
        val url = session.backend.url() + "delete_account"
        syncFeaturesAndTexts("is_delete_account_enabled",
            labels = mapOf("DeleteAccountTitle" to "Delete my account", "DeleteAccountWebViewUrl" to url))
        val settings = openSettingsFromTheDrawer()
        val row = settings.findViewById<View>(R.id.ll_delete_account_layout)
        assertEquals("Delete my account", settings.findViewById<TextView>(R.id.tv_delete_account_title).text.toString())
        row.performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(DeleteAccountWebViewActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(DeleteAccountWebViewActivity::class.java, intent).setup().get()
        idle()
        // getWebView is nullable; the !! fails the test if the page did not create its WebView.
        val webView = page.getWebView()!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }

    @Test
    fun volumeSetOnItsPageIsKeptForTheAlertSounds() {
        syncFeaturesAndTexts("is_volume_regulation_enabled")
        val settings = openSettingsFromTheDrawer()
        settings.findViewById<View>(R.id.ll_volume_control_settings_layout).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(VolumeControlActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(VolumeControlActivity::class.java, intent).setup().get()
        idle()
        val bar = page.findViewById<SeekBar>(R.id.seekBar)
        assertEquals(100, bar.progress) // never set: full volume

        // The driver drags the thumb to 40 and lets go.
        bar.progress = 40
        // Setting progress in code does not fire a touch release, so the test calls the listener
        // the shadow captured; the level is stored on release, which the next assert checks.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        idle()
        assertEquals(40, GlobalContext.get().get<VolumeControlPrefs>().volumePercent())

        // The page opened again shows the kept level.
        val again = Robolectric.buildActivity(VolumeControlActivity::class.java, intent).setup().get()
        idle()
        assertEquals(40, again.findViewById<SeekBar>(R.id.seekBar).progress)
    }

    @Test
    fun nightModeChoiceIsKeptForTheMainScreen() {
        val settings = openSettingsFromTheDrawer()
        settings.findViewById<View>(R.id.ll_as_night_mode_settings_layout).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(NightModeSettingsActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(NightModeSettingsActivity::class.java, intent).setup().get()
        idle()
        val list = page.findViewById<RecyclerView>(R.id.rv_night_mode)
        // Without a measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        // Of the three choices, the one at position 1 is stored as MODE_NIGHT_YES, and the page
        // sets result code 211 for its caller.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, PrefsHelper.getNightModeSetting(page))
        assertEquals(211, shadowOf(page).resultCode)
    }

    @Test
    fun offerSettingsKeepTheAutoAcceptSwitchAndDistance() {
        // The region lets drivers auto-accept offers within the distances it lists.
        DataManager.getInstance().setSystemSetting(com.google.gson.Gson().fromJson(
            """{"features": {"autoAcceptOfferForDriver": true, "autoAcceptDistances": [500, 1000, 2000]}}""", SystemSettings::class.java))
        val settings = openSettingsFromTheDrawer()
        settings.findViewById<View>(R.id.ll_as_offer_settings_layout).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(OfferSettingsActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(OfferSettingsActivity::class.java, intent).setup().get()
        idle()
        // The distance list stays hidden while auto-accept is off.
        val distances = page.findViewById<View>(R.id.layout_auto_accept_settings_distance)
        assertEquals(View.GONE, distances.visibility)

        // The driver switches auto-accept on: the distances appear and the second one is picked.
        page.findViewById<SwitchCompat>(R.id.sw_as_auto_accept_switch).apply { isPressed = true; performClick() }
        assertEquals(View.VISIBLE, distances.visibility)
        val list = distances.findViewById<RecyclerView>(R.id.rv_auto_accept_filter)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        // Position 1 of the region's list [500, 1000, 2000] picks 1000 m.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // The offers read the driver's choice.
        val policy = GlobalContext.get().get<AutoAcceptModel>()
        assertTrue(policy.isEnabled())
        // With 1000 m picked, 900 m is allowed and 1500 m is not; the exact boundary is not
        // checked.
        assertTrue(policy.isDistanceAllowed(900.0))
        assertTrue(!policy.isDistanceAllowed(1500.0))
    }

    @Test
    fun goingHomeRowAsksRideTowardsThenActivatesAndTurnsOff() {
        // Turns on the flag for the plan-ride row before settings is opened.
        syncFeaturesAndTexts("is_plan_rides_enabled")
        System.setProperty("maps.api.url", session.backend.url() + "maps/api") // Google's host: the stand-in
        val plans = session.backend.part(MainScreenPaths::class.java)
        // Adds one place to the backend, so the search for "home" returns exactly one result.
        plans.addPlace("Home street 1, Tel Aviv", 32.1, 34.8)
        val settings = openSettingsFromTheDrawer()
        // Polls up to 250 times with 20 ms sleeps, about 5 s, and does not fail on timeout; the
        // assertions after each call do.
        fun idleUntil(done: () -> Boolean) { for (i in 0 until 250) { idle(); if (done()) break; Thread.sleep(20) } }
        // Moves the looper clock half a second forward first, running delayed tasks due in that
        // window, and only then clicks the row and idles.
        fun tapRow() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); settings.findViewById<View>(R.id.planRideItem).performClick(); idle() }

        tapRow()
        // The row starts the search for a result; its intent is kept so the result can later be
        // delivered back under the matching request code.
        val search = shadowOf(settings).nextStartedActivityForResult
        val places = Robolectric.buildActivity(PlanRideGooglePlacesActivity::class.java, search.intent).setup().get()
        (places.supportActionBar!!.customView as EditText).setText("home")
        val list = places.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()
        // A lambda, so each call looks the fragment up again; the dialog does not exist until the
        // place is picked.
        val dialog = { places.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG)?.view }
        idleUntil { dialog() != null }
        assertEquals("Ride towards", dialog()!!.findViewById<TextView>(R.id.dbx_dialog_title).text.toString())
        assertEquals("Home street 1, Tel Aviv", dialog()!!.findViewById<TextView>(R.id.dbx_dialog_message).text.toString())
        dialog()!!.findViewById<View>(R.id.dbx_dialog_positive).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(places).resultCode)
        // Robolectric does not return results between separately built activities, so the places
        // page's result intent is handed to settings by hand.
        shadowOf(settings).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(places).resultIntent)
        idleUntil { PrefsHelper.isPlanRideActive(settings) }
        // The backend records each activation; the first one carries the picked place's
        // coordinates and address.
        val activation = plans.planRide(session.phone)["activations"].asJsonArray[0].asJsonObject
        assertEquals(32.1, activation["home_location"].asJsonObject["latitude"].asDouble, 1e-9)
        assertEquals(34.8, activation["home_location"].asJsonObject["longitude"].asDouble, 1e-9)
        assertEquals("Home street 1, Tel Aviv", activation["home_address"].asString)
        assertTrue(settings.findViewById<SwitchCompat>(R.id.switchGoingHome).isChecked)
        assertEquals("Home street 1, Tel Aviv", settings.findViewById<TextView>(R.id.txtGoingHomeSubtitle).text.toString())

        // Off from the row, confirmed in its dialog.
        tapRow()
        // With going-home active, tapping the row asks for confirmation in a dialog on the
        // settings screen itself; its positive button turns it off.
        settings.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG)!!.requireView().findViewById<View>(R.id.dbx_dialog_positive).performClick()
        idleUntil { !PrefsHelper.isPlanRideActive(settings) }
        assertFalse(plans.planRide(session.phone)["active"].asBoolean)
        assertFalse(settings.findViewById<SwitchCompat>(R.id.switchGoingHome).isChecked)
    }
}
