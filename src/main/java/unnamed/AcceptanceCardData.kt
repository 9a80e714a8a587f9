package unnamed

/** The top card of the stats list: the week's acceptance rate and the driver's rating, each with its info click. */
class AcceptanceCardData(
    val acceptanceRate: String?,
    val title: String,
    val icon: Int,
    val rate: Double?,
    val onAcceptanceInfoClicked: () -> Unit,
    val onRatingInfoClicked: () -> Unit
)
