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

/** Jobs 47, 48 (night mode, offer auto-accept) and 50: the drawer's settings item opens the legacy settings; its rows keep the driver's choices and open legal and delete-account pages. */
@RunWith(RobolectricTestRunner::class)
class SettingsLegacyActivityTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Where the startup sequence leaves the app before it opens the main screen.
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
    }

    @After
    fun tearDown() = session.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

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
        assertTrue(settings.findViewById<TextView>(R.id.tv_version_and_env).text.startsWith(settings.getString(R.string.cu_android_version)))

        // The starting mode the driver picks is the one the next shift starts in.
        settings.findViewById<View>(R.id.btnDefaultBusy).performClick()
        assertEquals(Driver.DriverStatus.Busy, GlobalContext.get().get<DriverStateSharedPref>().getDriverStatus())
        settings.findViewById<View>(R.id.btnDefaultFree).performClick()
        assertEquals(Driver.DriverStatus.Free, GlobalContext.get().get<DriverStateSharedPref>().getDriverStatus())

        settings.findViewById<View>(R.id.ll_legal_settings_layout).performClick()
        assertEquals(LegalCategoriesActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun deleteAccountPageLoadsTheGivenLink() {
        val settings = openSettingsFromTheDrawer()
        val url = session.backend.url() + "delete_account"
        val page = Robolectric.buildActivity(DeleteAccountWebViewActivity::class.java,
            DeleteAccountWebViewActivity.newIntent(settings, "Delete account", url)).setup().get()
        idle()
        val webView = page.getWebView()!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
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
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter!!.itemCount)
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
        val distances = page.findViewById<View>(R.id.layout_auto_accept_settings_distance)
        assertEquals(View.GONE, distances.visibility)

        // The driver switches auto-accept on: the distances appear and the second one is picked.
        page.findViewById<SwitchCompat>(R.id.sw_as_auto_accept_switch).apply { isPressed = true; performClick() }
        assertEquals(View.VISIBLE, distances.visibility)
        val list = distances.findViewById<RecyclerView>(R.id.rv_auto_accept_filter)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // The offers read the driver's choice.
        val policy = GlobalContext.get().get<AutoAcceptModel>()
        assertTrue(policy.isEnabled())
        assertTrue(policy.isDistanceAllowed(900.0))
        assertTrue(!policy.isDistanceAllowed(1500.0))
    }
}
