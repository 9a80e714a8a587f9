package unnamed

/**
 * Gives screens the app's resources.
 */
interface ResourceFetcher
