/*
 * Presents the past-promotions variant of the screen. onViewCreated holds the view weakly, sets
 * the title, gives the loader manager to the data model, requests a past-promotions load only when
 * there is no saved state, and registers itself for the model's results. onDataLoaded turns the
 * loaded infos into list rows separated by separator rows and hands them to the view, while
 * onLoadFailed shows a generic error. Swipe-hint and past-link events are ignored here, and the
 * forecast boosts button is hidden once boosts load.
 */
package com.veldevia.dbx_lib.features.promotions.main_screen;

import android.content.Context;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.promotions.IPromotionsModelCallbacks;
import com.veldevia.dbx_lib.model.PastPromotions;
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
import unnamed.AnalyticsTracker;
import unnamed.FeatureHubRepository;
import unnamed.BoostPromotionEventSender;
import unnamed.BoostPromotionRepository;
import unnamed.AppLogger;
import unnamed.PromotionsData;
import unnamed.PromotionsListItem;
import unnamed.BasePromotionsPresenter;
import unnamed.PromotionsInfoEntry;

public class PromotionsPastPresenter extends BasePromotionsPresenter implements IPromotionsPresenter, IPromotionsModelCallbacks {

    public AnalyticsTracker analytics;

    public String unknownErrorMessage;
    public String title;

    /**
     * Held weakly so the presenter does not keep the activity alive; view callbacks fetch it
     * through getView and check for null.
     */
    public WeakReference<IPromotionsView> view;
    public IPromotionsModel dataModel;

    public PromotionsPastPresenter(
            Context context,
            IPromotionsModel dataModel,
            BoostPromotionRepository repository,
            BoostPromotionEventSender eventSender,
            FeatureHubRepository featureHubRepository,
            AnalyticsTracker analytics) {
        super(repository, eventSender, featureHubRepository);

        AppLogger.log("PromotionsPastPresenter");

        this.dataModel = dataModel;
        // Strings are read from the Context once here, so later callbacks need no Context.
        unknownErrorMessage = context.getString(R.string.unknown_error);
        title = context.getString(R.string.promotions_past);
        this.analytics = analytics;
    }

    // region IPromotionsPresenter

    @Override
    public void onViewCreated(IPromotionsView view, boolean isHavingSavedData, LoaderManager loaderManager) {
        this.view = new WeakReference<>(view);
        super.onViewCreated(view, isHavingSavedData, loaderManager);

        view.setScreenTitle(title);
        dataModel.setLoaderManager(loaderManager);

        // With saved state no new load is started; the callbacks are still registered below.
        if (!isHavingSavedData) {
            dataModel.loadPastPromotions();
        }

        dataModel.setPastPromotionsCallbacks(this);
    }

    @Override
    public void onPastPromotionsClicked() {
        // do nothing
    }

    /**
     * Only logs analytics; the activity itself performs the back navigation.
     */
    @Override
    public void onBackPressed() {
        analytics.logEvent("dbx|promotions|past_promotions|back_button_clicked");
    }

    @Override
    public void onSwipeAnimationEnd() {
        //do nothing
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

        // Detaches the loader manager from the model, then clears the weak view reference.
        dataModel.setLoaderManager(null);
        view.clear();
    }

    // endregion


    // region IPromotionsModelCallbacks

    @Override
    public void onDataLoaded(PromotionsData data) {
        // The cast assumes the model delivers PastPromotions to this callback.
        PastPromotions promotions = (PastPromotions)data;
        List<PromotionsListItem> promotionsList = new ArrayList<>();

        // Three infos give info, separator, info, separator, info, five rows in total; no infos
        // leave the list empty, and it is still passed to showPromotions rather than to an empty
        // state.
        if (promotions.getPastPromotionsInfos().size() > 0) {
            PromotionsInfo pastInfo = promotions.getPastPromotionsInfos().get(0);
            promotionsList.add(buildInfo(pastInfo));
            for (int i = 1; i < promotions.getPastPromotionsInfos().size(); i++){
                promotionsList.add(new PromotionsLayoutItem(R.layout.item_promotions_sep));
                promotionsList.add(buildInfo(promotions.getPastPromotionsInfos().get(i)));
            }
        }

        IPromotionsView view = getView(this.view);
        if (view != null) {
            view.hideLoading();
            view.showPromotions(promotionsList);
        }

        // Tracking runs even when the view is gone, using the raw count of infos.
        trackPastPromotionsOpened(promotions.getPastPromotionsInfos().size());
    }

    @Override
    public void onLoadFailed() {
        IPromotionsView view = getView(this.view);
        if (view != null) {
            view.showError(unknownErrorMessage);
        }
    }

    // endregion

    @Override
    public void onForecastBoostsLoaded() {
        // hide boosts button
        IPromotionsView view = getView(this.view);
        if (view != null)
            view.setForecastBoostsButtonVisible(false);
    }


    /**
     * Mutates and returns the same info, giving it a two-entry info list with the condition first
     * and then the incentive.
     */
    public final PromotionsInfo buildInfo(PromotionsInfo promotionsInfo) {
        List<PromotionsInfoEntry> infoList = new ArrayList<>();
        infoList.add(promotionsInfo.getPromotionsCondition());
        infoList.add(promotionsInfo.getPromotionsIncentive());
        promotionsInfo.setInfoList(infoList);

        return promotionsInfo;
    }

    /**
     * Sends the count as a string parameter, so 3 becomes "3".
     */
    public final void trackPastPromotionsOpened(int pastPromotionsNumber) {
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("number_of_past_promotions", String.valueOf(pastPromotionsNumber));

        analytics.logEventWithParams("dbx|promotions|past_promotions|past_promotions_opened", requestData);
    }
}
