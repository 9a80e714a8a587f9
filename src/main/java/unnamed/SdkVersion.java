/*
 * Returns the running device's Android API level, boxed as an Integer.
 */
package unnamed;

import android.os.Build;

public final class SdkVersion {

    public static Integer getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
