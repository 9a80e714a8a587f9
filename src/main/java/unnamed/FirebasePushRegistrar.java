package unnamed;

import android.content.Context;

import com.braze.Braze;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Registers the device's Firebase push token with Braze, so pushes reach this driver. Without a
 * configured Firebase app (no google-services settings) there is no token and nothing is sent.
 */
public class FirebasePushRegistrar implements DeviceRegistrar {

    @Override
    public void register(Context context) {
        final Context appContext = context.getApplicationContext();
        if (FirebaseApp.getApps(appContext).isEmpty()) {
            AppLogger.log("no Firebase app configured; push token not registered");
            return;
        }
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    String token = task.getResult();
                    if (token != null && !token.isEmpty()) {
                        Braze.getInstance(appContext).setRegisteredPushToken(token);
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.log("push token registration failed: " + e.getLocalizedMessage());
        }
    }
}
