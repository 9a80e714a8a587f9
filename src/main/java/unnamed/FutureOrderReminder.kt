/*
 * Schedules one reminder alarm for each accepted future order and, when it fires, posts a
 * notification that opens the app. schedule works out the trigger time from the order's pickup
 * date and registers a broadcast to Receiver. The order id is used three ways: as the request
 * code, as the EXTRA_ORDER_ID extra and as the notification id, so all three stay tied to one
 * order.
 */
package unnamed

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails

/**
 * Reminds the driver of an accepted future order: an alarm set for REMINDER_LEAD_MS before the
 * pickup time posts a notification. An order whose reminder time has passed gets none.
 */
object FutureOrderReminder {

    /**
     * Thirty minutes, or 1,800,000 ms. A pickup at 10:00 gives a trigger at 9:30; a call made at
     * 9:40, or after the pickup itself, schedules nothing.
     */
    private const val REMINDER_LEAD_MS = 30L * 60L * 1000L
    private const val CHANNEL_ID = "future_order_reminder"
    private const val EXTRA_ORDER_ID = "order_id"

    fun schedule(details: FutureBookingOrderDetails, context: Context) {
        // An order with no date gets no reminder and no log line.
        val pickupTime = details.date?.time ?: return
        val triggerAt = pickupTime - REMINDER_LEAD_MS
        if (triggerAt <= System.currentTimeMillis()) {
            Logger.info("FutureOrderReminder: order ${details.id} is too close, no reminder")
            return
        }
        val intent = Intent(context, Receiver::class.java).putExtra(EXTRA_ORDER_ID, details.id)
        // The same order id and intent give the same PendingIntent, so scheduling an order again
        // replaces its earlier alarm instead of adding a second one; FLAG_UPDATE_CURRENT refreshes
        // the extra.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            details.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        Logger.info("FutureOrderReminder: order ${details.id} reminder at $triggerAt")
    }

    /** Posts the reminder; tapping it opens the app. */
    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 0 is only the fallback when the extra is absent, and it then also becomes the
            // notification id.
            val orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from Android O, and the builder below posts into
            // this channel there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        CHANNEL_ID,
                        context.getString(R.string.future_booking_reminder_channel),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
            }
            // When the package has no launch activity, the notification is still posted, just
            // without a tap action.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val contentIntent = launch?.let {
                PendingIntent.getActivity(context, orderId, it, PendingIntent.FLAG_IMMUTABLE)
            }
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(context, CHANNEL_ID)
            } else {
                @Suppress("DEPRECATION")
                Notification.Builder(context)
            }
            val notification = builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.future_booking_reminder_title))
                .setContentText(context.getString(R.string.future_booking_assigned_order_remember))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
            try {
                // Posting again for the same order id replaces that order's earlier notification.
                // A refused post is logged and the reminder is dropped, rather than letting the
                // exception escape the receiver.
                manager.notify(orderId, notification)
            } catch (e: SecurityException) {
                Logger.info("FutureOrderReminder: notifications not allowed")
            }
        }
    }
}
