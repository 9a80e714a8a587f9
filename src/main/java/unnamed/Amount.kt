package unnamed

/** A value ValueFactory makes. */
interface Amount

/** An [Amount] held as a Long. */
class LongAmount(val value: Long) : Amount
