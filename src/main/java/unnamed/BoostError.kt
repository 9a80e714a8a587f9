package unnamed

/**
 * The error met while loading boosts.
 */
class BoostError
