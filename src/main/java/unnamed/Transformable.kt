package unnamed

/** The value a Transformer2 maps (written from it; no member is read). */
interface Transformable
