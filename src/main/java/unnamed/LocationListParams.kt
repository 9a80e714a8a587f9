package unnamed

/** The floating button a location list may show under its rows. */
class FloatingButtonParams

/** The title a location list may show above its rows. */
class HeaderTitleParams
