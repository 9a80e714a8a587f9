/*
 * Keeps the latest connectivity flag in a BehaviorSubject. The flag is seeded by a direct check at
 * construction and then updated by the default-network callback, which only reports changes
 * between start() and stop(). isConnected() answers the same question synchronously from the
 * active network's capabilities.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Follows the device's network connection: start() registers for changes, stop() unregisters,
 * observeConnectionState() streams true while a network with internet is up.
 */
class ConnectionStateMonitor(context: Context) : NetworkStateSource, ConnectionState {

    private val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Seeded so subscribers get a value even before start(). It must stay below
     * connectivityManager, because isConnected() reads that field while this initializer runs.
     */
    private val connectionState = BehaviorSubject.createDefault(isConnected())
    /**
     * Pairs start() and stop() so the callback is registered at most once and is unregistered only
     * while registered.
     */
    private var registered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            connectionState.onNext(true)
        }

        override fun onLost(network: Network) {
            // A lost network may not be the only one, so the flag is checked again instead of
            // being set to false outright.
            connectionState.onNext(isConnected())
        }
    }

    /**
     * Makes the check-and-set of registered atomic, so two threads cannot both register.
     */
    @Synchronized
    fun start() {
        if (!registered) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            registered = true
        }
    }

    @Synchronized
    fun stop() {
        if (registered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            registered = false
        }
    }

    override fun isConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Drops repeats; for example, onAvailable sending true while the flag is already true reaches
     * no subscriber.
     */
    fun observeConnectionState(): Observable<Boolean> = connectionState.distinctUntilChanged()
}
