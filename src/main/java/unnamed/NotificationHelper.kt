/*
 * Posts app notifications and builds the service notification, taking one of two paths by platform
 * level. On Android O and later it first makes sure the target channel exists, then builds with a
 * channel-bound Notification.Builder. On older versions it sets sound, vibration and priority on
 * each NotificationCompat builder directly. Tapping a posted notification starts its activity
 * through a pending intent whose request code comes from a counter shared by every instance. The
 * system notification services are fetched lazily on first use.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.concurrent.atomic.AtomicInteger
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.notifications.AlarmNotificationReceiver

/**
 * The applications's notification helper.
 *
 * @param context   The context.
 */
open class NotificationHelper (private val context: Context) : ContextWrapper(context), NotificationController{


    /**
     * State held here is shared by every NotificationHelper instance in the process.
     */
    companion object {

        private fun createManager(m: NotificationHelper) = m.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        private fun createCompat(m: NotificationHelper) = NotificationManagerCompat.from(m.context)

        /**
         * Seeded from the clock cut to 32 bits, so codes usually differ from those of an earlier
         * process run. incrementAndGet wraps from Int.MAX_VALUE to Int.MIN_VALUE rather than
         * failing.
         */
        private val contentRequestCodes = AtomicInteger(System.currentTimeMillis().toInt())

    }

    /**
     * Lazy, so the system service is looked up on first use and not while the ContextWrapper is
     * being constructed.
     */
    private val managerLazy = lazy { createManager(this) }

    private val compatLazy = lazy { createCompat(this) }

    private val notificationManagerCompat get() = compatLazy.value

    private val notificationManager get() = managerLazy.value

    /**
     * Cancels a notification.
     * @param id    The ID.
     */
    override fun cancel(id: Int) {
        notificationManager.cancel(id)
    }

    override fun areNotificationsEnabled(): Boolean {
        return notificationManagerCompat.areNotificationsEnabled()
    }

    /**
     * Cancels all the notifications.
     */
    override fun cancelAll() {
        notificationManager.cancelAll()
    }

