package unnamed

import android.app.Application
import com.veldevia.dbx_lib.model.Driver
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.Registration
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The driver's Intercom session: credentials come from the server (ApiProtocol.getIntercomCredentials)
 * and are kept for the session; the unread count and the time the messenger was last seen are
 * held here for the drawer. The chat SDK itself is reached through io.intercom.android.sdk.Intercom:
 * a login initialises it with the credentials and logs the driver in, and the messenger is presented.
 */
class IntercomSessionManager(
    private val application: Application,
    private val protocol: ApiProtocol,
    private val featureHubRepository: FeatureHubRepository
) : IntercomManager {

    @Volatile
    private var creds: DriverInfo? = null
    private val userSubject: BehaviorSubject<DriverInfo> = BehaviorSubject.create()
    private val unreadCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val lastSeenSubject: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    @Volatile
    private var initialized = false

    @Volatile
    private var messengerVisible = false

    override fun isEnabled(): Boolean = featureHubRepository.isIntercomEnabled

    /** Fetches the credentials once; later subscribers get the kept ones. */
    override fun observeDriverInfo(): Observable<DriverInfo> = observeIntercomCreds()

    override fun observeIntercomCreds(): Observable<DriverInfo> {
        creds?.let { return Observable.just(it) }
        return protocol.getIntercomCredentials().doOnNext { creds = it }
    }

    override fun initialize(application: Application, token: String) {
        AppLogger.log("intercom initialize")
        Intercom.registerForLaterInitialisation(application)
        initialized = true
    }

    override fun login(intercomCreds: DriverInfo, driver: Driver) {
        AppLogger.log("intercom login")
        creds = intercomCreds
        Intercom.initialize(application, intercomCreds.apiKey, intercomCreds.appId)
        Intercom.client().setUserHash(intercomCreds.userHash)
        Intercom.client().loginIdentifiedUser(Registration.create().withUserId(intercomCreds.userId))
        initialized = true
        userSubject.onNext(intercomCreds)
    }

    override fun observeIntercomUser(): Observable<DriverInfo> = userSubject

    override fun clearCredentials() {
        creds = null
        unreadCountSubject.onNext(0)
    }

    override fun isInitialized(): Boolean = initialized

    override fun stopSession() {
        AppLogger.log("intercom stopSession")
        messengerVisible = false
        unreadCountSubject.onNext(0)
    }

    override fun release() {
        stopSession()
        initialized = false
    }

    override fun observeUnreadCount(): Observable<Int?> = unreadCountSubject.map { it }

    /** Opening the messenger reads every conversation. */
    override fun updateUnreadCount() {
        if (messengerVisible) unreadCountSubject.onNext(0)
    }

    override fun observeLastSeen(): Observable<Long> = lastSeenSubject

    override fun hideMessenger() {
        messengerVisible = false
        lastSeenSubject.onNext(System.currentTimeMillis())
    }

    override fun showMessenger() {
        messengerVisible = true
        updateUnreadCount()
        Intercom.client().present()
    }
}
