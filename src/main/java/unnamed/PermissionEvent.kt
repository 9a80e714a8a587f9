package unnamed

import android.Manifest
import com.veldevia.dbx.android.R

/**
 * A page of the permissions screen, as PermissionViewModel sends it. Its primary button asks the
 * system (LocationEvent), opens the app's settings (AlertEvent) or the draw-over-apps settings
 * (BackgroundPermissionScreen, NotificationPermissionScreen sent as they are).
 */
abstract class PermissionEvent : PermissionViewState {
    companion object {
        /** A permission not asked for yet: its page with the button that asks the system, and skip. */
        fun forNewRequest(permission: String): PermissionEvent = LocationEvent(screenOf(permission))

        /** A permission the driver skipped, or one the system no longer asks for: its page opens the app's settings. */
        fun forRepeatedRequest(permission: String): PermissionEvent = AlertEvent(screenOf(permission))

        private fun screenOf(permission: String): PermissionScreen =
            if (permission == Manifest.permission.POST_NOTIFICATIONS) NotificationPermissionScreen else LocationPermissionScreen
    }
}

/**
 * One permission's page: picture, title, description, and the settings button and note it shows
 * once the driver has been asked (isPushNotification and afterHelp are read by no page here).
 */
abstract class PermissionScreen(
    animation: ImageResource,
    override val titleRes: Int,
    descriptionResId: Int,
    settingsButtonResId: Int,
    settingsDescrResId: Int,
    isPushNotification: Boolean,
    afterHelp: PermissionScreen?
) : PermissionEvent() {
    override val image = animation
    override val descriptionRes = descriptionResId
    override val buttonTextRes = settingsButtonResId
    override val descriptionExtraRes: Int? = settingsDescrResId
    override val isSkipVisible = false
}

/** A permission's page before the driver is asked: the button asks the system, and skip shows. */
class LocationEvent(screen: PermissionScreen) : PermissionEvent(), PermissionViewState by screen {
    override val buttonTextRes = R.string.permissions_screen_allow_button_text
    override val descriptionExtraRes: Int? = null
    override val isSkipVisible = true
}

/** The view model asks the system on both names; the pages hold one such event. */
typealias LocationSettingsEvent = LocationEvent

/** A page whose button opens the app's settings: a permission asked before, or (Default) drawing over other apps. */
open class AlertEvent(screen: PermissionScreen) : PermissionEvent(), PermissionViewState by screen {
    object Default : AlertEvent(BackgroundPermissionScreen)
}

internal object LocationPermissionScreen : PermissionScreen(
    animation = ImageResource(R.drawable.permissions_screen_image),
    titleRes = R.string.permissions_screen_location_permissions_title,
    descriptionResId = R.string.permissions_screen_location_permissions_description,
    settingsButtonResId = R.string.permissions_screen_permissions_app_settings_button_text,
    settingsDescrResId = R.string.permissions_screen_location_permissions_app_settings_description_extra,
    isPushNotification = false,
    afterHelp = null
)

/** Drawing over other apps, which shows offers while the app is in the background. */
internal object BackgroundPermissionScreen : PermissionScreen(
    animation = ImageResource(R.drawable.permissions_screen_image),
    titleRes = R.string.permissions_screen_overlay_permissions_title,
    descriptionResId = R.string.permissions_screen_overlay_permissions_description,
    settingsButtonResId = R.string.permissions_screen_permissions_app_settings_button_text,
    settingsDescrResId = R.string.permissions_screen_overlay_permissions_app_settings_description_extra,
    isPushNotification = false,
    afterHelp = null
)
