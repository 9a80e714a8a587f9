/*
 * Builds a bottom sheet of mode controls from the main activity's mode controller presenter and
 * the plan ride preferences. The presenter's modes become a map from mode to its enabled flag:
 * whether a mode is in the map decides if its control is shown, and its flag decides how it looks.
 * Actions reach the presenter or the host screen, and the host is told each time the sheet closes.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.ui.custom_view.FeatureModeIndicatorsView
import com.veldevia.dbx_lib.features.airpot_zone.AirportZoneActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The driving modes sheet of the main screen: the modes the driver has, each as it stands. The
 * auto-accept switch turns the driver's auto-accept on or off (through the mode controller); the
 * plan ride switch opens the destination search when turned on and asks to confirm when turned
 * off, both through the host screen, which is the mode controller's view; airport priority opens
 * the airport queue.
 */
class ModeControllerBottomSheet : BottomSheetDialogFragment() {

    /**
     * Null when the activity is not a ModeControllerPresenter.View, so every host call below then
     * does nothing.
     */
    private val host: ModeControllerPresenter.View?
        get() = activity as? ModeControllerPresenter.View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_mode_controller, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val presenter = (activity as? BaseMainActivity)?.modeControllerPresenter
        // With no presenter this map is empty, which hides the auto-accept switch, the airport
        // item and the plan ride switch and destination.
        val modes = presenter?.getModes().orEmpty().associate { it.mode to it.isEnabled }
        fun shown(mode: FeatureModeIndicatorsView.FeatureMode) = if (mode in modes) View.VISIBLE else View.GONE
        view.findViewById<SwitchCompat>(R.id.modeControllerAutoAcceptSwitch).apply {
            visibility = shown(FeatureModeIndicatorsView.FeatureMode.AUTO_ACCEPT)
            // The checked state is set before the listener is attached, so showing the current
            // value does not call setAutoAcceptEnabled.
            isChecked = modes[FeatureModeIndicatorsView.FeatureMode.AUTO_ACCEPT] == true
            setOnCheckedChangeListener { _, checked -> presenter?.setAutoAcceptEnabled(checked) }
        }
        view.findViewById<TextView>(R.id.modeControllerAirportPriority).apply {
            val mode = FeatureModeIndicatorsView.FeatureMode.AIRPORT_PRIORITY
            visibility = shown(mode)
            // The mode's enabled flag picks the enabled or disabled icon for the start side of the
            // text.
            val icon = if (modes[mode] == true) mode.enabledIcon else mode.disabledIcon
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon.iconId, 0, 0, 0)
            setOnClickListener {
                dismiss()
                AirportZoneActivity.start(requireActivity())
            }
        }
        // Plan ride state comes from preferences, not from the modes map, so the switch can be
        // checked even when that mode's flag is false.
        val isActive = PrefsHelper.isPlanRideActive(context)
        val destination = view.findViewById<TextView>(R.id.modeControllerPlanRideDestination)
        destination.text = if (isActive) PrefsHelper.getPlanRideDestination(context, resources) else ""
        destination.visibility = if (isActive && FeatureModeIndicatorsView.FeatureMode.PLAN_RIDES in modes) View.VISIBLE else View.GONE
        view.findViewById<SwitchCompat>(R.id.modeControllerPlanRideSwitch).apply {
            visibility = shown(FeatureModeIndicatorsView.FeatureMode.PLAN_RIDES)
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
        // Runs after every dismissal, including those made by the click handlers above.
        host?.onModeControllerClosed()
    }

    companion object {
        const val TAG = "ModeControllerBottomSheet"
    }
}
