/*
 * Persists driver status in a private SharedPreferences file, storing the current and last status
 * as Gson JSON and the default starting state as an int. Reads fall back to a status derived from
 * the default starting state. The feature hub value decides whether the stored starting state is
 * consulted at all, and reset clears every key.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.veldevia.dbx_lib.enums.DefaultStartingState
import com.veldevia.dbx_lib.model.Driver
import com.google.gson.Gson

class SharedPrefsDriverStatusStore(
    private val context: Context,
    private val featureHubRepository: FeatureHubRepository
) : DriverStateSharedPref {

    private val prefsName = "DRIVER_STATUS_SHARED_PREF"

    private val currentStatusKey = "KEY_CURRETN_STATUS"
    private val lastStatusKey = "KEY_LAST_STATUS"
    private val defaultStartingStateKey = "KEY_DEFAULT_STARTING_STATE"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * A stored value wins; when it is absent the feature hub's defaultStartingState value is used,
     * and the int is mapped back through DefaultStartingState.fromValue.
     */
    fun getDefaultStartingState(): DefaultStartingState {
        return DefaultStartingState.fromValue(
            sharedPreferences.getInt(
                defaultStartingStateKey,
                featureHubRepository.defaultStartingState.value
            )
        )
    }

    override fun getDriverStatus(): Driver.DriverStatus {
        // When the feature hub default is OFF, the status is Free regardless of any stored
        // starting state.
        return if (featureHubRepository.defaultStartingState
                .value == DefaultStartingState.OFF.value
        ) {
            Driver.DriverStatus.Free
        } else {
            getDefaultStartingState().getDriverStatus()
        }
    }

    override fun getCurrentDriverStatus(): DriverStatus {
        // With no stored JSON, the result is built from getDriverStatus with a null second field;
        // nothing is written back.
        val savedStatus = sharedPreferences.getString(currentStatusKey, null)

        return if (savedStatus != null) {
            Gson().fromJson(savedStatus, DriverStatus::class.java)
        } else {
            DriverStatus(getDriverStatus(), null)
        }
    }

    override fun clearDefaultStartingState() {
        sharedPreferences.edit().remove(defaultStartingStateKey).apply()
    }

    override fun saveLastStatus(driverStatus: DriverStatus) {
        val jsonStatus = Gson().toJson(driverStatus, DriverStatus::class.java)

        sharedPreferences.edit().putString(lastStatusKey, jsonStatus).apply()
    }

    override fun saveCurrentStatus(driverStatus: DriverStatus) {
        val json = Gson().toJson(driverStatus, DriverStatus::class.java)
        sharedPreferences.edit().putString(currentStatusKey, json).apply()
    }

    override fun saveDefaultStartingState(state: DefaultStartingState) {
        sharedPreferences.edit().putInt(defaultStartingStateKey, state.value).apply()
    }

    /**
     * Reads the same currentStatusKey as getCurrentDriverStatus, with the same fallback.
     */
    override fun getSavedDriverStatus(): DriverStatus {
        val savedStatus = sharedPreferences.getString(currentStatusKey, null)

        return if (savedStatus != null) {
            Gson().fromJson(savedStatus, DriverStatus::class.java)
        } else {
            DriverStatus(getDriverStatus(), null)
        }
    }

    override fun reset() {
        sharedPreferences.edit().clear().apply()
    }
}
