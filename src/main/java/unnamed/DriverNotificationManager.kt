/*
 * Turns app events into driver-facing alerts: it posts system notifications, opens screens
 * directly, and schedules or cancels a wake-up alarm. Events arrive through sendNotification (with
 * a Serializable payload) or showNotification (with an optional string), and a when-dispatch
 * routes each type to a send or handle method. Many branches run only while inBackground is true;
 * the ON_STOP and ON_START callbacks toggle that flag. Every notification goes through
 * notificationHelper under a fixed integer ID, or an order ID for future-booking updates, so later
 * cancel calls can remove exactly that slot. notificationShown stops repeated driver messages
 * until dismissNotifications clears it.
 */
package unnamed

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.FutureBookingActivity
import com.veldevia.dbx.android.activities.FutureBookingOrderDetailsActivity
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureBookingOrderDetailsRedesignActivity
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureBookingOrderListRedesignActivity
import com.veldevia.dbx.android.managers.AcceptByDefaultService
import com.veldevia.dbx.android.notifications.AlarmNotificationReceiver
import com.veldevia.dbx.android.notifications.OrderCancellationData
import com.veldevia.dbx.android.notifications.UpcomingPendingOrderData
import com.veldevia.dbx_lib.features.LauncherActivity
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.features.notifications.NotificationsType.NotificationsTypes
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DriverMessage
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.OrderChangedMessage
import java.io.Serializable

/**
 * All collaborators are injected; context serves system services, strings, and activity starts,
 * and featureHubRepository's flags choose between hub and non-hub channels or between redesigned
 * and older screens.
 */
