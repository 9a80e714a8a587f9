package unnamed

/** The name the legal contract screen holds its view model under. */
typealias ILegalContractViewModel = RideStatusView
