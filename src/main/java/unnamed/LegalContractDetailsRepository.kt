package unnamed

/**
 * The contract details of the current or upcoming ride and the link to the contract, as the
 * legal contract screen reads them. RideInfoProvider builds them from the stored ride.
 */
interface LegalContractDetailsRepository {
    val legalContractLink: String?

    fun createRideInfo(isUpcomingOrder: Boolean): LegalContractDetails?

    fun getContractDetails(isUpcomingOrder: Boolean): LegalContractDetails? = createRideInfo(isUpcomingOrder)

    fun getLink(): String? = legalContractLink
}

/** The name RideInfoProvider implements the repository under. */
typealias RideInfoSource = LegalContractDetailsRepository
