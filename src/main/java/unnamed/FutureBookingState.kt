package unnamed

import com.veldevia.dbx_lib.model.AreaFilter
import com.veldevia.dbx_lib.model.Driver

/**
 * Settings of the future booking screens, read once from the system settings, the driver and the
 * assets (FutureOrdersManager.getFutureBookingState).
 */
data class FutureBookingState(
    val hideHouseNumberOnList: Boolean,
    val showDestinationOnList: Boolean,
    val currencySymbol: String,
    val regionId: Int,
    val isEnableLocation: Boolean,
    val isShowFutureBookingEnabled: Boolean,
    val isRideTypeShowFlag: Boolean,
    val isZoneLimitEnabled: Boolean,
    val isHelpCenterEnabled: Boolean,
    val areasFilter: List<AreaFilter>?,
    val maxHoursToShowOrder: Int,
    val rankingLimitViewType: Driver.FutureBookingRankingLimitViewType?,
    val rankLimitExceedPopupText: String?,
    val zoneLimitExceedPopupText: String?,
    val isCbpEnabled: Boolean = false,
) {
    /** Ranking limits apply when the driver has a ranking view type. */
    fun isRankingEnabled(): Boolean = rankingLimitViewType != null

    /** The area filters can be used only when the settings offer areas. */
    fun isFilteringEnabled(): Boolean = !areasFilter.isNullOrEmpty()
}
