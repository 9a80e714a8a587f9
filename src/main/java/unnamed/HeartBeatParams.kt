package unnamed

/**
 * Parameters a heart-beat is started with.
 */
class HeartBeatParams
