package unnamed

/**
 * Content of a promotions card; each card kind wraps its own subclass.
 */
abstract class CardContent(@Suppress("UNUSED_PARAMETER") title: String)
