package unnamed

/**
 * Per-screen parameters AlignedRiderState hands to its screen.
 */
interface ScreenParams
