package unnamed

/** An event of BaseViewModel's navigation stream. */
class NavigationEvent
