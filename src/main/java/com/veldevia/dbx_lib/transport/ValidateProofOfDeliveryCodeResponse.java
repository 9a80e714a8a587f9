package com.veldevia.dbx_lib.transport;

import unnamed.BaseResponse;

public class ValidateProofOfDeliveryCodeResponse extends BaseResponse {
}
