/*
 * Presents the main promotions screen with its current and upcoming sections. Setup follows the
 * same steps as the past presenter: the view is held weakly, the model gets the loader manager, a
 * load starts only without saved state, and the presenter registers for results. onDataLoaded
 * builds a flat row list of section titles, infos and separators, ending with a past-promotions
 * row when allowed. It then shows either that list, with an optional swipe hint on non-tablets, or
 * the empty state. Back presses and loaded main screens are logged through the analytics tracker.
 */
package com.veldevia.dbx_lib.features.promotions.main_screen;

import android.content.Context;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.promotions.IPromotionsModelCallbacks;
import com.veldevia.dbx_lib.model.Promotions;
import com.veldevia.dbx_lib.model.PromotionsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.IPromotionsModel;
import unnamed.IPromotionsPresenter;
import unnamed.IPromotionsView;
import androidx.loader.app.LoaderManager;
import unnamed.PromotionsLayoutItem;
import unnamed.PromotionsSectionTitleItem;
import unnamed.AnalyticsTracker;
import unnamed.FeatureHubRepository;
import unnamed.BoostPromotionEventSender;
import unnamed.BoostPromotionRepository;
import unnamed.AppLogger;
import unnamed.PromotionsData;
import unnamed.PromotionsListItem;
import unnamed.BasePromotionsPresenter;
import unnamed.PromotionsInfoEntry;

public class PromotionsPresenter extends BasePromotionsPresenter implements IPromotionsPresenter, IPromotionsModelCallbacks {

    public AnalyticsTracker analytics;

    public String unknownErrorMessage;
    public String title;
    /**
     * Section titles for the current and upcoming groups, read once in the constructor.
     */
    public String currentTitle;
    public String upcomingTitle;

    public WeakReference<IPromotionsView> view;
    /**
     * Read from a resource boolean; on tablets the swipe hint is never shown.
     */
    public boolean isTablet;
    public IPromotionsModel dataModel;

    public PromotionsPresenter(
            Context context,
            IPromotionsModel dataModel,
            BoostPromotionRepository repository,
            BoostPromotionEventSender eventSender,
            FeatureHubRepository featureHubRepository,
            AnalyticsTracker analytics) {
        super(repository, eventSender, featureHubRepository);

        AppLogger.log("PromotionsPresenter");

        this.dataModel = dataModel;
        unknownErrorMessage = context.getString(R.string.unknown_error);
        currentTitle = context.getString(R.string.promotions_current);
        upcomingTitle = context.getString(R.string.promotions_upcoming);
        title = context.getString(R.string.promotions_title);
        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        this.analytics = analytics;
    }

    // region IPromotionsPresenter

    @Override
    public void onViewCreated(IPromotionsView view, boolean isHavingSavedData, LoaderManager loaderManager) {
        super.onViewCreated(view, isHavingSavedData, loaderManager);

        view.setScreenTitle(title);
        this.view = new WeakReference<>(view);
        dataModel.setLoaderManager(loaderManager);

        // A screen recreated with saved state skips the reload.
        if (!isHavingSavedData) {
            dataModel.loadPromotions();
        }

        dataModel.setPromotionsCallbacks(this);
    }

    @Override
    public void onPastPromotionsClicked() {
        // Navigates to the past screen; reached both from the list row and from the empty-state
        // link.
        IPromotionsView view = getView(this.view);
        if (view != null)
            view.openPastPromotions();
    }

    @Override
    public void onBackPressed() {
        analytics.logEvent("dbx|promotions|main_screen|back_button_clicked");
    }

    @Override
    public void onSwipeAnimationEnd() {
        // Runs when the swipe-in animation ends and asks the view to animate the hint out with a
        // delay of 3000.
        IPromotionsView view = getView(this.view);
        if (view != null)
            view.hideSwipeHint(3000);
    }

    @Override
    public void onForecastBoostsClicked() {
        super.onForecastBoostsClicked();
        IPromotionsView view = getView(this.view);
        if (view != null)
            view.openForecastBoosts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the loader manager, then clears the weak view reference.
        dataModel.setLoaderManager(null);
        view.clear();
    }

    // endregion


    // region IPromotionsModelCallbacks

