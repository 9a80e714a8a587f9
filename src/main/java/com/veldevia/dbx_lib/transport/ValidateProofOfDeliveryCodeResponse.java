package com.veldevia.dbx_lib.transport;

import unnamed.BaseResponse;

public class ValidateProofOfDeliveryCodeResponse extends BaseResponse {
    /** The code check; null when the server sent none. */
    @com.google.gson.annotations.SerializedName("result")
    private com.veldevia.dbx_lib.model.ProofOfDeliveryCodeValidation result;

    public com.veldevia.dbx_lib.model.ProofOfDeliveryCodeValidation getResult() {
        return result;
    }
}
