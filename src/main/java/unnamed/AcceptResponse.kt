package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of the accept and cancel future order calls.
 */
class AcceptResponse : BaseResponse() {


}
