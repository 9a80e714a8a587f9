package com.veldevia.dbx_lib.features.deepLinking

/**
 * The pages a deep link can open; a link names its page by the page's path.
 */
object DeepLinkingRepository {

    enum class DeepLinkingPage(val path: String, val pageId: Int) {
        Home("home", 1),
        Inbox("inbox", 2),
        Promotions("promotions", 3),
        FutureOrders("future_orders", 4),
        HelpCenter("help_center", 5),
        DriverPortal("driver_portal", 6),
        PayWithGet("pay_with_gett", 7),
        AirportZone("airport_zone", 8),
        Chat("chat", 9),
        None("none", 0)
    }
}
