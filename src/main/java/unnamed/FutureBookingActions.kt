package unnamed

import java.lang.ref.WeakReference

/* The callbacks of FutureBookingSheetPresenter's rows: each hands its tap to the listener while it is reachable. */

class FilterPickupAction(listener: FutureBookingActionListener) :
    WeakHolder2<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onFilterPickup()
    }
}

class DestinationFilterAction(listener: FutureBookingActionListener) :
    WeakHolder2<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onDestinationFilter()
    }
}

class DriverOrdersFilterAction(listener: FutureBookingActionListener) :
    WeakHolder2<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onDriverOrdersFilter()
    }
}

class SortDateAction(listener: FutureBookingActionListener) :
    WeakHolder2<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onSortDate()
    }
}

class SortCreationAction(listener: FutureBookingActionListener) :
    WeakHolder2<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onSortCreation()
    }
}

class SortDistanceAction(listener: FutureBookingActionListener) :
    WeakHolder2<FutureBookingActionListener>(WeakReference(listener)) {
    override fun execute() {
        reference.get()?.onSortDistance()
    }
}
