package unnamed

import android.app.Application
import com.veldevia.dbx_lib.model.Driver
import io.reactivex.rxjava3.core.Observable as Observable2

interface IntercomManager {
    fun release()

    /** Intercom is switched on for this driver (feature flag). */
    fun isEnabled(): Boolean

    /** The driver's Intercom credentials from the server, once fetched. */
    fun observeDriverInfo(): Observable2<DriverInfo>

    /**
     * Takes the application and a token.
     */
    fun initialize(
        application: Application,
        token: String,
    )

    fun login(
        intercomCreds: DriverInfo,
        driver: Driver,
    )

    fun observeIntercomUser(): Observable2<DriverInfo>

    fun clearCredentials()

    fun observeIntercomCreds(): Observable2<DriverInfo>

    fun isInitialized(): Boolean

    fun stopSession()

    /**
     * Emits Int?, so subscribers must handle null counts.
     */
    fun observeUnreadCount(): Observable2<Int?>

    fun updateUnreadCount()

    fun observeLastSeen(): Observable2<Long>

    fun hideMessenger()

    fun showMessenger()
}
