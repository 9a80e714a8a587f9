package unnamed

/**
 * The reward details card: a link that expands into the reward's description.
 */
class PromotionInfoData(val title: String, val description: String?, val linkText: String) : CardContent(title) {
    val showDetailsText: String get() = linkText
    val details: String? get() = description
}
