/*
 * Applies only to work that requires an unmetered network. It reports that work as blocked while
 * the tracked connection is absent or metered.
 */
package unnamed

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.controllers.ConstraintController

/**
 * Constraint controller for work that requires an unmetered network.
 */
internal class UnmeteredConstraintController(tracker: ConstraintTracker<ConnectivityState>) :
    ConstraintController<ConnectivityState>(tracker) {
    override val reason = 7
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        val requiredNetworkType = workSpec.constraints.requiredNetworkType()
        // TEMPORARILY_UNMETERED counts only from API 30 (R) upward.
        return ((requiredNetworkType == NetworkType.UNMETERED) ||
            ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) &&
                (requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED)))
    }

    /**
     * A connection that is up and unmetered gives false, so the work may run.
     */
    override fun isConstrained(value: ConnectivityState) =
        (!(value.isConnected) || value.isMetered)

}