class DriverNotificationManager(
   val context: Context,
   val mediaRepository: MediaRepository2,
   val soundEffects: SoundEffects,
   val notificationHelper: NotificationController,
   val driverSharedPrefsModel: DriverSharedPrefsModel,
   val rideDataStorageRepository: RideDataStorageRepository,
   val analyticsManager: AnalyticsTracker,
   val featureHubRepository: FeatureHubRepository,
   val offerEventsSender: OfferEventsSender
) : DriverNotifier {

   /**
    * Set by showDriverMessage and sendAutoTransitionToBusyNotification, and reset only by
    * dismissNotifications; while true, showDriverMessage posts nothing.
    */
   var notificationShown = false
   /**
    * Starts true so that events arriving before the first ON_START are still handled as background
    * events; onMoveToForeground sets it false and onMoveToBackground sets it back to true.
    */
   var inBackground = true

   companion object {
      const val DEFAULT_SIZE = 8

      /**
       * Uses request code 0 and the same receiver intent each time, so the one PendingIntent built
       * through alarmPendingIntent both schedules the alarm and matches it again on cancel.
       */
      private fun createAlarmIntent(manager: DriverNotificationManager): PendingIntent {
         val intent = Intent(manager.context, AlarmNotificationReceiver::class.java)
         return PendingIntent.getBroadcast(
            manager.context,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE
         )
      }
   }

   private fun isOfferAcceptByDefault(): Boolean {
      // A missing system setting counts as "not enabled", so stopOfferSoundIfEnabled does nothing
      // in that case.
      return DataManager.getInstance().systemSetting?.enableOfferAcceptByDefault ?: false
   }

   private fun getCurrentRide(): RideStatus? {
      return rideDataStorageRepository.rideStatus
   }

   private fun getExpirationTimeText(priorityDuration: Int): String {
      // The count picks the plural form and is also the format argument, e.g. 5 selects the plural
      // form for 5 and puts "5" into the text.
      return context.resources.getQuantityString(
         R.plurals.driver_priority_expiration_time,
         priorityDuration,
         priorityDuration
      )
   }

   /**
    * Each branch casts the payload to the type its handler expects; a payload of another type
    * throws ClassCastException. All four handled branches act only while inBackground is true.
    */
   override fun sendNotification(notificationType: NotificationsTypes, serializable: Serializable) {

      when (notificationType) {

         NotificationsTypes.STREET_HAIL_MESSAGE -> {
            if (inBackground) handleStreetHail(serializable)
         }

         NotificationsTypes.UPCOMING_ORDER_PENDING -> {
            if (inBackground) sendUpcomingOrderPendingNotification(serializable as UpcomingPendingOrderData)
         }

         NotificationsTypes.CANCELLED, NotificationsTypes.CUSTOMER_CARE -> {
            if (inBackground) {
               // Clears notification IDs 100 and 101, then either posts or opens the cancellation
               // screen; the offer sound is stopped afterwards only when accept-by-default is on.
               handleOrderCancelled(serializable as OrderCancellationData)
               stopOfferSoundIfEnabled()
            }
         }

         NotificationsTypes.FUTURE_BOOKING_UPDATE -> {
            if (inBackground) sendFutureBookingUpdateNotification(serializable as OrderChangedMessage)
         }

         else -> AppLogger.info("Called handleNotification with serializable and $notificationType without handling it")
      }
   }

   /**
    * Removes the fixed-ID slots 100–103 and 105 one by one, unlike dismissNotifications, which
    * cancels everything; order-ID slots and 104, 108, 110, and 113–117 stay.
    */
   override fun dismissAll() {
      cancelNotification100()
      cancelNotification102() // driver message
      cancelNotification101() // offer and order notifications
      cancelNotification105() // upcoming order pending
      cancelNotification103()
      cancelAlarm()
      // Once null, scheduleAlarm and cancelAlarm become no-ops for the rest of this instance's
      // life, because both check alarmManager before using it.
      alarmManager = null
   }

   fun stopSound() {
      soundEffects.stopAlert()
   }

   /**
    * Read at construction, so it is non-null from the start until dismissAll clears it.
    */
   var alarmManager: AlarmManager? = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

   /**
    * Built on the first scheduleAlarm or cancelAlarm and then reused, so the cancel call matches
    * the pending alarm.
    */
   val alarmPendingIntent: PendingIntent by lazy {
      createAlarmIntent(this)
   }

   fun sendAlmostThereNotification() {
      // Cancels every posted notification first, so this one is left alone in the tray; it then
      // takes ID 103.
      dismissNotifications()
      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", "DRIVE_TO_DEPOT")
      val title = context.getString(R.string.trip_notification_title)
      notificationHelper.show(103, ArrivalChannel, title, context.getString(R.string.about_to_arrive), intent)
   }

   fun sendAutoTransitionToBusyNotification() {
      // Only the status slot 101 is cleared here, and the force-busy flag is stored before
      // posting; setting notificationShown afterwards also blocks later driver messages.
      cancelNotification101()
      PrefsHelper.setShouldForceBusy(context, true)
      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", "AUTO_TRANSITION_TO_BUSY")
      val title = context.getString(R.string.notifications_message_title)
      notificationHelper.show(102, AutoTransitionToBusyChannel, title, mediaRepository.getText(MediaTexts.OfferIgnoreToBusy), intent)
      notificationShown = true
   }

   fun sendDriveToPointNotification(message: String, notificationChannel: ChannelDescriptor) {
      // Clears all notifications before posting under 103; every DRIVE_TO_* and SWITCH_TO_FREE
      // event shares this slot and channel logic, with only message and channel differing.
      dismissNotifications()
      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", "DRIVE_TO_DEPOT")
      val title = context.getString(R.string.trip_update_title)
      notificationHelper.show(103, notificationChannel, title, message, intent)
   }

   fun sendIncomingNotification() {
      AppLogger.info("sendIncomingNotification")

      val rideStatus = getCurrentRide()
      val order = rideStatus?.order
      // Posts nothing without both a ride status and its order; handlePendingOffer checks the same
      // two values before reporting the offer as shown.
      if (rideStatus == null || order == null) {
         return
      }
      val eta = rideStatus.eta
      var etaText = ""
      // The ETA prefix is added only for a successful ETA and ends in ", " so that it joins the
      // pickup address, giving "<minutes> <short unit>, <address>"; without an ETA only the
      // address is shown.
      if (eta != null && eta.isSuccess()) {
         val formattedDuration = DistanceFormatter.secondsToMinutes(eta.getDurationInSeconds())
         etaText = "$formattedDuration ${context.getString(R.string.minutes_shorten)}, "
      }

      val intent = ActivityIntents.createOfferIntent(
         context,
         OfferActivity.ORDER_TYPE_CURRENT_EXTRA,
         true,
         false
      )

      intent.putExtra("Notication_type", "PENDING")
      // The channel getter throws if the system setting is absent, so this call requires the
      // settings to be loaded.
      val channel = notificationChannel
      val title: String = context.getString(R.string.notifications_incoming_order_title) ?: ""
      notificationHelper.show(
         103, channel, title,
         getNotificationMessage(
            etaText + (order.pickupLocation?.address ?: ""), order
         ), intent
      )
   }

   fun sendIncomingTripNotification() {
      dismissNotifications()
      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", "PENDING")
      val title = context.getString(R.string.incoming_trip_title)
      notificationHelper.show(103, IncomingTripChannel, title, context.getString(R.string.incoming_trip_details), intent)
   }

   fun sendImLateNotification(message: String?) {
      // Does not clear other slots; it only replaces whatever sits in status slot 101.
      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", NotificationsTypes.IM_LATE.name)
      val title = context.getString(R.string.notifications_order_status_changed_title)
      notificationHelper.show(101, StatusChangedChannel, title, message, intent)
   }

   fun sendLogOutNotification() {
      AppLogger.info("sendLogOutNotification")
      // Cancels all notifications so that only the sign-out notice (ID 104) remains; its intent
      // opens LauncherActivity rather than the main screen.
      dismissNotifications()
      val intent = LauncherActivity.createIntent(context)
      intent.putExtra("Notication_type", "LOG_OUT")
      val title = context.getString(R.string.notifications_message_title)
      notificationHelper.show(
         104,
         LogOutNotificationChannel,
         title, context.getString(R.string.notifications_auto_sign_out_message), intent
      )
   }

   fun sendPassengerOnTheWayNotification(title: String, isGettTogether: Boolean) {
      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", "PASSENGER_ON_THE_WAY")
      // The flag only picks the channel; both cases post the same arrival text under 101, and the
      // caller supplies the title.
      val channel = if (!isGettTogether) PassengerOnWayChannel else PassengerComingChannel
      notificationHelper.show(
         101, channel,
         title, context.getString(R.string.passenger_response_taxi_arrival), intent
      )
   }

   fun sendPaymentNotification() {
      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", "PAYMENT")
      val title = context.getString(R.string.notifications_order_status_changed_title)
      notificationHelper.show(
         101, PaymentChannel, title,
         context.getString(R.string.notifications_order_payment_status_changed_message), intent
      )
   }

   override fun isActivityVisible(activityClass: Class<*>): Boolean {
      val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      try {
         // The result covers only tasks the platform reports to this app; getRunningTasks is
         // deprecated and limited on newer platform versions. A match compares the canonical class
         // name with each task's base activity, ignoring case.
         val tasks = activityManager.getRunningTasks(Int.MAX_VALUE)
         if (tasks != null)
            for (info in tasks) {
               if (activityClass.canonicalName.equals(info.baseActivity?.className, true)) {
                  return true
               }
            }
      } catch (ignored: Exception) {
      }
      return false
   }

   fun sendOrderStatusChangedNotification() {
      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", "ORDER_STATUS_CHANGED_CC")
      val title = context.getString(R.string.notifications_order_status_changed_title)
      notificationHelper.show(
         101, CustomerCareChannel,
         title, context.getString(R.string.notifications_order_status_changed_message), intent
      )
   }


   fun sendConfirmedNotification(isUpcoming: Boolean) {

      val intent = BaseMainActivity.createIntent(context)
      intent.putExtra("Notication_type", "CONFIRMED")
      // Upcoming confirmations use a fixed string; regular ones use the media text, which the !!
      // below requires to be non-null, otherwise it throws.
      val message =
         if (isUpcoming) context.getString(R.string.cong_next_job)
         else mediaRepository.getText(MediaTexts.OfferAccepted)

      val title = context.getString(R.string.notifications_order_status_changed_title)
      notificationHelper.show(
         101, ConfirmedNotificationChannel,
         title, message!!, intent
      )
   }

   fun scheduleAlarm() {
      alarmManager?.let {
         // The delay comes from system settings, 30 minutes by default; see
         // getActiveInBackgroundMillis.
         val millis = getActiveInBackgroundMillis()
         AppLogger.debug("setAlarm to {}", millis)
         // ELAPSED_REALTIME_WAKEUP counts from boot including deep sleep and wakes the device; a
         // second call replaces the earlier alarm because the PendingIntent is the same.
         it.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + millis, alarmPendingIntent)
      }
   }

   fun sendCbpCelebrationNotification(message: String?) {
      // A null message posts nothing; the tap opens the CBP screen under ID 110.
      message?.let { message ->
         val title = context.getString(R.string.notifications_message_title)
         notificationHelper.show(
            110,
            CbpChannel,
            title,
            message,
            CBPActivity.createIntent(context)
         )
      }
   }

   fun sendNotMovingToPickupNotification() {
      // This and sendNotMovingUnassignmentNotification share ID 115, so the unassignment notice
      // replaces the warning.
      dismissNotifications()
      val intent = BaseMainActivity.createIntent(context)
      val message = mediaRepository.getMedia("driver.on_the_way_to_passenger.not_moving_to_pickup.notification_popup")
      val title = context.getString(R.string.notifications_message_title)
      notificationHelper.show(
         115,
         MessageChannel,
         title,
         message,
         intent
      )
   }

   fun sendNotMovingUnassignmentNotification() {
      dismissNotifications()
      val intent = BaseMainActivity.createIntent(context)
      val message = mediaRepository.getMedia("driver.on_the_way_to_passenger.not_moving_to_pickup.unassignment_popup")
      val title = context.getString(R.string.notifications_message_title)
      notificationHelper.show(
         115,
         MessageChannel,
         title,
         message,
         intent
      )
   }

   fun sendIaaPubnubNotification(message: String?) {
      // Clears all notifications, then posts the given text under its own ID, 117; a null message
      // is passed through to notificationHelper as is.
      dismissNotifications()
      val intent = BaseMainActivity.createIntent(context)
      val title = context.getString(R.string.notifications_message_title)
      notificationHelper.show(
         117,
         MessageChannel,
         title,
         message,
         intent
      )
   }

   fun sendIntercomMessageNotification(message: String?) {
      // Unlike most senders here, this one leaves other notifications in place and only replaces
      // ID 116.
      val intent = BaseMainActivity.createIntent(context)
      val title = context.getString(R.string.notifications_message_title)
      notificationHelper.show(
         116,
         MessageChannel,
         title,
         message,
         intent
      )
   }

   fun sendStopPointChangedNotification() {
      dismissNotifications()
      val intent = BaseMainActivity.createIntent(context)
      val message = mediaRepository.getMedia("driver.in_ride.changes_in_sp_order.push")
      val title = context.getString(R.string.notifications_message_title)
      notificationHelper.show(
         114,
         MessageChannel,
         title,
         message,
         intent
      )
   }

   fun sendUrgentFutureOrderNotification() {
      val title = mediaRepository.getMedia("driver.future_order.suggested_orders.urgent")
      val message = mediaRepository.getMedia("driver.future_order.urgent_fo_popup.body_text")
      val isFutureOrderListRedesignEnabled = featureHubRepository.isFutureOrderListRedesignEnabled
      // The feature flag only chooses which list screen the tap opens; title and body both come
      // from media keys, and the ID is 113.
      val intent = if (isFutureOrderListRedesignEnabled) {
         FutureBookingOrderListRedesignActivity.createIntentWithFlags(context)
      } else {
         FutureBookingActivity.createIntentWithFlags(context)
      }

      notificationHelper.show(
         113,
         UrgentFutureOrderChannel,
         title,
         message,
         intent
      )
   }


   fun cancelAlarm() {
      // Copied into a local so that the null check and the cancel use the same reference.
      val alarmMgr = alarmManager
      if (alarmMgr != null) {
         AppLogger.debug("cancelAlarm, alarmManager = {}", alarmMgr)
         alarmMgr.cancel(alarmPendingIntent)
      }
   }


   // True when the screen is off or the keyguard is shown
   override fun isForeground(): Boolean {
      val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
      // Either condition alone gives true, so a lit but locked screen still counts.
      val isKeyguardUp = km.inKeyguardRestrictedInputMode()
      val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
      return !pm.isInteractive || isKeyguardUp
   }

   fun dismissNotifications() {
      // Resetting notificationShown here is the only way showDriverMessage can post again.
      notificationHelper.cancelAll()
      notificationShown = false
   }

   fun startAppForAcceptedOffer() {
      AppLogger.info("startAppForPending in background")
      // Same intent and behaviour as startAppForPendingOffer; both launch the main screen with the
      // flags from createIntentWithFlags.
      val intent = BaseMainActivity.createIntentWithFlags(context)
      context.startActivity(intent)
   }

   fun cancelNotification100() {
      notificationHelper.cancel(100)
   }

   fun startAppForPendingOffer() {
      AppLogger.info("startAppForPending in background")
      val intent = BaseMainActivity.createIntentWithFlags(context)
      context.startActivity(intent)
   }

   fun cancelNotification102() {
      notificationHelper.cancel(102)
   }

   fun startStreetHailActivity(streetHail: Serializable) {
      // The street-hail payload travels in the intent extras, so it must survive Intent
      // serialization.
      val intent: Intent = BaseMainActivity.createIntentWithFlags(context)
      intent.putExtra("Notication_type", "STREET_HAIL_MESSAGE")
      intent.putExtra("com.veldevia.dbx.android.street_hail_new_invite.action", streetHail)
      context.startActivity(intent)
   }

   fun cancelNotification101() {
      notificationHelper.cancel(101)
   }

   fun stopOfferSoundIfEnabled() {
      // Does nothing unless accept-by-default is enabled in system settings.
      if (isOfferAcceptByDefault()) {
         stopAcceptByDefaultService()
      }
   }

   fun cancelNotification103() {
      notificationHelper.cancel(103)
   }

   fun cancelNotification105() {
      notificationHelper.cancel(105)
   }

   fun stopAcceptByDefaultService() {
      AppLogger.info("stopOfferSound")
      val appContext: Context = context.applicationContext
      val intent = Intent(appContext, AcceptByDefaultService::class.java)
      // The action comes from AcceptByDefaultService.getStartActionName and is delivered with
      // startService on the application context.
      intent.action = AcceptByDefaultService.getStartActionName()
      appContext.startService(intent)
   }

   fun getActiveInBackgroundMillis(): Long {
      val systemSetting = DataManager.getInstance().getSystemSetting()
      val defaultValue: Long = 30 // minutes
      // A setting of 0 or a missing setting both fall back to 30 minutes, i.e. 30 * 60 * 1000 =
      // 1,800,000 ms; a setting of 45 gives 2,700,000 ms.
      if (systemSetting != null && systemSetting.getActiveInBackgroundMinutes() != 0) {
         return systemSetting.getActiveInBackgroundMinutes().toLong() * 60 * 1000
      } else {
         return defaultValue * 60 * 1000
      }
   }

   /**
    * Reports the background flag itself: true before the first ON_START and again after each
    * ON_STOP.
    */
   override fun isActive(): Boolean {
      return inBackground
   }

   override fun showNotification(notificationType: NotificationsTypes, message: String?) {

      AppLogger.debug("handleNotification type = {}", notificationType)

      // Types wrapped in an inBackground check are ignored while the app is in the foreground; the
      // rest (e.g. EXPIRED, LOG_OUT, the DRIVE_TO_* types, urgent future orders) act in either
      // state.
      when (notificationType) {

         NotificationsTypes.ACCEPT_OFFER -> {
            if (inBackground) {
               startAppForAcceptedOffer()
            }
         }

         NotificationsTypes.PENDING -> {
            if (inBackground) {
               handlePendingOffer()
            }
         }

         NotificationsTypes.ASSIGN_TO_OTHER_DRIVER -> {
            if (inBackground) {
               sendAssignToOtherDriverNotification()
            }
         }

         NotificationsTypes.PASSENGER_ON_THE_WAY -> {
            if (inBackground) {
               val title = context.getString(R.string.notifications_order_status_changed_title)
               sendPassengerOnTheWayNotification(title, false)
            }
         }

         NotificationsTypes.CONFIRMED -> {
            if (inBackground) {
               sendConfirmedNotification(false)
               stopOfferSoundIfEnabled()
            }
         }

         NotificationsTypes.UPCOMING_ORDER_CONFIRMED -> {
            if (inBackground) {
               sendConfirmedNotification(true)
            }
         }

         NotificationsTypes.WAITING, NotificationsTypes.DRIVING -> {
            if (inBackground) {
               sendOrderStatusChangedNotification()
            }
         }

         NotificationsTypes.PAYMENT -> {
            if (inBackground) {
               sendPaymentNotification()
            }
         }

         NotificationsTypes.EXPIRED -> {
            // Expiry only clears the offer slot and stops the accept-by-default sound; nothing new
            // is posted.
            cancelNotification101()// clear offer and order notification
            stopOfferSoundIfEnabled()
         }

         NotificationsTypes.COMPLETE -> {
            cancelNotification101() // clear offer and order notification
            cancelNotification100()
         }

         NotificationsTypes.LOG_OUT -> {
            sendLogOutNotification()
         }

         NotificationsTypes.LOG_OUT_FROM_SERVICE_NOTIFICATION -> {
            // Unlike LOG_OUT, this shows nothing and also cancels the alarm and drops the alarm
            // manager.
            dismissAll()
         }

         NotificationsTypes.IM_LATE -> {
            if (inBackground) {
               sendImLateNotification(message)
            }
         }

         NotificationsTypes.INCOMING_TRIP -> {
            sendIncomingTripNotification()
         }

         NotificationsTypes.DRIVE_TO_DEPOT -> {
            val driveToDepotMessage = context.getString(R.string.drive_to_checkpoint)
            sendDriveToPointNotification(driveToDepotMessage, DriveToDepotChannel)
         }

         NotificationsTypes.DRIVE_TO_FLIP_POINT -> {
            val driveToFlipPointMessage = context.getString(R.string.drive_to_flip_point)
            sendDriveToPointNotification(driveToFlipPointMessage, DriveToFlipPointChannel)
         }

         NotificationsTypes.DRIVE_TO_PICKUP -> {
            val driveToPickupMessage = context.getString(R.string.drive_to_pickup)
            sendDriveToPointNotification(driveToPickupMessage, DriveToPickupChannel)
         }

         NotificationsTypes.DRIVE_TO_DROP_OFF -> {
            val driveToDropoffMessage = context.getString(R.string.drive_to_dropoff)
            sendDriveToPointNotification(driveToDropoffMessage, DriveToDropOffChannel)
         }

         NotificationsTypes.SWITCH_TO_FREE -> {
            val tripIsOverMessage = context.getString(R.string.trip_is_over)
            sendDriveToPointNotification(tripIsOverMessage, TripOverChannel)
         }

         NotificationsTypes.PASSENGER_COMING -> {
            val title = context.getString(R.string.trip_status_title)
            sendPassengerOnTheWayNotification(title, true)
         }

         NotificationsTypes.ALMOST_THERE -> {
            sendAlmostThereNotification()
         }

         NotificationsTypes.AUTO_TRANSITION_TO_BUSY -> {
            if (inBackground) {
               sendAutoTransitionToBusyNotification()
            }
         }

         NotificationsTypes.DRIVER_SWITCH_STATUS_REJECTED_BY_SERVER -> {
            if (inBackground) {
               sendDriverSwitchStatusRejectedNotification(message)
            }
         }

         NotificationsTypes.NEW_INTERCOM_MESSAGE -> {
            sendIntercomMessageNotification(message)
         }

         NotificationsTypes.CBP_CELEBRATION -> {
            sendCbpCelebrationNotification(message)
         }

         NotificationsTypes.URGENT_FUTURE_ORDER -> {
            sendUrgentFutureOrderNotification()
         }

         NotificationsTypes.STOP_POINT_CHANGED -> {
            sendStopPointChangedNotification()
         }

         NotificationsTypes.DRIVER_NOT_MOVING_WARNING_NOTIFICATION -> {
            sendNotMovingToPickupNotification()
         }

         NotificationsTypes.DRIVER_NOT_MOVING_UN_ASSIGNED_NOTIFICATION -> {
            sendNotMovingUnassignmentNotification()
         }

         NotificationsTypes.IAA_PUBNUB_MESSAGE -> {
            sendIaaPubnubNotification(message)
         }

         else -> AppLogger.info("Called handleNotification with string and $notificationType without handling it")
      }
   }

   fun getNotificationMessage(suggestedString: String, order: Order): String {
      // With a promised perk, the suggested text is ignored and the perk's media message is used
      // instead.
      return if (order.hasPromisedPerk()) {
         mediaRepository.getMedia(
            order.promisedPerk.notificationMessageMediaKey,
            getExpirationTimeText(order.promisedPerk.durationPromised / 60)
         )
      } else suggestedString

   }

   override fun showDriverMessage(driverMessage: DriverMessage) {

      // Posts only from the background and only if no message or auto-busy notice is still marked
      // shown; otherwise the message is dropped, not queued.
      if (inBackground && !notificationShown) {

         val intent: Intent
         var title: String? = null
         var message: String? = null
         val futureBookingOrderMessage = driverMessage.futureBookingOrderMessage

         // A future-booking message puts its text in the title and leaves the body null; its order
         // details must be present, or the !! throws.
         if (futureBookingOrderMessage != null) {
            intent = if (featureHubRepository.isFutureOrderDetailsRedesignEnabled) {
               FutureBookingOrderDetailsRedesignActivity.createIntentWithFlags(
                  context,
                  futureBookingOrderMessage.futureBookingOrderDetails!!
               )
            } else {
               FutureBookingOrderDetailsActivity.createIntentWithFlags(
                  context,
                  futureBookingOrderMessage.futureBookingOrderDetails!!
               )
            }
            intent.putExtra("Notication_type", "FUTURE_BOOKING")
            title = futureBookingOrderMessage.text
            // inBackground is always true inside this block, so the tracked value is always true.
            analyticsManager.trackFutureOrderNotification(futureBookingOrderMessage.futureBookingOrderDetails!!, inBackground)
         } else {
            intent = BaseMainActivity.createIntent(context)
            intent.putExtra("Notication_type", "DRIVER_MESSAGE")
            title = context.getString(R.string.notifications_message_title)
            message = driverMessage.text
         }
         // Both kinds of message share ID 102, so a newer message replaces an older one once
         // notificationShown has been reset.
         notificationHelper.show(
            102,
            MessageChannel,
            title,
            message,
            intent
         )
         notificationShown = true
      }
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   fun onMoveToBackground() {
      AppLogger.info("Moving to background")
      inBackground = true
      analyticsManager.trackRefresh()
      // The alarm is armed every time the app goes to the background and stays pending until
      // cancelAlarm or dismissAll.
      scheduleAlarm()
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   fun onMoveToForeground() {
      AppLogger.info("Returning to foreground")
      inBackground = false
      analyticsManager.trackAppForeground()
      // Cleanup runs only when isForeground() is false, i.e. the screen is interactive and
      // unlocked; returning while locked leaves both notifications and the alarm in place.
      if (!isForeground()) {
         dismissNotifications()
         cancelAlarm()
      }
   }

   val notificationChannel: ChannelDescriptor
      get() {
         return with(DataManager.getInstance().systemSetting) {
            // Throws if the system setting is null. Accept-by-default picks OfferAcceptChannel;
            // otherwise the hub flag chooses between OfferAcceptChannelWithHub and
            // IncomingTripChannel.
            if (!this!!.enableOfferAcceptByDefault) {
               if (featureHubRepository.isHubEnabled) {
                  OfferAcceptChannelWithHub
               } else {
                  IncomingTripChannel
               }
            } else {
               OfferAcceptChannel
            }
         }
      }


   override fun isActivityOnTop(activityClass: Class<*>): Boolean {
      val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

      try {
         // Only the first reported task is checked, and its top activity is compared by canonical
         // name, ignoring case; an empty list or a failure gives false.
         val tasks = activityManager.getRunningTasks(1)
         if (tasks?.isNotEmpty() == true) {
            return activityClass.canonicalName.equals(tasks[0].topActivity?.className,
               true
            )
         }
      } catch (ignored: Exception) {
      }
      return false
   }

   fun sendDriverSwitchStatusRejectedNotification(message: String?) {
      // Clears everything, then posts under 108 with an intent from createIntentWithFlags, with no
      // type extra.
      dismissNotifications()
      val intent = BaseMainActivity.createIntentWithFlags(context)
      val title = context.getString(R.string.notifications_message_title)
      notificationHelper.show(
         108, MessageChannel, title,
         message, intent
      )
   }

   fun sendFutureBookingUpdateNotification(orderChangedMessage: OrderChangedMessage) {
      val intent = BaseMainActivity.createIntentWithFlags(context)
      intent.putExtra("Notication_type", "FUTURE_BOOKING_UPDATE")
      // The order ID, message, and timeout are put into the extras so the main screen can show the
      // change when tapped.
      intent.putExtra("future_booking_order_id", orderChangedMessage.orderId)
      intent.putExtra("FUTURE_BOOKING_CHANGE_MSG", orderChangedMessage.message)
      intent.putExtra("future_booking_change_msg_timeout", orderChangedMessage.timeoutSeconds)
      val orderId = orderChangedMessage.orderId
      val title = context.getString(R.string.future_booking_order_changed)

      // The order ID is the notification ID, so updates to the same order replace each other while
      // different orders stack; dismissAll's fixed IDs do not remove these.
      notificationHelper.show(
         orderId, FutureBookingChangedChannel, title,
         orderChangedMessage.message, intent
      )
      analyticsManager.trackOrderMessageShown(orderChangedMessage.orderId, orderChangedMessage.message)
   }


   fun sendAssignToOtherDriverNotification() {
      val intent = BaseMainActivity.createIntentWithFlags(context)
      intent.putExtra("Notication_type", "ASSIGN_TO_OTHER_DRIVER")
      val isForeground = isForeground()
      // With the screen off or locked, the withdrawal is posted under 101; otherwise the main
      // screen is opened directly with the same intent.
      if (isForeground) {
         val channel =
            if (featureHubRepository.isHubEnabled) AssignmentChannelWithHub
            else AssignmentChannel
         val title = context.getString(R.string.notifications_message_title)

         notificationHelper.show(
            101, channel,
            title, mediaRepository.getText(MediaTexts.OfferWithdrawn), intent
         )
      } else {
         context.startActivity(intent)
      }
   }

   fun handleOrderCancelled(cancellationData: OrderCancellationData) {
      cancelNotification101()
      cancelNotification100()
      val intent = BaseMainActivity.createIntentWithFlags(context)
      intent.putExtra("Notication_type", "CANCELLED")
      intent.putExtra("com.veldevia.driverbox.order_cancellation_data", cancellationData)

      val isForeground = isForeground()
      // Same choice as the reassignment case: post under 100 when the screen is off or locked,
      // otherwise start the activity with the cancellation data attached.
      if (isForeground) {
         val channel = if (featureHubRepository.isHubEnabled) AssignmentChannelWithHub
         else CancelledNotification

         val title = context.getString(R.string.notifications_order_status_changed_title)

         notificationHelper.show(
            100, channel,
            title, cancellationData.cancellationMessage,
            intent
         )
      } else {
         context.startActivity(intent)
      }
   }

   fun handlePendingOffer() {
      val state = driverSharedPrefsModel.getBusyInRide()
      // Copies the busy-in-ride state into busy, clears the pending-offer flag, and marks the
      // offer as coming from the background before the activity is launched.
      driverSharedPrefsModel.setBusy(state)
      driverSharedPrefsModel.pendingOffer = false
      PrefsHelper.setOfferFromBackground(context, true)

      startAppForPendingOffer()

      // Reads as isForeground() || (API > P && no overlay permission), since && binds first: the
      // notification is added when the screen is off or locked, or on Android 10+ without overlay
      // permission, where starting an activity from the background is restricted.
      if (isForeground() || Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(
            context)) {
         AppLogger.info("handlePendingOffer ScreenOffOrLocked")
         sendIncomingNotification()
         val rideStatus = getCurrentRide()
         // The offer counts as shown only when a ride and order exist, the same condition
         // sendIncomingNotification needs to post.
         if (rideStatus != null && rideStatus.order != null) {
            offerEventsSender.notifyOfferShown()
         }
      }
   }

   fun sendUpcomingOrderPendingNotification(upcomingPendingOrderData: UpcomingPendingOrderData) {
      val order = upcomingPendingOrderData.order.order
      // Clears all notifications, then posts under 105 with an empty title; the order inside the
      // data must be non-null, or the !! throws.
      dismissNotifications()
      val intent = ActivityIntents.createOfferIntent(context, upcomingPendingOrderData.orderId, true, false)
      val channel =
         if (featureHubRepository.isHubEnabled) UpcomingChannelWithHub
         else UpcomingChannel

      notificationHelper.show(
         105, channel, "",
         getNotificationMessage(order!!.pickupLocation?.primaryAddress ?: "", order), intent
      )
      // Reported as shown unconditionally once the notification call returns.
      offerEventsSender.notifyOfferShown()
   }

   fun handleStreetHail(streetHail: Serializable) {
      startStreetHailActivity(streetHail)
      // The activity is always started, but the alert sound is stopped only when the screen is off
      // or locked.
      if (isForeground())
         stopSound()
   }
}
