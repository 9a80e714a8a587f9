/*
 * Stand-in for Firebase Cloud Messaging's registration, which Google Play services and Google's push servers do on a
 * phone (both absent under Robolectric): a Robolectric shadow, named in robolectric.properties, whose FirebaseMessaging
 * answers the token FCM issued this device. FCM hands the app's declared service new tokens and messages itself.
 */
package playservices.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class ShadowFirebaseMessaging {
    /** The token FCM issued this device. */
    public static final String TOKEN = "fcm-token-of-this-phone";

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
