package unnamed

import com.veldevia.dbx_lib.model.DriverRating

/**
 * Exposes the driver rating data and star count, plus dismiss, retry and submit actions.
 */
interface DriverRatingController {
    fun getDriverRatingData(): androidx.lifecycle.n<DriverRating>

    fun getStarsFlow(): Observable2<Int>

    fun onDismiss()

    fun onRetry()

    fun onSubmit()
}
