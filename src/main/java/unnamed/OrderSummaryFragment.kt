/*
 * Builds the driver actions panel under the order summary title, using the view model shared
 * across the activity. It has no complete button, its rows do nothing when tapped, and it lists
 * every action unfiltered.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The summary of the courier's orders: every action with its state.
 */
class OrderSummaryFragment : Fragment() {
    private val viewModel by activityViewModel<DriverActionsViewModel>()

    /**
     * The null button leaves out the complete button, and the pick lambda ignores the current
     * action, so every action is listed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        actionsPanel(viewModel, getString(R.string.driver_actions_order_summary), null) { actions, _ -> actions }

    companion object {
        const val TAG = "OrderSummaryFragment"

        @JvmStatic
        fun newInstance() = OrderSummaryFragment()
    }
}
