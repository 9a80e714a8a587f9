package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The panel of a drive or walk to the next place; the driver tells the arrival there.
 */
class TripPanelFragment : Fragment() {
    private val viewModel by activityViewModel<DriverActionsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        actionsPanel(viewModel, getString(R.string.driver_actions_trip), getString(R.string.driver_actions_arrived)) { _, current -> listOfNotNull(current) }

    companion object {
        const val TAG = "TripPanelFragment"

        @JvmStatic
        fun newInstance() = TripPanelFragment()
    }
}
