/*
 * The code_ttl value inside a response's metadata object maps to codeTtl, which getCodeTtl returns
 * and which starts at 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ApiCodeResponse : BaseResponse() {
    @SerializedName("metadata")
    private val metadata: Metadata = Metadata()

    fun getCodeTtl() = metadata.codeTtl

    class Metadata {
        @SerializedName("code_ttl")
        var codeTtl = 0
            private set
    }
}
