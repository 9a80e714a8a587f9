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

    /** Forgets the stored statuses (sign-out). */
    fun reset()
}
