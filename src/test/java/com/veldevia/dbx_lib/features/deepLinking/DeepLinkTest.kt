/*
 * Checks that a browsable view intent in the app's own scheme reaches LauncherActivity, and that
 * the screen matching the link opens after the saved session's startup. Each test builds a
 * DriverSession and runs the launcher with the link. screensFromTheMainScreen then opens the
 * AutoLogin screen the launcher started. It waits through nextScreen for MainActivity, binds the
 * rides service, opens the main screen and returns the class names of every screen started after
 * that. Both tests stop the session and Koin's global context in finally, so the next test starts
 * from an empty graph.
 */
package com.veldevia.dbx_lib.features.deepLinking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx_lib.features.LauncherActivity
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity
import com.veldevia.dbx_lib.features.login.AutoLoginActivity
import io.intercom.android.sdk.MessengerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowSettings
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession

/** A deep link opened from outside reaches the launcher, which hands it to the app's deep-link controller. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun viewLinkOpensItsPageOnceTheDriverIsIn() {
        val s = DriverSession()
        try {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.veldevia.dbx.android://promotions?redirectTo=quests"))
                .addCategory(Intent.CATEGORY_BROWSABLE)
            // resolveActivity matches the link against the installed intent filters; the !! fails
            // the test when no activity takes the scheme.
            val target = s.app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
            assertEquals(LauncherActivity::class.java.name, target)

            Robolectric.buildActivity(LauncherActivity::class.java, link.setClassName(s.app, target)).setup()
            // blockingFirst waits for the first params the controller emits. For the link
            // promotions?redirectTo=quests, the host gives the page Promotions and the query comes
            // back with a leading ampersand, as "&redirectTo=quests".
            val params = GlobalContext.get().get<DeepLinkController>().getParamsFlow().blockingFirst()
            assertEquals(DeepLinkingRepository.DeepLinkingPage.Promotions, params.page)
            assertEquals("&redirectTo=quests", params.redirectUrl)

            // The saved session goes on through AutoLogin's sync to the main screen, which opens the link's page.
            val page = screensFromTheMainScreen(s)
            // The whole list is the failure message, so a miss shows every screen that was
            // started.
            assertTrue(page.toString(), CBPActivity::class.java.name in page)
        } finally {
            // This runs even when an assertion fails, so no session or Koin graph leaks into the
            // next test.
            s.stop()
            stopKoin()
        }
    }

    @Test
    fun chatLinkOpensTheDriversConversationOnAFreshStart() {
        val s = DriverSession()
        try {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.veldevia.dbx.android://chat")).addCategory(Intent.CATEGORY_BROWSABLE)
            // The launcher is named directly here; resolving the scheme is covered by the previous
            // test.
            Robolectric.buildActivity(LauncherActivity::class.java, link.setClassName(s.app, LauncherActivity::class.java.name)).setup()
            // The startup logged the driver in to the chat with the credentials the server gave him: the messenger opens.
            val page = screensFromTheMainScreen(s)
            assertTrue(page.toString(), MessengerActivity::class.java.name in page)
        } finally {
            s.stop()
            stopKoin()
        }
    }

    /** The launcher having taken a link, the screens started once the saved session's AutoLogin opened the main screen. */
    private fun screensFromTheMainScreen(s: DriverSession): List<String?> {
        // The permissions, the overlay setting and both location providers are set before
        // AutoLogin and the main screen are opened, so those screens see them already granted and
        // enabled.
        shadowOf(s.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        val locations = shadowOf(s.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // nextStartedActivity takes the oldest intent still queued on the application, which must
        // be the launcher's AutoLogin.
        val autoLogin = shadowOf(s.app).nextStartedActivity
        assertEquals(AutoLoginActivity::class.java.name, autoLogin.component!!.className)
        open(autoLogin)
        // AutoLogin's sync may finish later, so nextScreen polls instead of reading once; the !!
        // fails the test if it timed out.
        val main = nextScreen(s)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        s.bindRidesService()
        open(main)
        // generateSequence stops at the first null, so this drains every intent still queued; an
        // intent with no component adds a null entry.
        return generateSequence { shadowOf(s.app).nextStartedActivity }.map { it.component?.className }.toList()
    }

    /**
     * Builds the activity class named by the intent's component and runs it through setup. The
     * cast is unchecked because Class.forName returns Class<*>.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun nextScreen(s: DriverSession): Intent? {
        // Up to 300 rounds of idling the main looper and sleeping 50 ms, about 15 s. The return
        // inside the lambda leaves nextScreen itself, because repeat is inline; a timeout gives
        // null.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(s.app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }
}
