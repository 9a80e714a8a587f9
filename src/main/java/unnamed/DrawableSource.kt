package unnamed

/** The base of IconProvider (written from it; no member of its own is called). */
interface DrawableSource
