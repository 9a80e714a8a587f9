package unnamed

import android.os.Bundle

/**
 * The busy screen's presenter as BusyContainerFragment drives it: it gets the view on create,
 * saves and restores its state with the fragment, and hears which page the driver selects.
 */
interface BusyPageCallback {
    /** [savedInstanceState] is null on first creation. */
    fun onCreate(savedInstanceState: Bundle?, view: BusyContainerView)

    fun onSaveInstanceState(outState: Bundle)

    /** [isFirstCreation] is false when the view is recreated from saved state. */
    fun onViewCreated(isFirstCreation: Boolean)

    fun onPageSelected(position: Int)
}
