/*
 * Shows the upcoming stop point in the shared header, with a bold title, no divider or info
 * button, and an optional passenger-to-pickup bottom line. A top line can be shown for a set time.
 * Its removal is posted to a main-thread Handler and cancelled when the view detaches. Outside
 * release builds, tapping the mock-location view makes the stop's location the mock location and
 * pushes it to the location tracker at once.
 */
package com.veldevia.dbx.android.ui.custom_view.headerinfoview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.veldevia.dbx_lib.utils.BuildVariant
import org.koin.java.KoinJavaComponent
import unnamed.LocationTrackerImpl
import unnamed.MockPrefs
import unnamed.MultipleRideRepository

class NextStopPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseHeaderInfoView(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Clears only the top line; the outer view and the bottom line stay as they are.
     */
    private val hideRunnable = Runnable { clearTopLine() }

    fun bindData(data: MultipleRideRepository.StopPointUiData) {
        updateTitle(data.type, data.title, true, true, true)

        val passengerToPickup = data.passengerToPickupString
        if (passengerToPickup != null) {
            updateBottomLine(passengerToPickup, true)
        } else {
            // A null pickup text empties and collapses any bottom line left from a previous stop.
            clearBottomLine()
        }
        setMockLocationIfNeeded(data)
    }

    private fun setMockLocationIfNeeded(data: MultipleRideRepository.StopPointUiData) {
        if (!BuildVariant.isRelease) {
            val prefs: MockPrefs = KoinJavaComponent.get(MockPrefs::class.java)
            val locationTrackerImpl: LocationTrackerImpl = KoinJavaComponent.get(LocationTrackerImpl::class.java)

            // Each bindData call replaces the listener, so a tap uses the data from the latest
            // bind.
            binding.mockLocationView.setOnClickListener {
                data.location?.toPlaceDetails()?.let { placeDetails ->
                    prefs.saveLastSearch(placeDetails)
                    prefs.setMockEnabled(true)

                    // send location update instantly after enabling
                    val loc = prefs.getLastLocation()
                    if (prefs.isMockEnabled() && loc != null) {
                        locationTrackerImpl.onLocationReceived(loc)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hide so it does not run after the view has left the window.
        handler.removeCallbacks(hideRunnable)
    }

    fun showTopLineTemporarily(message: String, durationSec: Int) {
        // Does nothing while the header is hidden. For durationSec 5, the top line is cleared
        // after 5 * 1000 = 5000 ms.
        if (isVisible()) {
            updateTopLine(message)
            handler.postDelayed(hideRunnable, (durationSec * 1000).toLong())
        }
    }
}
