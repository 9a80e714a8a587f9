package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.util.Collections
import java.util.WeakHashMap

/**
 * The screens that listen to the "com.veldevia.driverbox.update.location" broadcasts. A screen
 * registers only while the app holds a location permission; the owners are held weakly, so a
 * screen that is gone never keeps listening.
 */
object LocationListenerRegistry {

    private val listeners: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    /**
     * Returns true when the owner now listens. Without fine or coarse location permission nothing
     * is registered and false is returned.
     */
    @JvmStatic
    fun register(context: Context, owner: Any): Boolean {
        val granted = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!granted) {
            Logger.log("location listener not registered: no location permission")
            return false
        }
        synchronized(listeners) {
            listeners.add(owner)
        }
        return true
    }

    @JvmStatic
    fun unregister(context: Context, owner: Any) {
        synchronized(listeners) {
            listeners.remove(owner)
        }
    }

    @JvmStatic
    fun isRegistered(owner: Any): Boolean = synchronized(listeners) { listeners.contains(owner) }

    private fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
