/*
 * Callback for ride state changes and for the state being cleared.
 */
package unnamed

import com.veldevia.dbx_lib.composeables.RideState

public interface RideStatusCallback {
    fun onRideStatusChanged(rideStatus: RideState)

    fun onRideStatusCleared()
}
