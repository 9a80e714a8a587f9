/*
 * Carries a server response whose "data" object Gson reads into a StreetHailAccept, next to the
 * fields of BaseResponse.
 */
package com.veldevia.dbx_lib.transport;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.StreetHailAccept;
import unnamed.BaseResponse;

public class StreetHailResponse extends BaseResponse {

    @SerializedName("data")
    private StreetHailAccept data;

    public StreetHailAccept getData() {
        return data;
    }
}
