/*
 * Assembles legal-contract details for the current or upcoming ride. It draws on the ride
 * repository plus the driver and system settings held by the DataManager singleton. createRideInfo
 * returns null unless both a ride and its order exist. Missing passenger, driver or fleet data
 * leaves those fields unset.
 */
package unnamed

import android.app.Application
import com.veldevia.dbx_lib.model.DataManager

class RideInfoProvider(
        private val application: Application,
        private val rideDataStorageRepository: RideDataStorageRepository
) : RideInfoSource {

    override val legalContractLink: String?
        get() = DataManager.getInstance().systemSetting?.legalContractLink

    override fun createRideInfo(isUpcomingOrder: Boolean): LegalContractDetails? {
        // false picks the current ride and true picks the upcoming one.
        val rideStatus = if (!isUpcomingOrder) rideDataStorageRepository.currentRide()
        else rideDataStorageRepository.upcomingRide()
        val order = rideStatus?.order

        return if (rideStatus != null && order != null) {

            val legalContractDetails = LegalContractDetails()
            legalContractDetails.pickupTime = rideStatus.pickupTime
            legalContractDetails.orderCreatedAt = order.createdAt
            legalContractDetails.orderConfirmedAt = order.confirmedAt
            legalContractDetails.orderId = order.id.toString()
            legalContractDetails.destinationAddress = order.destinationLocation?.address
            legalContractDetails.className = order.division?.name
            // Passenger name and phone are set together, and only when the order has a passenger.
            order.passenger?.let {
                legalContractDetails.passengerName = it.name
                legalContractDetails.passengerPhone = it.phone
            }
            // Driver, car and fleet fields come from the globally held driver, not from the order.
            // Fleet name and TIN need a non-null fleet.
            DataManager.getInstance().driver?.let { driver ->
                legalContractDetails.driverName = driver.name
                legalContractDetails.driverPhone = driver.phoneNumber
                legalContractDetails.carModel = driver.carModel
                legalContractDetails.plateNumber = driver.licenseNo
                driver.fleet?.let { fleet ->
                    legalContractDetails.fleetName = fleet.name
                    legalContractDetails.fleetTin = fleet.tin
                }
            }

            legalContractDetails
        } else null
    }
}
