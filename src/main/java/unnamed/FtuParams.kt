package unnamed

/** The parameters of an FTU hint (written from FtuState, which makes a default one; no member is read). */
class FtuParams
