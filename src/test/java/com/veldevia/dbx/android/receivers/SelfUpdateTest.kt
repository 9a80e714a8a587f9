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

/** The silent self-update: the new version's link is downloaded, and its end announced to the main screen. */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun finishedDownloadIsAnnouncedThroughTheManifestReceiver() {
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Another app's download comes first (the shadow numbers downloads from 0, the system from 1).
        val other = manager.enqueue(DownloadManager.Request(Uri.parse("http://localhost/other.bin")))
        GlobalContext.get().get<DownloadHandler>().download(app, "http://localhost/driver-9.1.apk")
        val id = PrefsHelper.getDownloadReference(app)
        assertEquals("driver-9.1.apk", shadowOf(manager).getRequest(id).let { shadowOf(it).uri.lastPathSegment })

        var announced = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { announced++ }
        }, IntentFilter(DownloadManagerHelper.SILENT_DOWNLOAD_ACTION))

        shadowOf(shadowOf(manager).getRequest(other)).status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other))
        shadowOf(shadowOf(manager).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, announced)
    }
}
