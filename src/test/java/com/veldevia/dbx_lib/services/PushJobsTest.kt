package com.veldevia.dbx_lib.services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import com.veldevia.dbx.android.activities.MainActivity
import android.net.Uri
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import com.veldevia.dbx.android.utils.AuthenticationUtils
import unnamed.PubnubCallback
import unnamed.PubnubManager

/** The driver's push channels (PubNub, served by the backend stand-in) and the FCM messages. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {

    @Test
    fun offerPublishedOnTheDriversChannelReachesItsCallback() {
        val s = DriverSession()
        try {
            // As RidesService does: the client the app resolves, its channels with their callbacks.
            val channels = GlobalContext.get().get<PubnubManager>()
            channels.initialize("sub-key")
            val received = LinkedBlockingQueue<String>()
            channels.subscribeChannels(mapOf(
                "driver_1_pending" to PubnubCallback { channel, message -> received.add("$channel $message") },
                "driver_1_orders" to PubnubCallback { _, _ -> received.add("wrong channel") }))

            // The dispatch side publishes an offer on the driver's pending channel until the subscriber is on.
            val offer = """{"updates":{"id":42,"offer_id":7}}"""
            var got: String? = null
            for (i in 1..20) {
                publish(s.backend.url(), "driver_1_pending", offer)
                got = received.poll(500, TimeUnit.MILLISECONDS)
                if (got != null) break
            }
            assertEquals("driver_1_pending $offer", got)
        } finally {
            s.stop()
        }
    }

    @Test
    fun chatPushBecomesTheNewMessageNotification() {
        val s = DriverSession()
        try {
            val service = Robolectric.buildService(DBXFirebaseMessagingService::class.java).create().get()
            val data = Bundle().apply { putString("body", "Hello driver"); putString("receiver", "intercom_sdk") }
            service.onMessageReceived(RemoteMessage(data))

            val manager = s.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val posted = shadowOf(manager).getNotification(116)
            assertNotNull(posted)
            assertEquals("Hello driver", shadowOf(posted).contentText)
        } finally {
            s.stop()
        }
    }

    @Test
    fun openedAppboyPushWithDeepLinkStartsTheMainScreen() {
        val s = DriverSession()
        try {
            // A browser on the device, which the legacy receiver wants before it routes the push.
            shadowOf(s.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.browser"; name = "com.browser.Main" } })
            s.app.sendBroadcast(Intent(s.app.packageName + ".intent.APPBOY_NOTIFICATION_OPENED")
                .setPackage(s.app.packageName).putExtra("uri", "https://example.com/promo"))
            shadowOf(Looper.getMainLooper()).idle()

            val started = generateSequence { shadowOf(s.app).nextStartedActivity }.toList()
            assertTrue(started.any { it.component?.className == MainActivity::class.java.name })
        } finally {
            s.stop()
        }
    }

    private fun publish(base: String, channel: String, message: String) {
        val url = URL(base + "publish/pub-key/sub-key/0/$channel/0/" + Uri.encode(message))
        (url.openConnection() as HttpURLConnection).run {
            assertEquals(200, responseCode)
            disconnect()
        }
    }
}

/** The network plumbing: an expired access token is traded for a new one against the backend. */
@RunWith(RobolectricTestRunner::class)
class AccessTokenRefreshTest {

    @Test
    fun expiredTokenIsRefreshedAgainstTheBackend() {
        val s = DriverSession()
        try {
            val tokens = GlobalContext.get().get<unnamed.AccessTokenProvider>()
            val refresh = s.backend.signIn("+972500000002")["refresh_token"].asString
            tokens.setData("stale", 0, refresh)
            assertEquals(true, tokens.isExpired())

            val fresh = tokens.refreshAccessToken().filter { !it.isRefreshing && !it.isExpired }
                .timeout(10, TimeUnit.SECONDS).blockingFirst()
            assertEquals(fresh.accessToken, tokens.getAccessToken())
            assertEquals(false, tokens.isExpired())
        } finally {
            s.stop()
        }
    }
}
