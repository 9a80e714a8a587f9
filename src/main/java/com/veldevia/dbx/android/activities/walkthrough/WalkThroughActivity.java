/*
 * Shows a paged walkthrough and keeps a dot indicator, a title and a next/OK button in step with
 * the selected page. initScreen reads the action from the launching intent, gives it the analytics
 * tracker and this activity as listener, and builds the pager from the tracker's items. Page
 * changes, whether from the next button or a swipe, all arrive in onPageSelected, which updates
 * the title and the dots, logs the page view and swaps the buttons. currentPage records which dot
 * is blue, and clickedNext tells onPageSelected what caused the change. OK or skip shows progress
 * and hands control to action.finish. The tracker is released in onStop and recreated in onStart.
 */
package com.veldevia.dbx.android.activities.walkthrough;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.walkthrough.WalkthroughData;

import java.util.LinkedList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.DependencyDefinitions;
import unnamed.OrderTextFormatter;
import unnamed.RideStatus;
import unnamed.RideStatusListener;
import unnamed.TripActivity;
import unnamed.WalkthroughAction;
import unnamed.WalkthroughFactory;
import unnamed.WalkthroughListener;
import unnamed.WalkthroughPageTransformer;
import unnamed.WalkthroughPagerAdapter;
import unnamed.WalkthroughTracker;

public class WalkThroughActivity extends TripActivity  implements WalkthroughListener, View.OnClickListener, ViewPager.OnPageChangeListener, RideStatusListener {

    /**
     * The action is stored under the same key that initScreen reads back with getParcelableExtra,
     * so the two must stay in sync.
     */
    public static Intent createIntent(Context context, WalkthroughAction action) {
        Intent intent = new Intent(context, WalkThroughActivity.class);
        intent.putExtra("ACTION_EXTRA", action);
        return intent;
    }

    public final int START_PAGE = 0;

    public WalkthroughAction action;
    public WalkthroughTracker walkthroughTracker;
    public TextView titleView;
    public TextView skipButton;
    public ImageView nextButton;
    public TextView okButton;
    public LinearLayout indicatorContainer;
    public ViewPager viewPager;
    public int currentPage;
    public WalkthroughPagerAdapter pagerAdapter;
    public List<ImageView> indicatorViews = new LinkedList<>();
    public List<WalkthroughData> walkthroughItems;

    public boolean clickedNext = false;

    public final AnalyticsTracker analyticsTracker;

