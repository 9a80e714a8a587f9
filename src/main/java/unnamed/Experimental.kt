package unnamed

/** Marks API that is still experimental. */
annotation class Experimental
