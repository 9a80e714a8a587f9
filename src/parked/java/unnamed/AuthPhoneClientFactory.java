/*
 * Overrides a client factory method so that it builds a zzv client from the given context, looper,
 * client settings, result listener and failure listener.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.auth_api_phone.zzv;

public final class AuthPhoneClientFactory extends com.google.android.gms.common.api.a.a_2 {
    @Override
    public final com.google.android.gms.common.api.a.f buildClient(Context context, Looper looper, ClientSettings clientSettings, Object option, PaymentResultListener listener, OnFailedListener failedListener) {
        return new zzv(context, looper, clientSettings, listener, failedListener);
    }
}
