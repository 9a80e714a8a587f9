package unnamed

/**
 * Loads images into the rows of a list.
 */
interface ImageLoader
