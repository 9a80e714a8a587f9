/*
 * Tracks whether the app is in the foreground or background and turns incoming app events into
 * status-bar notifications or direct activity launches. The two lifecycle callbacks flip the
 * shared `inBackground` flag, and most event handlers check it, so many events are ignored while
 * the app is visible. Going to the background also schedules a wake-up alarm that fires a
 * broadcast after a configurable delay, and returning unlocked clears notifications and cancels
 * that alarm. `notificationShown` suppresses repeat driver messages until `clearNotificationState`
 * runs. `cancelAllNotifications` also drops the alarm manager, after which no alarm is scheduled
 * or cancelled again.
 */
package com.veldevia.dbx.android.notifications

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

import com.torvero.delivery.sideMenu.depositBalance.ui.DepositBalanceActivity
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.FutureBookingActivity
import com.veldevia.dbx.android.activities.FutureBookingOrderDetailsActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx.android.managers.AcceptByDefaultService
import com.veldevia.dbx_lib.features.LauncherActivity
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DriverMessage
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.OrderChangedMessage
import com.veldevia.dbx_lib.model.SystemSettings

import java.io.Serializable

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import unnamed.AcceptByDefaultChannelInfo
import unnamed.AlmostThereChannelInfo
import unnamed.AnalyticsManager
import unnamed.AppPreferences
import unnamed.AutoTransitionToBusyChannelInfo
import unnamed.BackgroundHandler
import unnamed.CbpCelebrationChannelInfo
import unnamed.DepositConfirmedChannelInfo
import unnamed.DriveToCheckpointChannelInfo
import unnamed.DriveToDropOffChannelInfo
import unnamed.DriveToFlipPointChannelInfo
import unnamed.DriveToPickupChannelInfo
import unnamed.DriverSharedPrefsModel
import unnamed.FeatureHubRepository
import unnamed.FutureBookingUpdateChannelInfo
import unnamed.ImLateChannelInfo
import unnamed.IncomingTripChannelInfo
import unnamed.LogOutChannelInfo
import unnamed.MediaRepository
import unnamed.MediaTexts
import unnamed.MessageChannelInfo
import unnamed.NotificationChannelInfo
import unnamed.NotificationHelper
import unnamed.NotificationType
import unnamed.OfferEventsSender
import unnamed.OfferWithdrawnChannelInfo
import unnamed.OrderCancellationData
import unnamed.OrderCancelledChannelInfo
import unnamed.OrderConfirmedChannelInfo
import unnamed.OrderStatusChangedChannelInfo
import unnamed.PassengerComingChannelInfo
import unnamed.PassengerOnTheWayChannelInfo
import unnamed.PaymentChannelInfo
import unnamed.PendingOffer
import unnamed.RideDataStorageRepository
import unnamed.SoundEffects
import unnamed.SwitchToFreeChannelInfo
import unnamed.TimeFormatter
import unnamed.UpcomingOrderPending
import unnamed.UpcomingOrderPendingChannelInfo
import unnamed.UrgentFutureOrderChannelInfo

/**
 * Implements BackgroundHandler; its two lifecycle methods are annotated for ON_START and ON_STOP,
 * so they only run once this object is registered as a lifecycle observer.
 */
