/*
 * Declares what stop point screens call: click and state handlers, two boolean queries, and
 * observe functions. Each observe function takes a LifecycleOwner and a callback for one kind of
 * screen value.
 */
package unnamed

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.veldevia.dbx_lib.model.Order

/**
 * What the stop point screens call on their model (MultipleRideRepository): the driver's clicks
 * at a stop in, and the screen state out through observers bound to a lifecycle.
 */
@Deprecated("Stop point screens are driven by MultipleRideRepository")
interface StopPointView {
    fun onDismiss()
    fun onConfirmClick()
    fun onBoardClick()
    fun onSkipClick()
    fun onDepartClick()
    fun onCancelRequested()
    fun onResetState()
    fun onOrderUpdated(order: Order)
    fun onNoShowClick()
    fun checkMultiRideAllowed(isMultipleRide: Boolean): Boolean
    fun observeStopCard(lifecycleOwner: LifecycleOwner, observer: (ExternalNavigationData) -> Unit)
    fun observeLocation(lifecycleOwner: LifecycleOwner, observer: (Location) -> Unit)
    /**
     * Results, dialogs and stop data use types nested in MultipleRideRepository, so implementers
     * depend on that class.
     */
    fun observeResult(lifecycleOwner: LifecycleOwner, observer: (MultipleRideRepository.ResultState) -> Unit)
    /**
     * These Unit observers carry no value; each call is itself the signal.
     */
    fun observeEvent(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit)
    fun observeSignal(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit)
    fun observeMessage(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)
    fun observeLoading(lifecycleOwner: LifecycleOwner, observer: (Boolean) -> Unit)
    fun observeDialog(lifecycleOwner: LifecycleOwner, observer: (MultipleRideRepository.DialogState) -> Unit)
    fun observeStopInfo(lifecycleOwner: LifecycleOwner, observer: (MultipleRideRepository.StopPointUiData) -> Unit)
    fun observeToggle(lifecycleOwner: LifecycleOwner, observer: (Boolean) -> Unit)
    fun isMultipleRideEnabled(): Boolean
    fun launchPortal()
    /**
     * The Bundle is nullable, so implementations must cope with having no saved state.
     */
    fun onRestoreState(bundle: Bundle?)
}
