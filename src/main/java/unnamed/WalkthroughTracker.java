package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.features.walkthrough.WalkthroughData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of one walkthrough tour and the analytics of its page views. release drops the
 * analytics, after which page views are no longer reported.
 */
public class WalkthroughTracker {

    public static final String EVENT_PAGE_VIEWED = "dbx|walkthrough|page_viewed";

    private final List<WalkthroughData> items;
    private AnalyticsTracker analytics;

    public WalkthroughTracker(List<WalkthroughData> items, AnalyticsTracker analytics) {
        this.items = items != null ? items : new ArrayList<>();
        this.analytics = analytics;
    }

    public List<WalkthroughData> getItems() {
        return items;
    }

    /**
     * Reports that page {@code page} of the tour {@code tourName} was shown; {@code cause} says how
     * the driver got there ("First", "Click", "Swipe").
     */
    public void trackPageView(Context context, int page, String cause, String tourName) {
        if (analytics == null) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("page", page + 1);
        properties.put("pages", items.size());
        properties.put("cause", cause);
        properties.put("tour", tourName);
        analytics.sendEventWithProperties(EVENT_PAGE_VIEWED, properties);
    }

    public void release() {
        analytics = null;
    }
}