class BackgroundManager(
  private val context: Context,
  private val mediaRepository: MediaRepository,
  private val soundEffects: SoundEffects,
  private val notificationHelper: NotificationHelper,
  private val driverSharedPrefsModel: DriverSharedPrefsModel,
  private val rideDataStorageRepository: RideDataStorageRepository,
  private val analyticsManager: AnalyticsManager,
  private val featureHubRepository: FeatureHubRepository,
  private val offerEventsSender: OfferEventsSender,
) : BackgroundHandler {

  // region members

  private var notificationShown: Boolean = false
  /**
   * Read by most handlers to decide whether to notify; it is true from construction until the
   * first ON_START.
   */
  private var inBackground: Boolean = false
  /**
   * Nullable so that cancelAllNotifications can switch off alarm handling: once it is null,
   * scheduleAlarm and cancelAlarm return early and nothing in this class sets it again.
   */
  private var alarmManager: AlarmManager? = null
  // endregion

  // region representation

  init {
    // Starts in background mode, so events that arrive before the first ON_START are treated as
    // background events.
    inBackground = true

    val alarmManagerTemp = context.getSystemService(Context.ALARM_SERVICE)

    alarmManager = alarmManagerTemp as AlarmManager
  }

  /**
   * Created on first use and then reused, so the PendingIntent given to AlarmManager.set is the
   * same one later passed to cancel; it targets AlarmNotificationReceiver with request code 0 and
   * is immutable.
   */
  private val alarmIntentLazy: Lazy<PendingIntent> = lazy {
    PendingIntent.getBroadcast(
      context, 0,
      Intent(context, AlarmNotificationReceiver::class.java),
      PendingIntent.FLAG_IMMUTABLE
    )
  }

  // endregion

  // region lifecycle

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  @Suppress("unused")
  fun onMoveToForeground() {
    logger.info("Returning to foreground")

    // Cleared before anything else so that handlers running after this call treat the app as
    // visible.
    inBackground = false

    analyticsManager.trackAppMovedToForeground()

    // When ON_START arrives while the screen is off or the keyguard is up, existing notifications
    // and the pending alarm are left in place; they are cleared only on an unlocked return.
    if (!isDeviceLocked()) {
      clearNotificationState()
      cancelAlarm()
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  @Suppress("unused")
  fun onMoveToBackground() {
    logger.info("Moving to background")

    // Set before scheduling so that events arriving from now on are routed to notifications.
    inBackground = true

    analyticsManager.trackAppMovedToBackground()

    // Each ON_STOP re-arms the same PendingIntent, so the trigger time moves to the latest move to
    // background.
    scheduleAlarm()
  }

  // endregion

  // region functions

  override fun isDeviceLocked(): Boolean {
    // The device counts as locked if either check holds: screen off with no keyguard gives true,
    // screen on with keyguard gives true, and only screen on without keyguard gives false.
    val keyguardManager =
      context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    val isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode()

    val powerManager =
      context.getSystemService(Context.POWER_SERVICE) as PowerManager
    val isScreenOn = powerManager.isInteractive

    return !isScreenOn || isKeyguardLocked
  }

  override fun cancelAllNotifications() {
    // Cancels the notification ids 100, 102, 101, 105 and 103 one by one; other ids shown by this
    // class, such as 104 or 108, are not touched here.
    cancelStatusNotification()
    cancelOfferNotification()
    cancelPendingNotification()
    cancelDriverNotification()
    cancelIncomingNotification()
    // cancelAlarm must run before the manager is cleared, because it returns early on a null
    // manager and would leave the alarm set.
    cancelAlarm()

    alarmManager = null
  }

  override fun isInBackground(): Boolean = inBackground

  /**
   * Scans every running task and compares the class's canonical name with each task's base
   * activity name, ignoring case; the first match returns true, and any exception from the lookup
   * is swallowed and reported as false.
   */
  override fun isActivityRunning(activityClass: Class<*>): Boolean {
    val activityManager =
      context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    try {
      val tasks = activityManager.getRunningTasks(Integer.MAX_VALUE)
      if (tasks != null) for (task: ActivityManager.RunningTaskInfo in tasks) {
        if (activityClass.canonicalName.equals(
            task.baseActivity?.className,
            ignoreCase = true
          )
        ) return true
      }
    } catch (ignored: Exception) {
    }

    return false
  }

  /**
   * Only the top activity of the first task returned is checked, so an activity that is running
   * but covered by another gives false.
   */
  override fun isActivityOnTop(activityClass: Class<*>): Boolean {
    val activityManager =
      context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    try {
      // An empty list means no task is known, which is reported as false before indexing.
      val task = activityManager.getRunningTasks(1)

      if (task.isEmpty()) {
        return false
      }

      return activityClass.canonicalName.equals(
        task[0].topActivity?.className,
        ignoreCase = true
      )
    } catch (ignored: Exception) {
      return false
    }
  }

  /**
   * Each handled type casts the payload to the class it expects, so a payload of another class
   * throws ClassCastException; every handled branch acts only while in the background.
   */
  override fun handleSerializableNotification(
    notificationType: NotificationType,
    serializable: Serializable,
  ) {
    when (notificationType) {
      NotificationType.STREET_HAIL_MESSAGE -> if (inBackground) {
        handleStreetHail(serializable)
      }

      NotificationType.UPCOMING_ORDER_PENDING -> {
        if (inBackground) {
          sendUpcomingOrderPending(serializable as UpcomingOrderPending)
        }
      }

      // Customer-care events reuse the cancellation path, so both show or launch the same
      // cancellation screen and both may stop the accept-by-default service.
      NotificationType.CANCELLED, NotificationType.CUSTOMER_CARE -> {
        if (inBackground) {
          val data = serializable as OrderCancellationData
          sendOrderCancelled(data)

          stopOfferSoundIfAcceptByDefault()
        }
      }

      NotificationType.FUTURE_BOOKING_UPDATE -> {
        if (inBackground) {
          sendFutureBookingUpdate(serializable as OrderChangedMessage)
        }
      }

      else -> logger.info(
        "Called handleNotification with serializable and $notificationType " +
          "without handling it"
      )
    }
  }

  /**
   * Some branches act only in the background, while EXPIRED, COMPLETE, LOG_OUT, INCOMING_TRIP, the
   * drive-to types, PASSENGER_COMING, ALMOST_THERE and the last five types act regardless of
   * visibility; data is the message text for types that use it and may be null.
   */
  override fun handleStringNotification(
    notificationType: NotificationType,
    data: String?,
  ) {
    logger.debug("handleNotification type = {}", notificationType)

    when (notificationType) {
      NotificationType.ACCEPT_OFFER -> if (inBackground) {
        startAppInBackground()
      }

      NotificationType.PENDING -> if (inBackground) {
        handlePendingOffer()
      }

      NotificationType.ASSIGN_TO_OTHER_DRIVER -> if (inBackground) {
        sendAssignToOtherDriver()
      }

      // Shares sendPassengerOnTheWay with PASSENGER_COMING further down; the two differ in title
      // string, channel, and the background check.
      NotificationType.PASSENGER_ON_THE_WAY -> if (inBackground) {
        val title: String =
          context.getString(R.string.notifications_order_status_changed_title)
        sendPassengerOnTheWay(title, false)
      }

      NotificationType.DEPOSIT_CONFIRMED -> if (inBackground) {
        sendDepositConfirmed()
      }

      NotificationType.CONFIRMED -> {
        if (inBackground) {
          sendConfirmed(false)

          stopOfferSoundIfAcceptByDefault()
        }
      }

      NotificationType.UPCOMING_ORDER_CONFIRMED -> {
        if (inBackground) {
          sendConfirmed(true)
        }
      }

      NotificationType.WAITING, NotificationType.DRIVING -> if (inBackground) {
        sendOrderStatusChangedCc()
      }

      NotificationType.PAYMENT -> if (inBackground) {
        sendPayment()
      }

      // Runs even in the foreground so that an expired offer removes notification 101 and stops
      // the accept-by-default service.
      NotificationType.EXPIRED -> {
        cancelPendingNotification()
        stopOfferSoundIfAcceptByDefault()
      }

      NotificationType.COMPLETE -> {
        cancelPendingNotification()
        cancelStatusNotification()
      }

      NotificationType.LOG_OUT -> sendLogOut()

      // Also cancels the alarm and clears the alarm manager, so later moves to background schedule
      // nothing.
      NotificationType.LOG_OUT_FROM_SERVICE_NOTIFICATION -> cancelAllNotifications()

      NotificationType.IM_LATE -> if (inBackground) {
        sendImLate(data)
      }

      NotificationType.INCOMING_TRIP -> sendIncomingTrip()

      // All drive-to types go through sendDriveToPoint and differ only in body text and channel;
      // they share id 103, so each replaces the previous one.
      NotificationType.DRIVE_TO_DEPOT -> {
        sendDriveToPoint(
          context.getString(R.string.drive_to_checkpoint),
          DriveToCheckpointChannelInfo,
        )
      }

      NotificationType.DRIVE_TO_FLIP_POINT -> {
        sendDriveToPoint(
          context.getString(R.string.drive_to_flip_point),
          DriveToFlipPointChannelInfo,
        )
      }

      NotificationType.DRIVE_TO_PICKUP -> sendDriveToPoint(
        context.getString(R.string.drive_to_pickup),
        DriveToPickupChannelInfo,
      )

      NotificationType.DRIVE_TO_DROP_OFF -> sendDriveToPoint(
        context.getString(R.string.drive_to_dropoff),
        DriveToDropOffChannelInfo,
      )

      NotificationType.SWITCH_TO_FREE -> sendDriveToPoint(
        context.getString(R.string.trip_is_over),
        SwitchToFreeChannelInfo,
      )

      NotificationType.PASSENGER_COMING -> {
        val title = context.getString(R.string.trip_status_title)
        sendPassengerOnTheWay(title, true)
      }

      NotificationType.ALMOST_THERE -> sendAlmostThere()

      NotificationType.AUTO_TRANSITION_TO_BUSY -> if (inBackground) {
        sendAutoTransitionToBusy()
      }

      NotificationType.DRIVER_SWITCH_STATUS_REJECTED_BY_SERVER -> if (inBackground) {
        sendDriverSwitchRejected(data)
      }

      NotificationType.NEW_INTERCOM_MESSAGE -> sendNewIntercomMessage(data)

      NotificationType.CBP_CELEBRATION -> sendCbpCelebration(data)

      NotificationType.URGENT_FUTURE_ORDER -> sendUrgentFutureOrder()

      NotificationType.STOP_POINT_CHANGED -> sendStopPointChanged()

      NotificationType.DRIVER_NOT_MOVING_WARNING_NOTIFICATION ->
        sendDriverNotMovingWarning()

      NotificationType.DRIVER_NOT_MOVING_UN_ASSIGNED_NOTIFICATION ->
        sendDriverNotMovingUnassigned()

      else -> logger.info(
        "Called handleNotification with string and $notificationType " +
          "without handling it"
      )
    }
  }

  override fun sendDriverMessage(driverMessage: DriverMessage) {
    // notificationShown acts as a latch: after one driver message, later ones are dropped until
    // clearNotificationState or another reset clears it, and nothing is shown while the app is
    // visible.
    if (!inBackground || notificationShown) {
      return
    }

    var contentInfo: String? = null
    val intent: Intent
    val title: String?

    if (driverMessage.futureBookingOrderMessage != null) {
      // Requires futureBookingOrderDetails to be non-null whenever a future booking message is
      // present, otherwise the not-null assertion throws.
      intent = FutureBookingOrderDetailsActivity.createDetailsIntent(
        context,
        driverMessage.futureBookingOrderMessage.futureBookingOrderDetails!!
      )

      intent.putExtra(
        "Notication_type", NotificationType.FUTURE_BOOKING.name
      )

      // For future booking messages the message text becomes the title and the body stays null;
      // ordinary messages use a fixed title with the text as body.
      title = driverMessage.futureBookingOrderMessage.text

      analyticsManager.trackFutureBookingMessage(driverMessage.futureBookingOrderMessage.futureBookingOrderDetails)
    } else {
      intent = MainActivity.createIntent(context)

      intent.putExtra("Notication_type", NotificationType.DRIVER_MESSAGE.name)

      title = context.getString(R.string.notifications_message_title)
      contentInfo = driverMessage.text
    }

    // Uses id 102, the same id that cancelOfferNotification removes and that
    // sendAutoTransitionToBusy also uses, so either one replaces the other.
    notificationHelper.showNotification(
      102,
      MessageChannelInfo,
      title,
      contentInfo,
      intent
    )

    notificationShown = true
  }

  // endregion

  // region private functions

  /**
   * Sending an incoming trip to the status bar
   */
  private fun sendIncomingTrip() {
    // Clears every shown notification and resets the driver-message latch before posting, so only
    // the incoming trip remains.
    clearNotificationState()

    val intent = MainActivity.createIntent(context)

    intent.putExtra(
      "Notication_type", NotificationType.PENDING.name
    )

    notificationHelper.showNotification(
      103,
      IncomingTripChannelInfo,
      context.getString(R.string.incoming_trip_title),
      context.getString(R.string.incoming_trip_details),
      intent
    )
  }

  /**
   * [sendOrderCancelled] shows a notification when the device is locked,
   * otherwise opens the app
   */
  private fun sendOrderCancelled(cancellationData: OrderCancellationData) {
    // Removes the pending (101) and status (100) notifications first, so a cancelled order leaves
    // no stale offer or status entry.
    cancelPendingNotification()
    cancelStatusNotification()

    val intent = MainActivity.createHomeIntent(context)

    intent.putExtra("Notication_type", NotificationType.CANCELLED.name)
    intent.putExtra(
      "com.veldevia.driverbox.order_cancellation_data",
      cancellationData
    )

    // A locked device gets notification 100 carrying the cancellation data; an unlocked one has
    // the home screen launched directly with the same extras.
    if (isDeviceLocked()) {
      notificationHelper.showNotification(
        100,
        OrderCancelledChannelInfo,
        context.getString(R.string.notifications_order_status_changed_title),
        cancellationData.getCancellationMessage(),
        intent
      )
    } else {
      context.startActivity(intent)
    }
  }

  private fun startAppInBackground() {
    logger.info("startAppForPending in background")

    val homeIntent = MainActivity.createHomeIntent(context)
    // Brings the home screen up directly instead of posting a notification.
    context.startActivity(homeIntent)
  }

  private fun openAppForPending() {
    logger.info("startAppForPending in background")

    val homeIntent = MainActivity.createHomeIntent(context)
    // Launches the same home intent as startAppInBackground; handlePendingOffer calls it before
    // deciding whether a notification is also needed.
    context.startActivity(homeIntent)
  }

  /**
   * [sendNewIntercomMessage] will always show a notification
   */
  private fun sendNewIntercomMessage(data: String?) {
    // No background check or state clearing here; notification 116 is posted on every call, even
    // when data is null.
    val intent = MainActivity.createIntentWithOrigin(
      context,
      "MAIN_EXTRA_VALUE_ORIGIN_NEW_INTERCOM_MESSAGE"
    )

    val title = context.getString(R.string.notifications_message_title)
    notificationHelper.showNotification(
      116,
      MessageChannelInfo,
      title,
      data,
      intent
    )
  }

  /**
   * [sendCbpCelebration] shows a notification only when [data] is present
   */
  private fun sendCbpCelebration(data: String?) {
    // A null payload means no notification at all, so a celebration without text is dropped.
    if (data == null) return

    val notificationTitle: String =
      context.getString(R.string.notifications_message_title)

    notificationHelper.showNotification(
      110,
      CbpCelebrationChannelInfo,
      notificationTitle,
      data,
      CBPActivity.createCbpIntent(context)
    )
  }

  private fun sendLogOut() {
    logger.info("sendLogOutNotification")

    // Clears every other notification so the sign-out notice is the only one left.
    clearNotificationState()

    val intent = LauncherActivity.createLauncherIntent(context)
    intent.putExtra("Notication_type", NotificationType.LOG_OUT.name)

    notificationHelper.showNotification(
      104,
      LogOutChannelInfo,
      context.getString(R.string.notifications_message_title),
      context.getString(R.string.notifications_auto_sign_out_message),
      intent
    )
  }

  private fun cancelIncomingNotification() {
    notificationHelper.cancelNotification(103)
  }

  private fun cancelStatusNotification() {
    notificationHelper.cancelNotification(100)
  }

  private fun cancelDriverNotification() {
    notificationHelper.cancelNotification(105)
  }

  private fun getNotificationText(
    notifyMsg: String,
    order: Order,
  ): String = if (order.hasPromisedPerk()) {
    // When the order has a promised perk, the perk's media text replaces notifyMsg entirely, so
    // the ETA and address are dropped; the duration is divided by 60 with integer division, so 150
    // becomes 2 and 59 becomes 0.
    mediaRepository.getFormattedTextByKey(
      order.promisedPerk.notificationMessageMediaKey,
      formatPriorityExpirationTime(order.promisedPerk.durationPromised / 60)
    )
  } else {
    notifyMsg
  }

  /**
   * [sendDriverNotMovingUnassigned] will always show a notification
   */
  private fun sendDriverNotMovingUnassigned() {
    // Uses id 115, the same as sendDriverNotMovingWarning, so whichever runs last replaces the
    // other.
    clearNotificationState()

    val intent = MainActivity.createIntentWithOrigin(
      context,
      "MAIN_EXTRA_VALUE_ORIGIN_DRIVER_NOT_MOVING_UN_ASSIGNED_NOTIFICATION"
    )

    val title =
      context.getString(R.string.notifications_message_title)

    val textContent =
      mediaRepository.getTextByKey("driver.on_the_way_to_passenger.not_moving_to_pickup.notification_popup")

    notificationHelper.showNotification(
      115,
      MessageChannelInfo,
      title,
      textContent,
      intent
    )
  }

  /**
   * [sendDriverNotMovingWarning] will always show a notification
   */
  private fun sendDriverNotMovingWarning() {
    // Clears all notifications first, which also resets the driver-message latch.
    clearNotificationState()

    val intent = MainActivity.createIntentWithOrigin(
      context,
      "MAIN_EXTRA_VALUE_ORIGIN_DRIVER_NOT_MOVING_WARNING_NOTIFICATION"
    )

    val title =
      context.getString(R.string.notifications_message_title)

    val textContent =
      mediaRepository.getTextByKey("driver.on_the_way_to_passenger.not_moving_to_pickup.unassignment_popup")

    notificationHelper.showNotification(
      115,
      MessageChannelInfo,
      title,
      textContent,
      intent
    )
  }

  /**
   * [sendStopPointChanged] will always show a notification
   */
  private fun sendStopPointChanged() {
    // The body text comes from the media repository by key, so its wording is set outside this
    // class.
    clearNotificationState()

    val intent = MainActivity.createIntentWithOrigin(
      context,
      "MAIN_EXTRA_VALUE_ORIGIN_RIDE_DETAIS_UPDATED"
    )

    val content = mediaRepository.getTextByKey("driver.in_ride.changes_in_sp_order.push")
    val title = context.getString(R.string.notifications_message_title)

    notificationHelper.showNotification(
      114,
      MessageChannelInfo,
      title,
      content,
      intent
    )
  }

  private fun sendPayment() {
    // Posts under id 101, shared with the other order status notifications, so a payment update
    // replaces any of them.
    val intent = MainActivity.createIntent(context)

    intent.putExtra(
      "Notication_type", NotificationType.PAYMENT.name
    )

    notificationHelper.showNotification(
      101,
      PaymentChannelInfo,
      context.getString(R.string.notifications_order_status_changed_title),
      context.getString(R.string.notifications_order_payment_status_changed_message),
      intent
    )
  }

  private fun sendOrderStatusChangedCc() {
    // Used for both WAITING and DRIVING; the type extra is a fixed string rather than a
    // NotificationType name.
    val intent = MainActivity.createIntent(context)

    intent.putExtra("Notication_type", "ORDER_STATUS_CHANGED_CC")

    notificationHelper.showNotification(
      101,
      OrderStatusChangedChannelInfo,
      context.getString(R.string.notifications_order_status_changed_title),
      context.getString(R.string.notifications_order_status_changed_message),
      intent
    )
  }

  private fun sendConfirmed(isUpcoming: Boolean) {
    val intent = MainActivity.createIntent(context)

    intent.putExtra(
      "Notication_type", NotificationType.CONFIRMED.name
    )

    // Upcoming orders use a string resource, while the current order uses the media repository's
    // OfferAccepted text.
    val message: String =
      if (isUpcoming) {
        context.getString(R.string.cong_next_job)
      } else {
        mediaRepository.getMediaText(MediaTexts.OfferAccepted)
      }

    notificationHelper.showNotification(
      101,
      OrderConfirmedChannelInfo,
      context.getString(R.string.notifications_order_status_changed_title),
      message,
      intent
    )
  }

  /**
   * The body is always the arrival string; only the title and channel vary, with isComing choosing
   * the passenger-coming channel.
   */
  private fun sendPassengerOnTheWay(
    title: String?, isComing: Boolean,
  ) {
    val intent = MainActivity.createIntent(context)

    intent.putExtra(
      "Notication_type", NotificationType.PASSENGER_ON_THE_WAY.name
    )

    notificationHelper.showNotification(
      101,
      if (isComing) PassengerComingChannelInfo else PassengerOnTheWayChannelInfo,
      title,
      context.getString(R.string.passenger_response_taxi_arrival),
      intent
    )
  }

  /**
   * Public, unlike most senders; clears every shown notification before posting id 112, which
   * opens the deposit balance screen.
   */
  fun sendDepositConfirmed() {
    clearNotificationState()

    val intent = DepositBalanceActivity.createDepositBalanceIntent(context)

    notificationHelper.showNotification(
      112,
      DepositConfirmedChannelInfo,
      context.getString(R.string.deposit_confirmed_title),
      context.getString(R.string.deposit_confirmed_details),
      intent
    )
  }

  /**
   * [sendUrgentFutureOrder] will always show a notification
   */
  private fun sendUrgentFutureOrder() {
    // No state is cleared here; title and body both come from media keys and the tap opens the
    // future booking screen.
    notificationHelper.showNotification(
      113,
      UrgentFutureOrderChannelInfo,
      mediaRepository.getTextByKey("driver.future_order.suggested_orders.urgent"),
      mediaRepository.getTextByKey("driver.future_order.urgent_fo_popup.body_text"),
      FutureBookingActivity.createFutureBookingIntent(context)
    )
  }

  private fun sendDriveToPoint(text: String, channelInfoData: NotificationChannelInfo) {
    // Clears all notifications so the trip update is the only one shown.
    clearNotificationState()
    val intent = MainActivity.createIntent(context)

    intent.putExtra("Notication_type", NotificationType.DRIVE_TO_DEPOT.name)

    notificationHelper.showNotification(
      103,
      channelInfoData,
      context.getString(R.string.trip_update_title),
      text,
      intent
    )
  }

  private fun sendAlmostThere() {
    // Same shape as sendDriveToPoint with its own title, text and channel, and the same id 103.
    clearNotificationState()
    val intent = MainActivity.createIntent(context)

    intent.putExtra(
      "Notication_type", NotificationType.DRIVE_TO_DEPOT.name
    )

    notificationHelper.showNotification(
      103,
      AlmostThereChannelInfo,
      context.getString(R.string.trip_notification_title),
      context.getString(R.string.about_to_arrive),
      intent
    )
  }

  private fun sendIncomingNotification() {
    logger.info("sendIncomingNotification")
    val offer: PendingOffer? = getPendingOffer()
    // Returns silently when no pending offer is stored, or on the next check when the offer has no
    // order, so nothing is posted in either case.
    if (offer == null) {
      return
    }

    val order = offer.getOrder()
    if (order == null) {
      return
    }
    var inString = ""
    val estimatedTimeArrival = offer.getEstimatedTimeArrival()
    // With an ETA duration the body gets a prefix of formatted minutes, a space, the short minutes
    // string and a comma; for example 5 minutes gives "5 min, " followed by the pickup address,
    // with the unit text coming from resources.
    if (estimatedTimeArrival != null) {
      if (estimatedTimeArrival.hasDuration()) {
        inString = (TimeFormatter.formatMinutes(estimatedTimeArrival.getDuration())
          + " "
          + context.getString(R.string.minutes_shorten)
          + ", ")
      }
    }

    val intent = OfferActivity.createOfferIntent(
      context,
      OfferActivity.OFFER_MODE_PENDING,
      true,
      false
    )

    intent.putExtra(
      "Notication_type", NotificationType.PENDING.name
    )

    // getDefaultOfferType asserts that system settings exist, so this throws when they are
    // missing, unlike isAcceptByDefaultEnabled, which falls back to false.
    notificationHelper.showNotification(
      103,
      getDefaultOfferType(),
      context.getString(R.string.notifications_incoming_order_title),
      getNotificationText(
        inString + order.getPickupLocation().getAddress(), order
      ),
      intent
    )
  }

  private fun clearNotificationState() {
    // Removes every notification this helper shows, not only the ones with ids used here, and
    // reopens the driver-message latch.
    notificationHelper.cancelAll()
    notificationShown = false
  }

  private fun getPendingOffer(): PendingOffer? =
    rideDataStorageRepository.loadPendingOffer()

  private fun getDefaultOfferType(): NotificationChannelInfo {
    // Requires system settings to be loaded; the not-null assertion throws otherwise.
    val systemSettings: SystemSettings = DataManager.getInstance().systemSetting!!

    return if (systemSettings.enableOfferAcceptByDefault) {
      AcceptByDefaultChannelInfo
    } else {
      IncomingTripChannelInfo
    }
  }

  private fun handlePendingOffer() {
    // Reads the pending state and saves it through savePendingState before setPendingState resets
    // it to false.
    val pendingState: Boolean = driverSharedPrefsModel.getPendingState()
    driverSharedPrefsModel.savePendingState(pendingState)
    driverSharedPrefsModel.setPendingState(false)

    // The stored flag and the home launch happen first on every pending offer; the notification
    // below is only an addition.
    AppPreferences.setPendingOfferReceived(context, true)

    openAppForPending()

    // True from API 29 upward, where the overlay permission is also checked.
    val isGreaterThanApi28: Boolean =
      Build.VERSION.SDK_INT > Build.VERSION_CODES.P

    val isScreenOffOrLocked: Boolean = isDeviceLocked()

    // Notify when the screen is off or locked, or when the app may not draw over other apps
    if (isScreenOffOrLocked || (isGreaterThanApi28 && !Settings.canDrawOverlays(context))) {
      logger.debug("handlePendingOffer ScreenOffOrLocked")

      sendIncomingNotification()

      // Reloads the offer so the shown event is sent only when an order exists, the same condition
      // sendIncomingNotification needs to post.
      val offer = getPendingOffer()
      if (offer?.getOrder() != null) {
        offerEventsSender.sendOfferNotificationShown()
      }
    }
  }

  /**
   * Launches the invite screen in all cases, and additionally stops sound effects when the device
   * is locked.
   */
  private fun handleStreetHail(data: Serializable) {
    sendStreetHailInvite(data)

    if (isDeviceLocked()) {
      stopSound()
    }
  }

  private fun sendStreetHailInvite(data: Serializable) {
    val intent = MainActivity.createHomeIntent(context)

    intent.putExtra("Notication_type", NotificationType.STREET_HAIL_MESSAGE.name)
    // The invite payload is passed through unchanged as an intent extra, so it must stay
    // Serializable.
    intent.putExtra("com.veldevia.dbx.android.street_hail_new_invite.action", data)

    context.startActivity(intent)
  }

  private fun stopOfferSoundIfAcceptByDefault() {
    // Stops the service only when system settings enable accept-by-default; missing settings count
    // as disabled.
    if (isAcceptByDefaultEnabled()) {
      stopAcceptByDefaultService()
    }
  }

  private fun sendFutureBookingUpdate(data: OrderChangedMessage) {
    val intent = MainActivity.createHomeIntent(context)

    intent.putExtra(
      "Notication_type", NotificationType.FUTURE_BOOKING_UPDATE.name
    )

    intent.putExtra("future_booking_order_id", data.getOrderId())

    intent.putExtra(
      "FUTURE_BOOKING_CHANGE_MSG", data.getMessage()
    )

    intent.putExtra(
      "future_booking_change_msg_timeout", data.getTimeoutSeconds()
    )

    // The order id is the notification id, so each order gets its own entry and a second change to
    // the same order replaces the first.
    notificationHelper.showNotification(
      data.getOrderId(),
      FutureBookingUpdateChannelInfo,
      context.getString(R.string.future_booking_order_changed),
      data.getMessage(),
      intent
    )

    analyticsManager.trackFutureBookingChanged(data.getOrderId(), data.getMessage())
  }

  private fun sendAutoTransitionToBusy() {
    cancelPendingNotification()
    // The flag is stored before the notification is built, so other code can see the transition
    // even if posting fails.
    AppPreferences.setAutoTransitionedToBusy(context, true)

    val intent = MainActivity.createIntent(context)

    intent.putExtra(
      "Notication_type", NotificationType.AUTO_TRANSITION_TO_BUSY.name
    )

    notificationHelper.showNotification(
      102,
      AutoTransitionToBusyChannelInfo,
      context.getString(R.string.notifications_message_title),
      mediaRepository.getMediaText(MediaTexts.OfferIgnoreToBusy),
      intent
    )

    // Sets the latch, so sendDriverMessage stays silent until notifications are cleared again.
    notificationShown = true
  }

  fun cancelPendingNotification() {
    notificationHelper.cancelNotification(101)
  }

  fun cancelOfferNotification() {
    notificationHelper.cancelNotification(102)
  }

  fun sendUpcomingOrderPending(offer: UpcomingOrderPending) {
    // The order is read before anything is cleared, so a failing lookup leaves existing
    // notifications untouched.
    val order: Order = offer.getOffer().getOrder()

    clearNotificationState()

    val intent: Intent = OfferActivity.createOfferIntent(
      context,
      offer.getOfferMode(),
      true, false
    )

    // Uses id 105, which cancelDriverNotification removes, with an empty title; the body is the
    // primary pickup address unless a promised perk replaces it.
    notificationHelper.showNotification(
      105,
      UpcomingOrderPendingChannelInfo,
      "",
      getNotificationText(
        order.getPickupLocation().getPrimaryAddress(),
        order
      ),
      intent
    )

    // Reported on every call, because this method always posts.
    offerEventsSender.sendOfferNotificationShown()
  }

  fun isAcceptByDefaultEnabled(): Boolean {
    // Missing settings fall back to false instead of throwing.
    val systemSettings: SystemSettings? = DataManager.getInstance().systemSetting
    return systemSettings?.enableOfferAcceptByDefault ?: false
  }

  private fun stopSound() {
    soundEffects.stopPlaying()
  }

  private fun stopAcceptByDefaultService() {
    logger.debug("stopOfferSound")

    val applicationContext: Context = context.applicationContext
    // Uses the application context for both the intent and startService so the request does not
    // depend on the lifetime of this context; the stop action comes from the service itself.
    val stopIntent = Intent(applicationContext, AcceptByDefaultService::class.java).apply {
      action = AcceptByDefaultService.getStopAction()
    }

    applicationContext.startService(stopIntent)
  }

  private fun getBackgroundAlarmDelay(): Long {
    val systemSettings: SystemSettings? = DataManager.getInstance().systemSetting
    // Falls back to 30 minutes when the setting is missing or zero
    var delayMinutes = 30L
    if (systemSettings != null) {
      val configuredMinutes: Long = systemSettings.activeInBackgroundMinutes
      if (configuredMinutes != 0L) {
        delayMinutes = configuredMinutes
      }
    }
    return 60000 * delayMinutes
  }

  private fun scheduleAlarm() {
    // Does nothing once cancelAllNotifications has cleared the manager.
    val alarmManager = alarmManager ?: return

    val alarmTriggerTime: Long = getBackgroundAlarmDelay()
    logger.info("setAlarm to {}", alarmTriggerTime)

    // ELAPSED_REALTIME_WAKEUP counts from boot time including sleep and wakes the device when due;
    // set() lets newer Android versions deliver the alarm later than requested.
    alarmManager.set(
      AlarmManager.ELAPSED_REALTIME_WAKEUP,
      SystemClock.elapsedRealtime() + alarmTriggerTime,
      getAlarmIntent()
    )
  }

  private fun formatPriorityExpirationTime(priorityDuration: Int): String {
    // The count both picks the plural form and fills the format argument, so 1 and 2 can produce
    // different wording.
    return context.resources.getQuantityString(
      R.plurals.driver_priority_expiration_time,
      priorityDuration, priorityDuration
    )
  }

  private fun getAlarmIntent(): PendingIntent {
    // Always returns the single lazily created PendingIntent, which lets cancel match the alarm
    // set earlier.
    val alarmIntent = alarmIntentLazy.value
    return alarmIntent
  }

  private fun cancelAlarm() {
    val alarmManager = alarmManager ?: return

    logger.info("cancelAlarm, alarmManager = {}", alarmManager)

    // Cancelling removes any alarm set with this PendingIntent; with none set, nothing changes.
    alarmManager.cancel(getAlarmIntent())
  }

  /**
   * [sendAssignToOtherDriver] shows a notification when the device is locked,
   * otherwise opens the app
   */
  private fun sendAssignToOtherDriver() {
    val intent = MainActivity.createHomeIntent(context)

    intent.putExtra(
      "Notication_type", NotificationType.ASSIGN_TO_OTHER_DRIVER.name
    )

    // Same split as sendOrderCancelled: notify on a locked device, otherwise launch the home
    // screen directly.
    if (isDeviceLocked()) {
      notificationHelper.showNotification(
        101,
        OfferWithdrawnChannelInfo,
        context.getString(R.string.notifications_message_title),
        mediaRepository.getMediaText(MediaTexts.OfferWithdrawn),
        intent
      )
    } else {
      context.startActivity(intent)
    }
  }

  /**
   * [sendImLate] will always show a notification
   */
  private fun sendImLate(data: String?) {
    val intent = MainActivity.createIntent(context)

    intent.putExtra("Notication_type", NotificationType.IM_LATE.name)

    // data becomes the body unchanged, so a null payload gives a notification with no body text.
    notificationHelper.showNotification(
      101,
      ImLateChannelInfo,
      context.getString(R.string.notifications_order_status_changed_title),
      data,
      intent
    )
  }

  /**
   * [sendDriverSwitchRejected] will always show a notification
   */
  private fun sendDriverSwitchRejected(data: String?) {
    // Clears everything first, then posts id 108, which opens the home screen; no type extra is
    // added.
    clearNotificationState()

    val intent = MainActivity.createHomeIntent(context)

    notificationHelper.showNotification(
      108,
      MessageChannelInfo,
      context.getString(R.string.notifications_message_title),
      data,
      intent
    )
  }

  // endregion

  companion object {
    /**
     * One logger is shared by all instances; its category is this class.
     */
    private val logger: Logger =
      LoggerFactory.getLogger(BackgroundManager::class.java)
  }
}
