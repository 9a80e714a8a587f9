package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import org.json.JSONObject;

/**
 * Sends a passenger invite off the main thread (ApiProtocol.sendPassengerInvite) and hands the
 * server's InviteResponse to the presenter's loader callbacks.
 */
public class InviteLoader extends AsyncTaskLoader<Object> {
    private final JSONObject requestBody;
    private Object result;

    public InviteLoader(Context context, JSONObject requestBody) {
        super(context);
        this.requestBody = requestBody;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public Object loadInBackground() {
        ApiProtocol protocol = (ApiProtocol) DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
        result = protocol.sendPassengerInvite(requestBody);
        return result;
    }
}