    /**
     * Shows a notification.
     * @param notificationId        The ID.
     * @param notificationChannel   The notification channel.
     * @param title                 The title.
     * @param body                  The contents.
     * @param openIntent            The open intent.
     */
    @SuppressLint("NewApi")
    override fun show(
        notificationId: Int,
        notificationChannel: ChannelDescriptor,
        title: String,
        body: String?,
        openIntent: Intent) {

        // A null body shows as empty text on both paths.
        val contents = body ?: ""
        // Channels exist only from Android O, so the channel is created before posting there; a
        // notification naming a missing channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(notificationChannel)
            val builder = buildNotificationBuilder(notificationChannel, title, contents, openIntent)
            notificationManager.notify(notificationId, builder.build())
        } else {
            // Pre-O has no channels, so the descriptor is used only for its sound, which the
            // legacy builder applies to this one notification.
            val compatBuilder = buildLegacyNotification(title, contents, openIntent, notificationChannel.soundUri(context))
            notificationManager.notify(notificationId, compatBuilder.build())
        }
    }

    @SuppressLint("NewApi")
    override fun createNotification(): Notification {
        // Tapping the result opens BaseMainActivity, and its one action sends the logout broadcast
        // to AlarmNotificationReceiver.
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // SERVICE is the descriptor that ensureChannel creates with low importance.
            val channelType = NotificationChannelType.SERVICE
            ensureChannel(channelType)
            // No openIntent is passed, so buildNotificationBuilder uses the ready pending intent
            // as the content intent.
            val builder = buildNotificationBuilder(
                channelType,
                getString(R.string.app_name),
                getString(R.string.service_notification_tap_to_open),
                pendingIntent = createOpenAppPendingIntent()
            )
            builder.setTicker(getString(R.string.app_name))
                .addAction(
                    Notification.Action(
                        R.drawable.ic_switch_off_app, getString(R.string.service_notification_switch_off),
                        createSwitchOffPendingIntent()
                    ))
            notification = builder.build()
        } else {
            // Unlike the O path, this one sets auto-cancel and maximum priority, because pre-O
            // builders carry priority per notification.
            val builder = NotificationCompat.Builder(
                this
            )
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setTicker(getString(R.string.app_name))
                .setPriority(Notification.PRIORITY_MAX)
            builder.setContentText(getString(R.string.service_notification_tap_to_open))
                .setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.service_notification_tap_to_open)))
                .setAutoCancel(true)
                .setContentIntent(createOpenAppPendingIntent())
                .addAction(
                    R.drawable.ic_switch_off_app, getString(R.string.service_notification_switch_off),
                    createSwitchOffPendingIntent()
                )
            notification = builder.build()
        }
        return notification
    }
    private fun ensureChannel(channel: ChannelDescriptor) {

        // Only a missing channel is created; an existing one is left as is, so changed importance,
        // sound or lights here do not reach devices that already have the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && notificationManager!!.getNotificationChannel(channel.channelId()) == null
        ) {

            // SERVICE, compared by identity, gets low importance; every other descriptor gets high
            // importance.
            val notificationChannel =
                NotificationChannel(
                    channel.channelId(),
                    channel.channelName(context),
                    if (channel === NotificationChannelType.SERVICE)
                        NotificationManager.IMPORTANCE_LOW
                    else
                        NotificationManager.IMPORTANCE_HIGH
                    )
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationChannel.lightColor = Color.TRANSPARENT
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            // With no sound URI the channel keeps its default sound; audio attributes are left
            // null.
            val channelSound = channel.soundUri(context)
            if (channelSound != null) {
                notificationChannel.setSound(channelSound, null)
            }
            notificationManager!!.createNotificationChannel(notificationChannel)
        }
    }
    private fun buildLegacyNotification(title: String, contents: String, openIntent: Intent, channelSound: Uri?): NotificationCompat.Builder {
        val pendingIntent = createContentPendingIntent(openIntent)
        val builder = NotificationCompat.Builder(baseContext)
        // A custom sound replaces only the sound default, while vibration and lights stay default;
        // without one, DEFAULT_ALL also gives the default sound.
        if (channelSound != null) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                .setSound(channelSound)
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL)
        }

        builder.setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contents))
            .setTicker(title)
            .setContentText(contents)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_MAX)
            .setContentIntent(pendingIntent)

        return builder
    }
    /**
     * Returns an unbuilt builder so callers can add a ticker or actions. openIntent takes
     * precedence over pendingIntent, and with neither the notification has no tap action.
     */
    private fun buildNotificationBuilder(
        channel: ChannelDescriptor,
        title: String,
        contents: String,
        openIntent: Intent? = null,
        pendingIntent: PendingIntent? = null): Notification.Builder {
        val builder = Notification.Builder(applicationContext, channel.channelId())
            .setContentText(contents)
            .setContentTitle(title)
            .setStyle(Notification.BigTextStyle().bigText(contents))
            .setSmallIcon(R.drawable.ic_notification)
        if (openIntent != null) {
            builder.setContentIntent(createContentPendingIntent(openIntent))
        }
        if (openIntent == null && pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        return builder
    }

    private fun createContentPendingIntent(intent: Intent): PendingIntent {
        // Each call uses its own request code, so every notification keeps its own pending intent
        // and extras. FLAG_ONE_SHOT lets it fire only once.
        return PendingIntent.getActivity(
                baseContext, contentRequestCodes.incrementAndGet(),
                intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    private fun createSwitchOffPendingIntent(): PendingIntent {
        val switchOffIntent = Intent(context, AlarmNotificationReceiver::class.java)
        switchOffIntent.action = AlarmNotificationReceiver.logoutAction
        // Request code 0 with no update or cancel flag, so an existing matching pending intent is
        // reused as is.
        return PendingIntent.getBroadcast(context, 0, switchOffIntent, PendingIntent.FLAG_MUTABLE)
    }

    private fun createOpenAppPendingIntent(): PendingIntent {
        val notificationIntent = BaseMainActivity.newIntent(context)
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 and an equal
        // intent, so an older notification's tap target stops working once a new one is built.
        return PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }
}
