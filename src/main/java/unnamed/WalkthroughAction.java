package unnamed;

import android.app.Activity;
import android.os.Parcelable;

/** What the walkthrough screen does when it is done; passed to it as the ACTION_EXTRA parcel. */
public interface WalkthroughAction extends Parcelable {
    void attachService(AnalyticsTracker service);

    void setListener(WalkthroughListener listener);

    void finish(Activity activity);
}
