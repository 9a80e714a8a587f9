package unnamed

/**
 * Answer of a call whose body carries nothing the app reads (the airport queue payment report).
 */
class VoidResponse : BaseResponse()
