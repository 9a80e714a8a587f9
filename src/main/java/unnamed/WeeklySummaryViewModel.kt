package unnamed

import android.app.Application
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState

/**
 * The weekly earnings screen's view model: only the state its Compose root draws; the presenter
 * (EarningsWeeklySummaryPresenter) drives the rest.
 */
class WeeklySummaryViewModel(application: Application) : BaseStateViewModel<AlignedRiderState>(application) {

    override fun createInitialState(): AlignedRiderState = AlignedRiderState()

    fun composeState(): AlignedRiderState = currentState()
}
