/*
 * Defines the driver home screen contract: commands that close, refresh or reset the screen, show
 * orders and promotions and move the driver location, plus observe methods. Each observe method
 * pairs a lifecycle owner with a callback for one payload type, so the screen's listeners are
 * registered through one uniform shape.
 */
package unnamed

import android.location.Location
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.ui.custom_view.FeatureModeIndicatorsView
import com.veldevia.dbx_lib.enums.BusyScreenVariant
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation
import androidx.lifecycle.LifecycleOwner as LifecycleHolder

interface DriverHomeView {
    fun closeScreen()
    fun showBusyScreen(busyScreenVariant: BusyScreenVariant)
    fun refreshScreen()
    fun setDriverStatus(driverStatus: Driver.DriverStatus)
    /**
     * Callbacks typed (Unit) -> Unit carry no data and only signal that something happened, as
     * with observeRefresh, observePromoCountChanges and observeDismiss.
     */
    fun observeRefresh(lifecycleOwner: LifecycleHolder, observer: (Unit) -> Unit)
    fun observeIndicators(lifecycleOwner: LifecycleHolder, observer: (FeatureModeIndicatorsView.State) -> Unit)
    fun setNightMode(isNightModeEnabled: Boolean)
    fun observeEvents(
        lifecycleOwner: LifecycleHolder,
        observer: (DriverMapViewModel.GpsDisruptionData) -> Unit
    )
    fun observeRides(
        lifecycleOwner: LifecycleHolder,
        observer: (List<BoostPolygonResult>) -> Unit
    )
    fun observePromotions(lifecycleOwner: LifecycleHolder, observer: (ConditionalPromotion) -> Unit)
    fun showPromotion(promotion: ConditionalPromotion)
    fun showPromotionDetails(promotion: ConditionalPromotion, isMultiPromos: Boolean)
    fun canShowPromotions(): Boolean
    fun isPromoVisible(): Boolean
    fun observeDialogs(lifecycleOwner: LifecycleHolder, observer: (DBXDialogItem) -> Unit)
    fun setActivePromoCount(numActivePromos: Int)
    /**
     * showOrder accepts null, so callers can pass an absent order.
     */
    fun showOrder(order: Order?)
    fun resetPromotions()
    fun startTracking()
    fun hideDetails()
    fun hideLoading()
    fun observeLocations(lifecycleOwner: LifecycleHolder, observer: (List<TitledLocation>) -> Unit)
    fun dismissDialog()
    fun observePromoCountChanges(lifecycleOwner: LifecycleHolder, observer: (Unit) -> Unit)
    fun resetState()
    fun removePromotion(promotion: ConditionalPromotion)
    fun clearPromotions()
    fun observeDismiss(lifecycleOwner: LifecycleHolder, observer: (Unit) -> Unit)
    fun observeAvailability(lifecycleOwner: LifecycleHolder, observer: (Boolean) -> Unit)
    fun updateLocation(newLocation: Location, isInRide: Boolean)
    fun isDriverOnline(): Boolean
    fun clearRoute()
    /**
     * observePromotionList delivers whole lists, while observePromotions delivers one
     * ConditionalPromotion per callback.
     */
    fun observePromotionList(lifecycleOwner: LifecycleHolder, observer: (List<ConditionalPromotion>) -> Unit)
}
