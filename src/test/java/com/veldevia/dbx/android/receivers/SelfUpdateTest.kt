/*
 * Checks the silent self-update under Robolectric through three tests that share the application
 * context and the global Koin container. The first test starts the program as a phone would: the
 * launcher, then AutoLogin, whose startup sync reads a newer release from the backend, enqueues
 * its download and stores the download id in PrefsHelper, then the main screen. A completion
 * broadcast for that id then makes the main screen show a dialog, and its button starts the
 * installer. The second test releases the installed version: nothing is enqueued and the stored id
 * is cleared. The third test calls DownloadHandler directly and counts local announcements.
 */
package com.veldevia.dbx.android.receivers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DownloadHandler
import unnamed.DownloadManagerHelper
import unnamed.PrefsHelper
import android.Manifest
import android.content.pm.PackageInfo
import android.app.Activity
import android.location.LocationManager
import android.widget.TextView
import backend.ServicePaths
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.features.LauncherActivity
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import testing.DriverSession
import org.robolectric.shadows.ShadowSettings

/** The silent self-update: the new version's link is downloaded, and its end announced to the main screen. */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    /**
     * The context is cast to Application wherever shadowOf must reach the queue of started
     * activities or grant permissions.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun newerVersionInTheDriverRecordIsDownloadedAndInstalledFromTheMainScreen() {
        val session = DriverSession()
        try {
            // The link is built from the backend's URL so that the request enqueued by the startup
            // sync can be compared with it exactly.
            val link = session.backend.url() + "apps/driver-9.1.0.apk"
            // Publishes 9.1.0 as the released version; the startup sync compares it with the
            // installed 1.0.0.
            session.backend.part(ServicePaths::class.java).release("9.1.0", link, false, false)
            // Location is granted and both providers are enabled before any screen opens, so the
            // main screen finds location available.
            shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            ShadowSettings.setCanDrawOverlays(true) // as the driver's phone has granted it: else the main screen goes back to the launcher
            val locations = shadowOf(app.getSystemService(LocationManager::class.java))
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            // The phone's download manager, with another app's download before ours (the shadow numbers from 0, the system from 1).
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = DownloadManagerHelper.DOWNLOADS_PACKAGE })
            val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Because this other request is enqueued first, the app's own request gets a different
            // id. A lookup by a wrong id would then find other.bin's URI, and the check on the
            // link would fail instead of passing by chance.
            manager.enqueue(DownloadManager.Request(Uri.parse("http://localhost/other.bin")))

            // The program's start: the launcher, AutoLogin's startup sync (it reads the driver's record), the main screen.
            Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
            // This intent is taken off the queue here, so nextScreen only sees screens started
            // after it.
            val autoLogin = shadowOf(app as android.app.Application).nextStartedActivity
            open(autoLogin)
            // Polls until AutoLogin hands over, because the sync's network answers arrive off the
            // main thread. The result is null if nothing starts within the limit.
            val main = nextScreen()
            assertEquals(MainActivity::class.java.name, main?.component?.className)
            // The sync found version 9.1.0 newer than the installed 1.0.0 and started its download from the link.
            val id = PrefsHelper.getDownloadReference(app)
            assertEquals(link, shadowOf(shadowOf(manager).getRequest(id)).uri.toString())

            // The rides service is bound before the main screen is built, because the main screen
            // binds to it while it starts.
            session.bindRidesService()
            val screen = open(main!!) as MainActivity
            // The request is marked successful before the broadcast, so any query for this id
            // reports a finished download.
            shadowOf(shadowOf(manager).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            // Delivers the broadcast to the manifest receiver and runs whatever it posts to the
            // main screen.
            shadowOf(Looper.getMainLooper()).idle()
            // The main screen asks to update; its button opens the installer on the downloaded file.
            val dialog = screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment
            dialog.requireView().findViewById<TextView>(R.id.dbx_dialog_positive).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Drains the queue of started activities until the installer's ACTION_VIEW appears,
            // skipping other screens started earlier. When the queue runs out, nextStartedActivity
            // returns null, which ends the sequence, and first then throws.
            val install = generateSequence { shadowOf(app as android.app.Application).nextStartedActivity }
                .first { it.action == Intent.ACTION_VIEW }
            assertEquals(DownloadManagerHelper.APK_MIME_TYPE, install.type)
            // The installer's URI ends in the download id, so it points at the file this request
            // downloaded.
            assertTrue(install.data.toString().endsWith("/$id"))
        } finally {
            // Stopping the session and then Koin lets the next test start its own Koin container.
            session.stop()
            stopKoin()
        }
    }

    @Test
    fun releasedVersionNoNewerThanTheInstalledOneDownloadsNothing() {
        val session = DriverSession()
        try {
            // The installed app is 1.0.0; a download left from an earlier start is forgotten.
            session.backend.part(ServicePaths::class.java).release("1.0.0", session.backend.url() + "apps/driver-1.0.0.apk", false, false)
            // Id 5 plays the part of a download left from an earlier start. The assertion below
            // expects the startup sync to reset it to 0.
            PrefsHelper.setDownloadReference(app, 5)
            Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
            open(shadowOf(app as android.app.Application).nextStartedActivity)
            assertEquals(MainActivity::class.java.name, nextScreen()?.component?.className)
            // No other download is enqueued in this test, so a count of zero means the sync
            // requested nothing.
            assertEquals(0, shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)
            assertEquals(0L, PrefsHelper.getDownloadReference(app))
        } finally {
            session.stop()
            stopKoin()
        }
    }

    /**
     * Builds whichever activity class the intent's component names, with that intent, and runs it
     * to resumed through setup. An intent with no component throws here.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * Runs up to 300 rounds of idling the main looper and then sleeping 50 ms, about 15 seconds in
     * all. It returns the first activity started, or null when that time runs out.
     */
    private fun nextScreen(): Intent? {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app as android.app.Application).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun finishedDownloadIsAnnouncedThroughTheManifestReceiver() {
        // This test starts no DriverSession. It relies on the DownloadHandler that the Application
        // registered in Koin.
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Another app's download comes first (the shadow numbers downloads from 0, the system from 1).
        val other = manager.enqueue(DownloadManager.Request(Uri.parse("http://localhost/other.bin")))
        // download enqueues the request and stores its id, which is read back on the next line.
        GlobalContext.get().get<DownloadHandler>().download(app, "http://localhost/driver-9.1.apk")
        val id = PrefsHelper.getDownloadReference(app)
        assertEquals("driver-9.1.apk", shadowOf(manager).getRequest(id).let { shadowOf(it).uri.lastPathSegment })

        var announced = 0
        // Counts each SILENT_DOWNLOAD_ACTION sent through the local broadcast manager; that action
        // is how the end of a download is announced to the main screen.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { announced++ }
        }, IntentFilter(DownloadManagerHelper.SILENT_DOWNLOAD_ACTION))

        shadowOf(shadowOf(manager).getRequest(other)).status = DownloadManager.STATUS_SUCCESSFUL
        // The completion of the other app's download comes first; it must not be announced.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other))
        shadowOf(shadowOf(manager).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // The local broadcast manager hands out its broadcasts through the main looper, so the
        // count changes only after this idle.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one announcement: the app's own download was announced and the other one was
        // not.
        assertEquals(1, announced)
    }
}
