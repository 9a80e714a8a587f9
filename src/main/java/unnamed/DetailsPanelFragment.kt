package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The panel of an action at the place (collect, deliver, return or charge), done by its button.
 */
class DetailsPanelFragment : Fragment() {
    private val viewModel by activityViewModel<DriverActionsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        actionsPanel(viewModel, getString(R.string.driver_actions_details), getString(R.string.driver_actions_done)) { _, current -> listOfNotNull(current) }

    companion object {
        const val TAG = "DetailsPanelFragment"

        @JvmStatic
        fun newInstance() = DetailsPanelFragment()
    }
}
