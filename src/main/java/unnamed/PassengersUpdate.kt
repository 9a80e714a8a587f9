package unnamed

/**
 * A change to the passengers of a multi-pickup ride: the passengers as they are now, and the changes
 * to the list that led there (positions in the new list).
 */
class PassengersUpdate(val passengers: List<PassengerRide>, val changes: List<ListChange>)
