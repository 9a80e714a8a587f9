package unnamed

import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.veldevia.dbx_lib.enums.BusyScreenVariant

/**
 * UI mode of the main screen: the requests its panels send to the activity (open the destination
 * search, the on-board button) and the free/busy/in-ride mode the screen is in.
 */
class MainUiMode : ViewModel() {

    enum class Mode { Free, Busy, InRide }

    private val destinationSearch = SingleLiveEvent<Boolean>()
    private val onBoard = SingleLiveEvent<Unit>()

    var mode: Mode = Mode.Free
        private set

    var busyVariant: BusyScreenVariant? = null
        private set

    private var busySince = 0L

    fun observeDestinationSearch(owner: LifecycleOwner, observer: Observer<Boolean>) =
        destinationSearch.observe(owner, observer)

    fun observeOnBoard(owner: LifecycleOwner, observer: Observer<Unit>) =
        onBoard.observe(owner, observer)

    /** A panel asks for the destination search; extend = open it. */
    fun requestDestinationSearch(extend: Boolean) = destinationSearch.postValue(extend)

    fun onBoardClicked() = onBoard.postValue(Unit)

    fun onOrderConfirmed() {
        mode = Mode.InRide
    }

    fun onRideStarted() {
        mode = Mode.InRide
    }

    fun onBusy(variant: BusyScreenVariant) {
        mode = Mode.Busy
        busyVariant = variant
        busySince = SystemClock.elapsedRealtime()
    }

    fun onFree() {
        mode = Mode.Free
        busyVariant = null
    }

    /**
     * Right after going busy the switch back to free is held for [BUSY_LOCK_MILLIS], so a double
     * toggle does not send busy and free to the server at once.
     */
    fun isBusyLocked(): Boolean =
        mode == Mode.Busy && SystemClock.elapsedRealtime() - busySince < BUSY_LOCK_MILLIS

    companion object {
        const val BUSY_LOCK_MILLIS = 1000L
    }
}
