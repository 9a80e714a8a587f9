package unnamed

/** The base of the flag types (FlagHolder adds the eligibility check). */
interface FlagBase
