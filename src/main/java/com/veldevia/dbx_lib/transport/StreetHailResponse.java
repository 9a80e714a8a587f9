package com.veldevia.dbx_lib.transport;

import unnamed.BaseResponse;

public class StreetHailResponse extends BaseResponse {
}
