package unnamed

import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.core.Observable

/** The future orders sheet's rows by section tag, the taps on them, and their binding to the preferences (written from FutureBookingSheetPresenter). */
interface BottomSheetSectionHolder {
    fun getSection(tag: String): ArrayList<ActionItem>

    fun getSelectionStream(): Observable<BottomSheetItemType>

    fun bind(driverPreferences: DriverFutureBookingPreferences, isShowDestination: Boolean)
}
