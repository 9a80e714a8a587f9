package unnamed

/** The taps on the future orders sheet's rows (written from FutureBookingSheetPresenter). */
interface FutureBookingActionListener {
    fun onFilterPickup()

    fun onSortCreation()

    fun onDriverOrdersFilter()

    fun onDestinationFilter()

    fun onSortDistance()

    fun onSortDate()
}
