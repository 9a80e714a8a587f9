package unnamed

/** The input a Transformer maps (written from it; no member is read). */
interface TransformInput
