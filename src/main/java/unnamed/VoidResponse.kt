package unnamed

/**
 * Answer of a call whose body carries nothing the app reads (the airport queue payment report).
 */
class VoidResponse : BaseResponse()

/** The stop point repository's name for it (its radius reports, and what a failed one becomes). */
typealias EmptyResponse = VoidResponse
