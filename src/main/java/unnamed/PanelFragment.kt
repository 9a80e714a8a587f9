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
import com.torvero.delivery.data.action.DeliverAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.DeliverNowAction
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The order details panel the driver opens over the driver actions screen: every action of the courier's orders
 * with its state; a delivery that can be done now is, once the driver confirms it.
 */
class PanelFragment : Fragment(), DialogHelper.Listener {
    private val viewModel by activityViewModel<DriverActionsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        actionsPanel(viewModel, getString(R.string.driver_actions_order_details), onItem = { action ->
            if (action is DeliverAction && action.features.deliverNow && action.uuid != viewModel.currentAction.value?.uuid) {
                DialogHelper.show(childFragmentManager, DialogData(getString(R.string.driver_actions_deliver_now),
                    getString(R.string.driver_actions_deliver_now_message), getString(R.string.global_ok), getString(R.string.timeout_cancel)),
                    DeliverNowAction(action.taskId, action.uuid))
            }
        }) { actions, _ -> actions }

    override fun onDialogDismissed(requestCode: Int?) {}
    override fun onPositiveClick(requestCode: Int?) {}
    override fun onNegativeClick(requestCode: Int?) {}
    override fun onDialogAction(action: DialogAction) = viewModel.onDialogAction(action)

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
    onItem: (Action) -> Unit = {},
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
                setOnClickListener { onItem(action) }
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
