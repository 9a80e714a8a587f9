/*
 * Builds the driver's priority quick-action menu entry from the cached driver info. The icon,
 * title and subtitle are chosen by the priority's type and limit. createMenuItem calls three
 * private getters, and each one reads driverInfoSharedPref again, so together they describe the
 * state at the moment the item is built. When driver info or its priority is null, every getter
 * falls back to the "off" icon or the regular/off text. Strings come from mediaRepository by key,
 * and the remaining-hours count is formatted through an Android plurals resource.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.transport.DriverPriorityType
import com.veldevia.dbx_lib.transport.PriorityLimitType
import unnamed.PriorityMenuContract as PlanRideContract
import unnamed.QuickAction as MenuItem

internal class DriverPriorityMenuProvider(
    private val context: Context,
    private val driverInfoSharedPref: DriverInfoSharedPref,
    private val mediaRepository: MediaRepository2,
    private val featureHubRepository: FeatureHubRepository
) : PlanRideContract {

    /**
     * The item is built from the values current at this moment, so the subtitle countdown is fixed
     * when the item is built. The caller must create a new item to refresh it. The enabled flag
     * comes from the shared pref, separate from the feature flag.
     */
    override fun createMenuItem(action: Runnable): MenuItem {
        return MenuItem.Builder()
            .icon(getPriorityIcon())
            .action(action)
            .title(getPriorityName())
            .subtitle(getPriorityStatusText())
            .enabled(driverInfoSharedPref.isPriorityEnabled())
            .build()
    }

    override fun isPriorityFeatureEnabled(): Boolean = featureHubRepository.isPriorityFeatureEnabled()

    /**
     * SUPER_PRIORITY is checked first because any type value greater than NONE's would otherwise
     * also match the regular icon. Null info or a null priority drops through the elvis to the off
     * icon.
     */
    private fun getPriorityIcon(): Int {
        return (driverInfoSharedPref.getDriverInfo()?.getPriority()?.let {
            if (it.getPriorityType() == DriverPriorityType.SUPER_PRIORITY.getValue()) {
                R.drawable.ic_super_priority_menu
            } else {
                if (it.getPriorityType() > DriverPriorityType.NONE.getValue()) {
                    R.drawable.ic_priority_menu
                } else R.drawable.ic_bottom_sheet_priority_off
            }
        }) ?: R.drawable.ic_bottom_sheet_priority_off
    }

    private fun getPriorityStatusText(): String? {
        return driverInfoSharedPref.getDriverInfo()?.getPriority()?.run {
            if (getPriorityType() > DriverPriorityType.NONE.getValue()) {
                if (getLimitType() == PriorityLimitType.TIME.getValue()) {
                    // getExpirationTime() is multiplied by 1000 before being compared with
                    // currentTimeMillis, so it is treated as seconds. For example, an expiry 3 h
                    // 20 min ahead gives 12,000,000 ms, and integer division gives 3 hours.
                    val tillTimeMills: Long = getExpirationTime() * 1000 - System.currentTimeMillis()
                    val tillTimeHours: Long = tillTimeMills / (1000 * 60 * 60)
                    // Anything under a full hour, including an expiry already in the past (0 or
                    // negative after truncation), takes the less-than-an-hour text. Only whole
                    // hours of 1 or more are passed as the plural count.
                    if (tillTimeHours >= 1) {
                        mediaRepository.getString(
                            "driver.mode_controller.priority_on_expiration_more_than_in_hour",
                            context.resources.getQuantityString(
                                R.plurals.driver_priority_expiration_time,
                                tillTimeHours.toInt(),
                                tillTimeHours
                            )
                        )
                    } else {
                        mediaRepository.getString("driver.mode_controller.priority_on_expiration_less_than_in_hour")
                    }
                } else {
                    // Priority limits that are not TIME-based show a plain "on" text with no
                    // countdown.
                    mediaRepository.getString("driver.mode_controller.priority_on")
                }
            } else {
                mediaRepository.getString("driver.mode_controller.priority_off")
            }
        } ?: mediaRepository.getString("driver.mode_controller.priority_off")
    }

    /**
     * The title differs only for SUPER_PRIORITY. Every other type, and missing info, gets the
     * regular priority name.
     */
    private fun getPriorityName(): String? {
        return driverInfoSharedPref.getDriverInfo()?.getPriority()?.run {
            if (getPriorityType() == DriverPriorityType.SUPER_PRIORITY.getValue()) {
                mediaRepository.getString("driver.mode_controller.super_priority_name")
            } else {
                mediaRepository.getString("driver.mode_controller.priority_name")
            }
        } ?: mediaRepository.getString("driver.mode_controller.priority_name")
    }
}
