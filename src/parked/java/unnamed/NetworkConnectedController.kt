package unnamed

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.controllers.ConstraintController

/**
 * A [ConstraintController] for work that needs a connected network. From API 26 on the network
 * must also be validated.
 */
class NetworkConnectedController(
    tracker: ConstraintTracker<NetworkState>,
) : ConstraintController<NetworkState>(tracker) {

  override val reason: Int = 7

  override fun hasConstraint(workSpec: WorkSpec): Boolean {
    // Other required network types are ignored by this controller.
    return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
  }

  override fun isConstrained(value: NetworkState): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From API 26, a connected but unvalidated network still blocks the work. Earlier releases
      // check only the connection.
      !value.isConnected || !value.isValidated
    } else {
      !value.isConnected
    }
  }
}
