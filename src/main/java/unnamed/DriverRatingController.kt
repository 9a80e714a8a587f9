/*
 * Declares the driver-rating contract: rating data as LiveData, a stream of star counts as an
 * Observable, and the dismiss, retry and submit actions.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.veldevia.dbx_lib.model.DriverRating
import io.reactivex.rxjava3.core.Observable as Observable2

interface DriverRatingController {
    fun getDriverRatingData(): LiveData<DriverRating>

    fun getStarsFlow(): Observable2<Int>

    fun onDismiss()

    fun onRetry()

    fun onSubmit()
}

/** The driver's rating, as the stats screen reads it. */
val DriverRatingController.driverRatingData: LiveData<DriverRating>
    get() = getDriverRatingData()
