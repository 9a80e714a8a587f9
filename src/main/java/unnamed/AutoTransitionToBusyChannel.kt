/*
 * Declares the notification channel for auto transition to busy, with null as its third argument.
 */
package unnamed

import com.veldevia.dbx.android.R

object AutoTransitionToBusyChannel : ChannelDescriptor(
        "com.veldevia.notificationChannel.AutoTransitionToBusy",
        R.string.notification_auto_transition_to_busy,
        null)
