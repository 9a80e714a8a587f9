package unnamed

/**
 * Plain server answer: only the HTTP outcome of the call counts.
 */
open class ApiResponse : BaseResponse()
