package unnamed

/**
 * A one-off effect AlignedRiderState holds for its screen.
 */
interface EffectState
