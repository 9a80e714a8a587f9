package unnamed

/**
 * The screen side of ride planning by place search.
 */
interface PlanRidePlacesView
