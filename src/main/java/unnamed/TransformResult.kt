package unnamed

/** The result a Transformer gives (written from it; no member is read). */
interface TransformResult
