package unnamed

/**
 * What the trip controls fragment takes from the app scope; BaseTripControlsFragment injects it
 * lazily and uses no member of it.
 */
interface TripControlsFragmentDeps
