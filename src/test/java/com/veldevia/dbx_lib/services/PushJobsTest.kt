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
import org.robolectric.annotation.GraphicsMode
import testing.DriverSession
import testing.shownTexts
import com.veldevia.dbx.android.utils.AuthenticationUtils
import backend.DrawerPaths
import backend.ServicePaths
import com.braze.Braze
import com.google.firebase.messaging.FirebaseMessagingService
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import android.view.View
import android.widget.TextView
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import playservices.messaging.ShadowFirebaseMessaging
import unnamed.ApiProtocol
import unnamed.IntercomManager

/** The driver's push channels (PubNub, served by the backend stand-in), the notices and the FCM messages and tokens. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {

    /** Runs the main looper, the clock standing (no poll comes round), until [done]. */
    private fun awaitReal(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    /** Lets the clock run (the services' polls wait on it) until [done]. */
    private fun awaitPolled(done: () -> Boolean) {
        for (i in 1..90) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a phone
    fun ridersCancelOnTheOrdersChannelEndsTheRide() {
        val s = DriverSession()
        try {
            // The driver's ride on its way: he accepted order 503 before this start.
            assertTrue(GlobalContext.get().get<ApiProtocol>().acceptOrder(503).ok())
            val main = s.startMainScreen().get()
            val machine = (main.rideService as RidesService).ordersStateMachine
            val channels = s.backend.part(ServicePaths::class.java)
            awaitPolled { machine.currentState == machine.confirmedState && channels.listening("+972500000001") }

            // The rider cancels: the dispatch side tells the driver's orders channel, and the app asks for the order
            // at once (the clock stands: no poll of its own comes round).
            channels.riderCancels("+972500000001", 503)
            awaitReal { machine.currentState == machine.freeState }
            // The main screen says so, its texts at a readable width (the dialog's icon once set it: a column of
            // letters, OK 0 px high), until the driver's OK closes it.
            fun dialog() = main.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment?
            awaitReal { dialog()?.view?.findViewById<View>(R.id.dbx_dialog_icon)?.isShown == true }
            val view = dialog()!!.requireView()
            assertEquals(listOf("Ride cancelled", "The rider cancelled the order", "OK"), shownTexts(view))
            assertEquals(1, view.findViewById<TextView>(R.id.dbx_dialog_title).lineCount)
            view.findViewById<View>(R.id.dbx_dialog_positive).performClick()
            awaitReal { dialog() == null }
        } finally {
            s.stop()
        }
    }

    /** The future-booking change dialog on the main screen, once it shows: its button [id] (saying [text]) is tapped. */
    private fun answerChange(main: ActivityController<MainActivity>, text: Int, id: Int) {
        var dialog: DBXDialogFragment? = null
        awaitPolled {
            dialog = main.get().supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment?
            dialog?.view != null
        }
        val button = dialog!!.requireView().findViewById<TextView>(id)
        assertEquals(main.get().getString(text), button.text.toString())
        button.performClick()
    }

    @Test
    fun ridersChangesOfBookingsReachTheDriverWhoKeepsOrRejectsThem() {
        val s = DriverSession()
        try {
            // The driver reserved bookings 101 and 102; the rider of 101 moves its pickup an hour later.
            val bookings = s.backend.part(DrawerPaths::class.java)
            val api = GlobalContext.get().get<ApiProtocol>()
            listOf(101, 102).forEach { api.acceptFutureOrderObservable(it).blockingFirst() }
            val moved = bookings.booking(101).scheduledAt + 3_600_000
            bookings.changeTime(101, moved)
            val main = s.startMainScreen()
            main.pause().stop() // the driver is in another app

            // The rides service's notices tell the change: its notification is posted.
            val manager = s.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            awaitPolled { shadowOf(manager).getNotification(101) != null }
            val notification = shadowOf(manager).getNotification(101)
            assertEquals(s.app.getString(R.string.future_booking_order_changed), shadowOf(notification).contentTitle)

            // The driver taps it: the main screen asks him to keep the booking or reject it, and he keeps it.
            main.restart().newIntent(shadowOf(notification.contentIntent).savedIntent).resume()
            answerChange(main, R.string.future_booking_order_changed_keep, R.id.dbx_dialog_positive)
            awaitReal { bookings.booking(101).changedTo == null }
            assertEquals(moved, bookings.booking(101).scheduledAt)

            // In the app, the next change comes straight to the main screen, and he rejects it: it is his no more.
            bookings.changeTime(102, bookings.booking(102).scheduledAt + 3_600_000)
            answerChange(main, R.string.future_booking_order_changed_reject, R.id.dbx_dialog_negative)
            awaitReal { bookings.booking(102).reservedBy == null }
        } finally {
            s.stop()
        }
    }

    @Test
    fun eachChangedBookingsNotificationOpensItsOwnBooking() {
        val s = DriverSession()
        try {
            // Both of the driver's bookings are moved, one after the other, while he is in another app: a
            // notification for each.
            val bookings = s.backend.part(DrawerPaths::class.java)
            val api = GlobalContext.get().get<ApiProtocol>()
            listOf(101, 102).forEach { api.acceptFutureOrderObservable(it).blockingFirst() }
            val main = s.startMainScreen()
            main.pause().stop()
            val manager = shadowOf(s.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            listOf(101, 102).forEach { id ->
                bookings.changeTime(id, bookings.booking(id).scheduledAt + 3_600_000)
                awaitPolled { manager.getNotification(id) != null }
            }
            // A tap on either opens the main screen on its own booking.
            listOf(101, 102).forEach { id ->
                val opens = shadowOf(manager.getNotification(id).contentIntent).savedIntent
                assertEquals(id, opens.getIntExtra("future_booking_order_id", 0))
            }
        } finally {
            s.stop()
        }
    }

    @Test
    fun newTokenReachesBrazeAndIntercom() {
        val s = DriverSession()
        try {
            s.startMainScreen()
            // FCM hands a new token to the service the manifest declares for its messages.
            val declared = s.app.packageManager.resolveService(
                Intent("com.google.firebase.MESSAGING_EVENT").setPackage(s.app.packageName), 0)!!.serviceInfo.name
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(declared) as Class<FirebaseMessagingService>).create().get()
            service.onNewToken(ShadowFirebaseMessaging.TOKEN)

            val intercom = GlobalContext.get().get<IntercomManager>()
            awaitReal { Braze.getInstance(s.app).registeredPushToken == ShadowFirebaseMessaging.TOKEN && intercom.isInitialized() }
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
