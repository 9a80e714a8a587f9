/*
 * Hosts the promotions screen in two variants, current/upcoming and past, chosen by a boolean
 * intent extra that decides which presenter is resolved. The activity is the passive view:
 * initScreen binds views and then hands itself to the presenter, which loads data and calls back
 * through the IPromotionsView methods to fill the list, show the empty or error state and drive
 * the swipe hint. Clicks on the past-promotions link, the forecast boosts button and back
 * navigation are forwarded to the presenter, which decides whether to navigate. Error dialogs are
 * posted through a Handler that exists only between onStart and onStop.
 */
package com.veldevia.dbx_lib.features.promotions.main_screen;

import com.veldevia.dbx.android.activities.BaseActivity;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.ui.custom_view.SwipeFTUView;
import com.veldevia.dbx_lib.features.boostPromotions.view.BoostPromotionsForecastActivity;

import java.util.List;

import unnamed.IPromotionsPresenter;
import unnamed.IPromotionsView;
import androidx.loader.app.LoaderManager;
import unnamed.DependencyDefinitions;
import unnamed.MediaRepository2;
import unnamed.TripActivity;
import unnamed.PromotionsListItem;
import unnamed.BrazeTracker;

public class PromotionsActivity extends BaseActivity implements IPromotionsView, View.OnClickListener, PromotionsAdapter.PastLinkListener {

    /**
     * Boolean extra read in initScreen; when it is missing it defaults to false, which opens the
     * main screen.
     */
    private static final String EXTRA_IS_PAST = "isPastPromotions";

    public IPromotionsPresenter presenter;
    public RecyclerView recyclerView;
    public View emptyView;
    public SwipeFTUView swipeView;
    public LinearLayout forecastBoostsButton;
    public MediaRepository2 localizer;
    /**
     * Assigned in onStart and set back to null in onStop; showError posts its dialog through it.
     */
    public Handler handler;

    /**
     * Only the end of the swipe-in animation is acted on: it tells the presenter, which on the
     * main screen then schedules the hint to animate out.
     */
    public Animator.AnimatorListener swipeAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            presenter.onSwipeAnimationEnd();
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    };

    /**
     * openPastPromotions reuses this with true, so the past screen is this same activity running
     * with the other presenter.
     */
    public static Intent createIntent(Context context, boolean isPast) {
        Intent intent = new Intent(context, PromotionsActivity.class);
        intent.putExtra(EXTRA_IS_PAST, isPast);
        return intent;
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);

        setContentView(R.layout.activity_promotions);
        // Resolved before initViews, which reads the forecast button label from it.
        localizer = (MediaRepository2) DependencyDefinitions.resolveFromRoot(MediaRepository2.class);

        // true resolves PromotionsPastPresenter; false or a missing extra resolves
        // PromotionsPresenter.
        presenter = getIntent().getBooleanExtra(EXTRA_IS_PAST, false) ? (IPromotionsPresenter) DependencyDefinitions.resolveDefault(this, PromotionsPastPresenter.class).getValue() : (IPromotionsPresenter) DependencyDefinitions.resolveDefault(this, PromotionsPresenter.class).getValue();

        // Screen-open tracking runs only on a fresh launch, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null)
            BrazeTracker.trackScreenOpened(this);

        //initialize views
        initViews();

        // Called after the views are bound because the presenter calls view methods right away,
        // such as setScreenTitle; a non-null saved state tells it not to start a new load.
        presenter.onViewCreated(this, savedInstanceState != null, LoaderManager.getInstance(this));
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_promotions);
        emptyView = findViewById(R.id.empty_view);
        swipeView = (SwipeFTUView)findViewById(R.id.iv_swipe);

        forecastBoostsButton = (LinearLayout) findViewById(R.id.forecast_boosts_button);
        forecastBoostsButton.setOnClickListener(this);
        TextView buttonText = (TextView)findViewById(R.id.txt_forecast_boost);
        buttonText.setText(localizer.getMedia("driver.promotions.boosts.min_fare_name"));    }

    /**
     * Serves both the past-promotions link shown in the empty state and the forecast boosts
     * button; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.promotions_past_layout) {
            onPastLinkClick();
        } else if (viewId == R.id.forecast_boosts_button) {
            presenter.onForecastBoostsClicked();
        }
    }


    // region IPromotionsView

    @Override
    public void showPromotions(List<PromotionsListItem> promotionsList) {
        recyclerView.setVisibility(View.VISIBLE);

        // A new adapter is built on every call, replacing any earlier list; this activity is
        // passed as its PastLinkListener so the past row in the list reaches the presenter.
        PromotionsAdapter adapter = new PromotionsAdapter(this, promotionsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showError(final String errorText) {
        // The dialog is built and shown inside a Runnable posted to the handler rather than
        // inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DBXDialogItem dlg = new DBXDialogItem.Builder().setMessage(errorText)
                        .setPositiveButtonText(PromotionsActivity.this.getString(R.string.global_ok))
                        .setCancelable(true).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build();
                PromotionsActivity.this.showDialog(dlg);
            }
        });
    }

    /**
     * Also turns on the back arrow, whose home-item click is routed through onBackPressed.
     */
    @Override
    public void setScreenTitle(String title) {
        setTitle(title);
        showBackButton(true);
    }

    /**
     * The link is made visible and wired to onClick only when the presenter asks for it.
     */
    @Override
    public void showPastPromotionsLink() {
        View pastLink = findViewById(R.id.promotions_past_layout);
        pastLink.setVisibility(View.VISIBLE);
        pastLink.setOnClickListener(this);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSwipeHint(int delay) {
        // The listener makes the end of animateIn feed back to presenter.onSwipeAnimationEnd.
        swipeView.animateIn(delay, swipeAnimationListener);
    }

    @Override
    public void hideSwipeHint(int delay) {
        swipeView.animateOut(delay);
    }

    @Override
    public void openPastPromotions() {
        startActivity(createIntent(this, true));
    }

    @Override
    public void openForecastBoosts() {
        Intent i = new Intent(this, BoostPromotionsForecastActivity.class);
        startActivity(i);
    }

    @Override
    public void setForecastBoostsButtonVisible(boolean showBoosts) {
        forecastBoostsButton.setVisibility(showBoosts ? View.VISIBLE : View.GONE);
    }

    // endregion

    // region PromotionsAdapter.PastLinkListener

    @Override
    public void onPastLinkClick() {
        presenter.onPastPromotionsClicked();
    }

    // endregion


    // region TripActivity

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow takes the same path as the system back, so the presenter logs the
        // back event either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The presenter logs its back analytics before super finishes the activity.
        presenter.onBackPressed();
        super.onBackPressed();
    }

    // endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if initScreen never assigned it, hence the check.
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created once per start and kept until onStop clears it.
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler = null;
    }
}
