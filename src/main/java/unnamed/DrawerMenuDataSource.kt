/*
 * A contract only: counts that change over time come as RxJava Observables to subscribe to, while
 * the item list, future-booking count, driver and settings are read as current values, and the
 * remaining methods are one-off checks or actions.
 */
package unnamed

import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import io.reactivex.rxjava3.core.Observable

/** The drawer's data: its items, badge counts, the driver and settings, and sign-out. */
interface DrawerMenuDataSource {
    val promotionCount: Observable<Int>
    val drawerItems: ArrayList<DrawerNavigationItem>
    val futureBookingCount: Int
    val driver: Driver
    /**
     * Unlike the other count streams, its emitted values may be null.
     */
    val unreadIntercomCount: Observable<Int?>
    val brazeCount: Observable<Int>
    val systemSettings: SystemSettings

    fun logout(logoutReason: AuthenticationUtils.LogoutReason)
    fun isNetworkAvailable(): Boolean
    fun refreshBrazeCampaigns(fromCache: Boolean)
    fun isAirportZoneEnabled(): Boolean
    fun isContactUsEnabled(): Boolean
    fun isFutureBookingAvailable(): Boolean
    fun isExternalUrl(url: String): Boolean
}
