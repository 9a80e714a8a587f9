package unnamed

/** The base of Toggleable2 (written from it; no member of its own is called). */
interface Toggleable
