package unnamed

import com.veldevia.dbx_lib.enums.DefaultStartingState
import com.veldevia.dbx_lib.model.Driver

/**
 * The driver's stored statuses and default starting state (SharedPrefsDriverStatusStore keeps
 * them in shared preferences).
 */
interface DriverStateSharedPref {
    fun getDriverStatus(): Driver.DriverStatus

    fun getCurrentDriverStatus(): DriverStatus

    fun clearDefaultStartingState()

    fun saveLastStatus(driverStatus: DriverStatus)

    fun saveCurrentStatus(driverStatus: DriverStatus)

    fun saveDefaultStartingState(state: DefaultStartingState)

    fun getSavedDriverStatus(): DriverStatus

    // The names the legacy settings screen asks under: the status a shift starts in, and its choice.
    fun getDefaultDriverStatus(): Driver.DriverStatus = getDriverStatus()

    fun setDefaultStartingState(state: DefaultStartingState) = saveDefaultStartingState(state)

    /** Forgets the stored statuses (sign-out). */
    fun reset()
}
