/*
 * Registers and unregisters listeners typed on Configuration for configuration-change
 * notifications.
 */
package unnamed

import android.content.res.Configuration

interface ConfigurationListenerRegistry {
    fun addOnConfigurationChangedListener(listener: ConfigurationListener<Configuration>)
    fun removeOnConfigurationChangedListener(listener: ConfigurationListener<Configuration>)
}
