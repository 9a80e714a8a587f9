package unnamed

import com.veldevia.dbx.android.ui.custom_view.FeatureModeIndicatorsView

/**
 * Holder of the results the driver-info polling delivers.
 */
class ConfigWrapper {

    /**
     * One polling result for the driver.
     */
    class DriverResult(val priority: Priority) {
        /** A priority the server set, or none. */
        val type: String get() = if (priority.isEmpty()) "none" else "priority"

        /** When the server set the priority (ms since epoch). */
        val details: String get() = priority.getTimestamp().toString()

        /** The priority indicator: on while the driver holds a priority. */
        val indicatorsState: FeatureModeIndicatorsView.State
            get() = FeatureModeIndicatorsView.State(FeatureModeIndicatorsView.FeatureMode.PRIORITY, !priority.isEmpty())
    }
}
