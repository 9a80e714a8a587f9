/*
 * Defines the push notification permission screen as one fixed PermissionScreen, with an
 * animation, title, description and app settings texts, and no follow-up help.
 */
package unnamed

import com.veldevia.dbx.android.R

internal object NotificationPermissionScreen : PermissionScreen(
    animation = ImageResource(R.raw.push_notification_animation, true),
    titleRes = R.string.permissions_screen_notification_permissions_title,
    descriptionResId = R.string.permissions_screen_notification_permissions_description,
    settingsButtonResId = R.string.permissions_screen_permissions_app_settings_button_text,
    settingsDescrResId = R.string.permissions_screen_notification_permissions_app_settings_description_extra,
    isPushNotification = true,
    afterHelp = null
)
