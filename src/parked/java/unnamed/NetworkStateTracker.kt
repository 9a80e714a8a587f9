/*
 * Derives the active network's state from a ConnectivityManager. Connected and roaming come from
 * the legacy NetworkInfo, validation from the network's capabilities, and metering from a separate
 * check. It also exposes a factory for a NetworkStateTracker. A SecurityException during
 * validation is logged and counted as not validated rather than thrown.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED

private val TAG = Logger2.formatTag("NetworkStateTracker")

fun getTag(): String = TAG

/** Whether the active network has been validated. */
fun ConnectivityManager.isActiveNetworkValidated(): Boolean {
    return try {
        val network: Network? = ActiveNetworkCompat.getActiveNetwork(this)
        // If no capabilities are returned for the network, it counts as not validated.
        val networkCapabilities: NetworkCapabilities =
            NetworkCapabilitiesCompat.getNetworkCapabilities(this, network) ?: return false

        NetworkCapabilitiesCompat.hasCapability(networkCapabilities, NET_CAPABILITY_VALIDATED)
    } catch (e: SecurityException) {
        Logger2.getInstance().error(TAG, "Unable to validate active network", e)
        return false
    }
}

/** The active connectivity state of the network. */
fun ConnectivityManager.getActiveNetworkState(): NetworkState {
    val info = activeNetworkInfo
    val connected = info?.isConnected == true
    val validated: Boolean = isActiveNetworkValidated()
    val metered: Boolean = MeteredNetworkCheck.isActiveNetworkMetered(this)
    // With no network info, notRoaming is false, the same result as roaming.
    val notRoaming = info != null && !info.isRoaming
    return NetworkState(connected, validated, metered, notRoaming)
}

/**
 * Creates a [ConstraintTracker] that tracks the [NetworkState].
 */
fun createNetworkStateTracker(context: Context, taskExecutor: TaskExecutor): ConstraintTracker<NetworkState> =
    NetworkStateTracker(context, taskExecutor)
