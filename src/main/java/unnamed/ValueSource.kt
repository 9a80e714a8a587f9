package unnamed

/** The base of StateSource (written from it; no member of its own is called). */
interface ValueSource
