package unnamed

/**
 * How AlignedRiderState asks its screen to finish; the screen's default finish takes no options.
 */
class FinishActivityParams
