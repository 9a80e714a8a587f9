package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvero.delivery.data.action.Action
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The order details panel the driver opens over the driver actions screen: every action of the courier's orders
 * with its state.
 */
class PanelFragment : Fragment() {
    private val viewModel by activityViewModel<DriverActionsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        actionsPanel(viewModel, getString(R.string.driver_actions_order_details)) { actions, _ -> actions }

    companion object {
        const val TAG = "PanelFragment"

        @JvmStatic
        fun newInstance() = PanelFragment()
    }
}

/**
 * A driver actions panel: its title and the actions it picks, each with its state; with a button, the action to do
 * now is completed by it (the host hears of it as a PanelListener).
 */
internal fun Fragment.actionsPanel(
    viewModel: DriverActionsViewModel,
    title: String,
    button: String? = null,
    pick: (List<Action>, Action?) -> List<Action>
): View {
    val panel = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(32, 32, 32, 32)
    }
    val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
    panel.addView(TextView(requireContext()).apply { text = title; textSize = 18f; setTextColor(Color.BLACK) })
    panel.addView(list)
    val complete = button?.let { Button(requireContext()).apply { text = it } }?.also { panel.addView(it) }
    viewModel.actions.observe(viewLifecycleOwner) { actions ->
        val current = viewModel.currentAction.value
        list.removeAllViews()
        pick(actions, current).forEach { action ->
            list.addView(TextView(requireContext()).apply {
                text = getString(R.string.driver_actions_item, action.type.substringAfter(':').replace('_', ' '), action.state.state)
                setTextColor(Color.DKGRAY)
            })
        }
        complete?.isEnabled = current != null
        complete?.setOnClickListener {
            current?.let {
                viewModel.completeAction(it)
                (activity as? PanelListener)?.onActionCompleted(PanelEvent(it))
            }
        }
    }
    return panel
}
