/*
 * Each of the six classes wraps the listener in a WeakReference handed to WeakCallback, and maps
 * execute to one listener method. The six are filter pickup, destination filter, driver orders
 * filter, and sort by date, creation or distance. Holding the listener weakly means a stored
 * callback does not keep it from being garbage collected.
 */
package unnamed

import java.lang.ref.WeakReference

/* The callbacks of FutureBookingSheetPresenter's rows: each hands its tap to the listener while it is reachable. */

class FilterPickupAction(listener: FutureBookingActionListener) :
    WeakCallback<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        // get returns null once the listener has been collected, and the safe call then drops the
        // tap without error.
        reference.get()?.onFilterPickup()
    }
}

class DestinationFilterAction(listener: FutureBookingActionListener) :
    WeakCallback<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onDestinationFilter()
    }
}

class DriverOrdersFilterAction(listener: FutureBookingActionListener) :
    WeakCallback<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onDriverOrdersFilter()
    }
}

class SortDateAction(listener: FutureBookingActionListener) :
    WeakCallback<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onSortDate()
    }
}

class SortCreationAction(listener: FutureBookingActionListener) :
    WeakCallback<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onSortCreation()
    }
}

class SortDistanceAction(listener: FutureBookingActionListener) :
    WeakCallback<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onSortDistance()
    }
}
