package unnamed

/** The route summary a future order row shows (FutureOrderListItemState.routeInfo). */
class RouteInfo
