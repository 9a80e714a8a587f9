/*
 * Fetches past promotions through ApiProtocol with the stored code and token, then attaches the
 * callbacks to the response before returning it to the loader machinery. The constructor fixes all
 * four inputs, so each load repeats the same request.
 */
package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.features.promotions.IPromotionsModelCallbacks;

public class PastPromotionsLoader extends BaseLoader<PastPromotionsResponse>
{
    public ApiProtocol protocol;
    public IPromotionsModelCallbacks callbacks;
    public String code;
    public String token;

    public PastPromotionsLoader(Context context, ApiProtocol protocol, IPromotionsModelCallbacks callbacks, String code, String token) {
        super(context);
        this.protocol = protocol;
        this.callbacks = callbacks;
        this.code = code;
        this.token = token;
    }

    @Override public PastPromotionsResponse loadInBackground() {
        // protocol must return a non-null response, because it is dereferenced on the next line.
        PastPromotionsResponse response = protocol.getPastPromotions(code, token);
        response.setCallbacks(callbacks);
        return response;
    }
}
