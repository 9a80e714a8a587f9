package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.veldevia.dbx.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The driving modes sheet of the main screen. The plan ride switch opens the destination search
 * when turned on and asks to confirm when turned off; both go through the host screen, which is
 * the mode controller's view.
 */
class ModeControllerBottomSheet : BottomSheetDialogFragment() {

    private val host: ModeControllerPresenter.View?
        get() = activity as? ModeControllerPresenter.View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_mode_controller, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val isActive = PrefsHelper.isPlanRideActive(context)
        val destination = view.findViewById<TextView>(R.id.modeControllerPlanRideDestination)
        destination.text = if (isActive) PrefsHelper.getPlanRideDestination(context, resources) else ""
        destination.visibility = if (isActive) View.VISIBLE else View.GONE
        view.findViewById<SwitchCompat>(R.id.modeControllerPlanRideSwitch).apply {
            isChecked = isActive
            setOnCheckedChangeListener { _, checked ->
                dismiss()
                if (checked) {
                    host?.openPlanRidePlaceSearch()
                } else {
                    host?.showTurnOffPlanRideDialog()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        host?.onModeControllerClosed()
    }

    companion object {
        const val TAG = "ModeControllerBottomSheet"
    }
}