    @Override
    public void onDataLoaded(PromotionsData data) {
        // The cast assumes the model delivers Promotions to this callback.
        Promotions promotions = (Promotions)data;
        List<PromotionsListItem> promotionsList = new ArrayList<>();

        // Each non-empty group gets a section title, then its infos with a separator between
        // consecutive infos; two current and one upcoming give title, info, separator, info,
        // title, info.
        if (promotions.getCurrentPromotionsInfos().size() > 0) {
            promotionsList.add(new PromotionsSectionTitleItem(R.layout.item_promotions_section_title, currentTitle));
            PromotionsInfo currentInfo = promotions.getCurrentPromotionsInfos().get(0);
            // false keeps the condition style of current infos unchanged.
            promotionsList.add(buildInfo(currentInfo, false));
            for (int i = 1; i < promotions.getCurrentPromotionsInfos().size(); i++){
                promotionsList.add(new PromotionsLayoutItem(R.layout.item_promotions_sep));
                promotionsList.add(buildInfo(promotions.getCurrentPromotionsInfos().get(i), false));
            }
        }

        if (promotions.getUpcomingPromotionsInfos().size() > 0) {
            promotionsList.add(new PromotionsSectionTitleItem(R.layout.item_promotions_section_title, upcomingTitle));
            PromotionsInfo upcomingInfo = promotions.getUpcomingPromotionsInfos().get(0);
            promotionsList.add(buildInfo(upcomingInfo, true));
            for (int i = 1; i < promotions.getUpcomingPromotionsInfos().size(); i++){
                promotionsList.add(new PromotionsLayoutItem(R.layout.item_promotions_sep));
                promotionsList.add(buildInfo(promotions.getUpcomingPromotionsInfos().get(i), true));
            }
        }

        // The past row, after a separator without bottom, is added only when there is already
        // content; an empty list instead leads to the empty state with the standalone past link
        // below.
        if (promotions.isShowPast() && promotionsList.size() > 0) {
            promotionsList.add(new PromotionsLayoutItem(R.layout.item_promotions_sep_no_bottom));
            promotionsList.add(new PromotionsLayoutItem(R.layout.item_promotions_past));
        }

        IPromotionsView view = getView(this.view);
        if (view != null) {
            view.hideLoading();
            if (promotionsList.size() > 0) {
                view.showPromotions(promotionsList);
                // The hint shows only when the model says it should and the device is not a
                // tablet; onSwipeHintShown then tells the model it was shown.
                if (dataModel.shouldShowSwipeHint() && !isTablet) {
                    view.showSwipeHint(1000);
                    dataModel.onSwipeHintShown();
                }
            } else {
                view.showEmptyState();
                if (promotions.isShowPast()) {
                    view.showPastPromotionsLink();
                }
            }
        }

        // Tracking runs whether or not the view is still there.
        trackMainScreenLoaded(promotions.getCurrentPromotionsInfos().size(), promotions.getUpcomingPromotionsInfos().size(), promotions.isShowPast());
    }

    @Override
    public void onLoadFailed() {
        IPromotionsView view = getView(this.view);
        if (view != null){
            view.showError(unknownErrorMessage);
        }
    }

    // endregion


    public final PromotionsInfo buildInfo(PromotionsInfo promotionsInfo, boolean isUpcoming) {
        List<PromotionsInfoEntry> infoList = new ArrayList<>();

        if (isUpcoming) {
            promotionsInfo.getPromotionsCondition().setStyle(R.style.PromotionsCVStyleCondition_Inactive_Upcoming);
        }

        infoList.add(promotionsInfo.getPromotionsCondition());
        infoList.add(promotionsInfo.getPromotionsIncentive());
        promotionsInfo.setInfoList(infoList);

        return promotionsInfo;
    }

    public final void trackMainScreenLoaded(int activePromotions, int upcomingPromotions, boolean isActivePastPromotionsEnabled) {
        HashMap<String, String> requestData = new HashMap<>();
        // "1" only when both counts are zero: 0 and 0 give "1", while 2 and 0 give "0".
        requestData.put("is_empty_state", (activePromotions + upcomingPromotions) > 0 ? "0" : "1");
        requestData.put("number_of_active_promotions", String.valueOf(activePromotions));
        requestData.put("number_of_future_promotions", String.valueOf(upcomingPromotions));
        // The boolean is sent as the text "true" or "false".
        requestData.put("is_past_promotions_link_shown", String.valueOf(isActivePastPromotionsEnabled));

        analytics.logEventWithParams("dbx|promotions|main_screen|main_screen_loaded", requestData);
    }
}
