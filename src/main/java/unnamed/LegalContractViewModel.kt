/*
 * Builds the rows of a legal-contract screen and publishes them through a single-event live value
 * for the view to observe. These rows are a link, a signed-at line, and labelled sections and
 * fields taken from the repository's contract details. restoreState sets the toolbar and then
 * builds the rows, reading the upcomingOrder flag to choose which contract details are fetched.
 * Tapping the link row posts a label/url pair to a second live event and logs an analytics event.
 * The screen is told to close when no details exist, or when an upcoming order becomes cancelled,
 * goes to customer care or is taken.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import com.veldevia.dbx_lib.model.Order
import java.util.Date

class LegalContractViewModel(
    application: Application,
    private val contractDetailsRepository: LegalContractDetailsRepository,
    private val mediaRepository: MediaRepository2,
    analyticsManager: AnalyticsTracker
) : DriverPortalViewModel(application, analyticsManager), RideStatusView {

    /**
     * Filled only by fetchLegalContractItems and delivered to observers registered through
     * observeStops.
     */
    private val legalItemsLiveData = SingleLiveEvent<List<LegalContractItem>>()
    /**
     * Carries (link label, url) and is emitted only when the contract link row is tapped and a url
     * exists.
     */
    private val legalLinkLiveData = SingleLiveEvent<Pair<String, String>>()

    /**
     * Written only by setLoadingVisible and read once per restoreState, so it must be set before
     * restoreState for upcoming-order details to be requested.
     */
    private var upcomingOrder: Boolean = false


    companion object {}

    override fun onRideStatusChanged(status: RideStatus?) {
        // Close the screen once the upcoming order is cancelled, sent to customer care or taken
        if (isUpcomingOrder() && status != null) {
            status.order?.let {
                if (it.status == Order.OrderStatus.Cancelled ||
                    it.status == Order.OrderStatus.CustomerCare ||
                    it.status == Order.OrderStatus.Taken
                ) {
                    Logger.info("Upcoming order status changed: ${it.status}")
                    // Fires again for each matching status update, so repeated updates can request
                    // the close more than once.
                    closeScreen.value = Unit
                }
            }
        }
    }

    /**
     * The bundle is not read; every call rebuilds the toolbar and the rows from the repository.
     */
    override fun restoreState(bundle: Bundle?) {
        screenState.value = ToolbarState(getLinkToLegalLabel(), enabled = true)
        fetchLegalContractItems()
    }

    /**
     * Forwards each emitted row list to observer while lifecycleHolder allows delivery.
     */
    override fun observeStops(
        lifecycleHolder: LifecycleHolder,
        observer: (List<LegalContractItem>) -> Unit
    ) {
        legalItemsLiveData.observe(lifecycleHolder) {
            observer.invoke(it)
        }
    }

    override fun launchPortal() {
    }

    /**
     * Stores the upcoming-order flag through this hook; true means the upcoming order's details
     * are requested.
     */
    override fun setLoadingVisible(visible: Boolean) {
        upcomingOrder = visible
    }

    override fun observeLocationPair(
        lifecycleHolder: LifecycleHolder,
        observer: (Pair<String, String>) -> Unit
    ) {
        legalLinkLiveData.observe(lifecycleHolder) {
            observer.invoke(it)
        }
    }

    private fun fetchLegalContractItems() {
        Logger.info("fetchLegalContractItems isUpcomingOrder = ${isUpcomingOrder()}")

        // A null result means the repository had no details, so the screen closes rather than
        // showing an empty list.
        val items = buildLegalContractItems(isUpcomingOrder())
        if (items != null)
            legalItemsLiveData.value = items
        else
            closeScreen.value = Unit
    }

    /**
     * Rows come in a fixed order: link, signed-at, order section, the optional fleet section, then
     * vehicle, driver and passenger sections. Returns null when the repository returns null for
     * this order kind.
     */
    private fun buildLegalContractItems(upcomingOrder: Boolean): List<LegalContractItem>? {
        val contractDetails = contractDetailsRepository.getContractDetails(upcomingOrder) ?: return null

        val items = mutableListOf<LegalContractItem>()
        // The click lambda keeps a reference to this view model and runs openLegalLink when the
        // row is tapped.
        items += LegalContractItem.Link(getLinkToContractLabel()) {
            openLegalLink()
        }

        items += LegalContractItem.SignedAt(getSignedAtText(contractDetails.orderCreatedAt, contractDetails.orderConfirmedAt))

        // Order details
        items += LegalContractItem.Section(getOrderDetailsSectionLabel())
        // A null order id is shown as an empty value, not omitted.
        items += LegalContractItem.Field(getOrderIdLabel(), contractDetails.orderId ?: "")
        // The price row always shows the no-price text; no price from the contract details is
        // used.
        items += LegalContractItem.Field(getPriceLabel(), getNoPriceText())

        // pickupTime is in seconds and is multiplied by 1000 for Date, e.g. 90 becomes 90000 ms;
        // null, zero or negative values omit the row.
        contractDetails.pickupTime?.takeIf { it > 0 }?.let {
            items += LegalContractItem.Field(
                getPickupTimeLabel(),
                DateUtils.format("HH:mm dd/MM/yy", Date(it * 1000))
            )
        }

        items += LegalContractItem.Field(getDestinationAddressLabel(), contractDetails.destinationAddress)
        items += LegalContractItem.Field(getClassLabel(), contractDetails.className)

        // Fleet details
        if (!contractDetails.fleetName.isNullOrEmpty() || !contractDetails.fleetTin.isNullOrEmpty()) {
            // Added only when the name or the TIN is non-empty, so the header never appears
            // without a field under it.
            items += LegalContractItem.Section(getFleetDetailsSectionLabel())
            contractDetails.fleetName?.let {
                // Empty strings are skipped as well as nulls, matching the section condition
                // above.
                if (!it.isNullOrEmpty()) {
                    items += LegalContractItem.Field(getFleetNameLabel(), it)
                }
            }
            contractDetails.fleetTin?.let {
                if (!it.isNullOrEmpty()) {
                    items += LegalContractItem.Field(getFleetTinLabel(), it)
                }
            }
        }

        items += LegalContractItem.Section(getVehicleDetailsSectionLabel())
        items += LegalContractItem.Field(getVehicleModelLabel(), contractDetails.carModel)
        items += LegalContractItem.Field(getVehicleNumberLabel(), contractDetails.plateNumber)

        // Driver details
        items += LegalContractItem.Section(getDriverDetailsSectionLabel())
        items += LegalContractItem.Field(getDriverNameLabel(), contractDetails.driverName)
        items += LegalContractItem.Field(getDriverPhoneLabel(), contractDetails.driverPhone)

        // Passenger details
        items += LegalContractItem.Section(getPassengerDetailsSectionLabel())
        items += LegalContractItem.Field(getPassengerNameLabel(), contractDetails.passengerName)
        items += LegalContractItem.Field(getPhoneNumberLabel(), contractDetails.passengerPhone)

        return items
    }

    /**
     * Emits nothing and logs nothing when the repository returns no link.
     */
    private fun openLegalLink() {
        val url = contractDetailsRepository.getLink()
        if (url != null) {
            Logger.info("Launching legal page url: $url")
            legalLinkLiveData.value = Pair(getLinkToContractLabel(), url)
            logEvent("dbx|legal_information|contract|button_clicked")
        }
    }

    fun isUpcomingOrder() = upcomingOrder

    fun getLinkToContractLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.link_to_contract")
    /**
     * Both dates use the HH:mm dd/MM/yy pattern and fill the template's two arguments in
     * passenger-then-driver order; a null date becomes an empty argument.
     */
    fun getSignedAtText(passengerDate: Date?, driverDate: Date?): String = mediaRepository.getString(
        "driver.in_ride.ride_details.legal_info.signed_at_text",
        passengerDate?.let { DateUtils.format("HH:mm dd/MM/yy", it) } ?: "",
        driverDate?.let { DateUtils.format("HH:mm dd/MM/yy", it) } ?: ""
    )

    /**
     * Used as the toolbar label in restoreState.
     */
    fun getLinkToLegalLabel() = mediaRepository.getString("driver.in_ride.ride_details.link_to_legal")

    fun getOrderDetailsSectionLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.order_details_section")
    fun getOrderIdLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.order_id_field")
    fun getPriceLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.price_field")
    fun getNoPriceText() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.price_field.no_price_text")
    fun getPickupTimeLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.pickup_time_field")
    fun getDestinationAddressLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.destination_address_field")
    fun getClassLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.class_field")

    fun getFleetDetailsSectionLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.fleet_details_section")
    fun getFleetNameLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.fleet_name_field")
    fun getFleetTinLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.fleet_tin_field")

    fun getVehicleDetailsSectionLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.vehicle_details_section")
    fun getVehicleModelLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.vehicle_model_field")
    fun getVehicleNumberLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.vehicle_number_field")

    fun getDriverDetailsSectionLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.driver_details_section")
    fun getDriverNameLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.driver_name_field")
    fun getDriverPhoneLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.driver_phone_field")

    fun getPassengerDetailsSectionLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.passenger_details_section")
    fun getPassengerNameLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.passenger_name_field")
    fun getPhoneNumberLabel() = mediaRepository.getString("driver.in_ride.ride_details.legal_info.phone_number_name")
}
