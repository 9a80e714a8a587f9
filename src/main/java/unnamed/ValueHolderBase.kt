package unnamed

/** The base ValueHolder4 extends (written from it; it reads no member of it). */
interface ValueHolderBase
