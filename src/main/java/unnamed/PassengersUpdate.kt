package unnamed

/**
 * A change to the passengers of a multi-pickup ride.
 */
class PassengersUpdate
