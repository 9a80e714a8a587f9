package unnamed

/**
 * The link card that opens the past promotions.
 */
class ShowPastPromotionData(val text: String) : CardContent(text)
