/*
 * Shows the courier's assigned actions through the shared actionsPanel builder, keeping only the
 * actions that are not yet done.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torvero.delivery.data.action.common.ActionState
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The orders assigned to the courier: the actions still to do.
 */
class AssignedOrdersFragment : Fragment() {
    /**
     * The view model is scoped to the activity, so sibling fragments share the same actions.
     */
    private val viewModel by activityViewModel<DriverActionsViewModel>()

    /**
     * The filter drops actions whose state is DONE; the second lambda argument is ignored.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        actionsPanel(viewModel, getString(R.string.driver_actions_assigned), null) { actions, _ -> actions.filter { it.state != ActionState.DONE } }

    companion object {
        const val TAG = "AssignedOrdersFragment"

        @JvmStatic
        fun newInstance() = AssignedOrdersFragment()
    }
}
