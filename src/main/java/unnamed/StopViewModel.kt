/*
 * Holds the selected stop and a stop id for a screen. It posts StopIdChanged on its own event bus
 * whenever the id changes.
 */
package unnamed

import com.veldevia.dbx_lib.model.Stop
import androidx.lifecycle.ViewModel
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StopViewModel : ViewModel() {
    val eventBus = StopEventBus()
    var selectedStop: Stop? = null

    var stopId by StopIdObserver(eventBus, "")

    private class StopIdObserver(
        private val eventBus: StopEventBus,
        initial: String
    ) : ObservableProperty<String>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            // Setting the same id again posts nothing; the id starts as an empty string.
            if (oldValue != newValue) {
                eventBus.post(StopIdChanged)
            }
        }
    }

    companion object
}
