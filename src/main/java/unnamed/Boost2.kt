package unnamed

/**
 * A zone of a boost.
 */
class Boost2
