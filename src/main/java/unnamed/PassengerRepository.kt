package unnamed

import com.veldevia.dbx_lib.model.Passenger

/** The test riders the create-order tool orders for, in the order "Add user" adds them (defaultUsers). */
object PassengerRepository {
    fun getDefaultUsers(): List<Passenger> = defaultUsers
}

fun defaultPassengers(): List<Passenger> = PassengerRepository.getDefaultUsers()
