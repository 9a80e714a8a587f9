package unnamed

/**
 * The optional secondary line of a list row.
 */
class SecondaryLine
