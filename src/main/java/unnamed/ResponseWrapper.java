package unnamed;

import com.veldevia.dbx_lib.model.ContinuousEtaResponseBody;

/**
 * The answer of the update eta request: the call's outcome (BaseResponse) and the body it brought.
 */
public class ResponseWrapper extends BaseResponse {

    private ContinuousEtaResponseBody body;

    public ContinuousEtaResponseBody getBody() {
        return body;
    }
}
