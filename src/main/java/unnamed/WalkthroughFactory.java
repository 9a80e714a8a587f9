package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.veldevia.dbx_lib.features.walkthrough.WalkthroughData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the walkthrough tracker of a walkthrough screen. The tour's pages travel in the screen's
 * intent as a serializable list under {@link #ITEMS_EXTRA}; without it the tour has no pages.
 */
public final class WalkthroughFactory {

    public static final String ITEMS_EXTRA = "WALKTHROUGH_ITEMS_EXTRA";

    private WalkthroughFactory() {
    }

    public static WalkthroughTracker create(Activity activity, AnalyticsTracker analytics) {
        return new WalkthroughTracker(readItems(activity.getIntent()), analytics);
    }

    @SuppressWarnings("unchecked")
    private static List<WalkthroughData> readItems(Intent intent) {
        List<WalkthroughData> items = new ArrayList<>();
        Serializable extra = intent != null ? intent.getSerializableExtra(ITEMS_EXTRA) : null;
        if (extra instanceof List) {
            for (Object item : (List<Object>) extra) {
                if (item instanceof WalkthroughData) {
                    items.add((WalkthroughData) item);
                }
            }
        }
        return items;
    }
}
