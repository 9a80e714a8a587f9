package unnamed

import android.content.Intent
import com.veldevia.dbx_lib.model.CancellationReason

/**
 * The cancellation reasons screen as its presenter drives it.
 */
interface CancellationReasonsView {
    fun showCancelling()

    fun finishWithResult(returnIntent: Intent, success: Boolean)

    fun showDriverReasons(cancellationReasons: List<CancellationReason>)

    fun showGenericError()
}
