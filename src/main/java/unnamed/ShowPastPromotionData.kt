package unnamed

/**
 * The link card that opens the past promotions.
 */
class ShowPastPromotionData(val title: String) : CardContent(title) {
    val text: String get() = title
}

/** The name the card builder gives the link card's data. */
typealias PastPromotionsTitleData = ShowPastPromotionData
