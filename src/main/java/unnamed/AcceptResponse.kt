package unnamed

/**
 * Answer of the accept and cancel future order calls.
 */
class AcceptResponse : BaseResponse()