    /**
     * Both views fade over the platform's short animation time. show starts at alpha 0 and is made
     * visible first, so it fades in instead of popping up.
     */
    public final void crossFadeSwap(final View show, final View hide) {
        int shortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        show.setAlpha(0f);
        show.setVisibility(View.VISIBLE);
        // Clearing the listener matters because a view's animator keeps its last listener. Without
        // this, a view hidden earlier would still carry the listener that sets it INVISIBLE, and
        // would vanish again once its fade-in ends.
        show.animate().alpha(1f).setDuration(shortAnimationDuration).setListener(null);
        hide.animate().alpha(0f).setDuration(shortAnimationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending INVISIBLE rather than GONE keeps the layout stable. It is also the state
                // that showNextButton and showOkButton test before swapping.
                hide.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean shouldWrapWithFrame() {
        return false;
    }

    public WalkThroughActivity() {
        this.analyticsTracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
    }
    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_walk_through);

        // The action must have been put in by createIntent. It receives the tracker and this
        // listener before any click can call finish on it.
        action = getIntent().getParcelableExtra("ACTION_EXTRA");
        action.attachService(analyticsTracker);
        action.setListener(this);

        walkthroughTracker = WalkthroughFactory.create(this, analyticsTracker);
        walkthroughItems = walkthroughTracker.getItems();
        // The adapter has to exist before addIndicatorDots, which creates one dot per adapter
        // page.
        pagerAdapter = new WalkthroughPagerAdapter(getSupportFragmentManager(), walkthroughItems);
        titleView = (TextView) findViewById(R.id.awt_tv_tour_title_tour_name);
        skipButton = (TextView) findViewById(R.id.awt_btn_skip);
        nextButton = (ImageView) findViewById(R.id.awt_btn_next);
        okButton = (TextView) findViewById(R.id.awt_btn_ok);
        indicatorContainer = (LinearLayout) findViewById(R.id.awt_ll_indicator_container);
        viewPager = (ViewPager) findViewById(R.id.awt_vp_pages);

        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        viewPager.setPageTransformer(true, new WalkthroughPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        addIndicatorDots();
        // The first page is logged here because setting the adapter does not call onPageSelected
        // for page 0.
        walkthroughTracker.trackPageView(this, START_PAGE, "First", "ride_cancellation");
        String newString = OrderTextFormatter.withTrailingSpace(getResources().getString(R.string.walktrough_title_new_text));
        ((TextView)findViewById(R.id.awt_tv_tour_title_new)).setText(newString);
        showTitle(START_PAGE);
    }

    @Override
    public boolean isDeviceSupported() {
        return false;
    }

    /**
     * Adds one grey dot per page, in page order, so dot i matches page i. The first dot is then
     * marked blue.
     */
    public final void addIndicatorDots() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Create a new image view
            final ImageView tv = new ImageView(this);
            tv.setImageResource(R.drawable.indicator_dot_grey);
            // Set layout params
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            indicatorContainer.addView(tv, params);
            indicatorViews.add(tv);
        }
        updateIndicator(0);
        currentPage = 0;

    }

    /**
     * Greys the old dot and then colours the new one. When page equals currentPage, that dot ends
     * up blue. Example: moving from 2 to 3 greys dot 2 and colours dot 3. Both indices must be
     * valid positions in indicatorViews.
     */
    public void updateIndicator(int page) {
        // Set default background
        indicatorViews.get(currentPage).setImageResource(R.drawable.indicator_dot_grey);
        // Set selected background
        indicatorViews.get(page).setImageResource(R.drawable.indicator_dot_blue);
        // Update current page
        currentPage = page;
    }

    public final void showTitle(int index) {
        // The item's value is used as a string resource id for the title.
        int titleResId = walkthroughItems.get(index).getHighlightY();
        String title = getString(titleResId);
        titleView.setText(OrderTextFormatter.withTrailingSpace(title));
    }

    public final void showNextButton() {
        // Only swaps when the button is hidden, so selecting several middle pages in a row does
        // not replay the fade.
        if (nextButton.getVisibility() == View.INVISIBLE) {
            crossFadeSwap(nextButton, okButton);
        }
    }

    public final void showOkButton() {
        if (okButton.getVisibility() == View.INVISIBLE) {
            crossFadeSwap(okButton, nextButton);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == nextButton.getId()) {
            // The flag is set before the page changes because onPageSelected reads it to report
            // "Click" instead of "Swipe".
            clickedNext = true;
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next);
        } else if (viewId == okButton.getId() || viewId == skipButton.getId()) {
            // Skip and OK take the same path: progress is shown and the action decides what
            // happens next.
            showProgress(getString(R.string.loading), 0);
            action.finish(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showTitle(position);
        updateIndicator(position);
        // The flag is reset after it is read, so a later swipe is not reported as a click.
        String cause = clickedNext ? "Click" : "Swipe";
        clickedNext = false;
        walkthroughTracker.trackPageView(this, position, cause, "ride_cancellation");
        // Example: with 4 pages, position 3 shows OK and positions 0 to 2 show the next arrow.
        if (position == pagerAdapter.getCount() - 1) {
            showOkButton();
        } else {
            showNextButton();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void registerEventBus() {
    }

    @Override
    public void unregisterEventBus() {
    }

    @Override
    public void onRideStatusReceived(RideStatus rideStatus) {
    }

    @Override
    public void onStart() {
        // Recreates the tracker that onStop released, so it exists again when the activity becomes
        // visible. The first start uses the one made in initScreen.
        if (walkthroughTracker == null) {
            walkthroughTracker = WalkthroughFactory.create(this, analyticsTracker);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (walkthroughTracker != null) {
            walkthroughTracker.release();
        }
        // Set to null so onStart knows to build a new tracker.
        walkthroughTracker = null;
        super.onStop();
    }
}
