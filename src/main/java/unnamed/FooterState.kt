package unnamed

/**
 * What the footer of the multi-pickup screen shows.
 */
abstract class FooterState
