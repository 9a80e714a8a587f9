/*
 * One promotion row in a list. It names the promotion and carries its condition part, its
 * incentive part and a default view type, and getLayout reports the row layout. The info entry
 * list is kept apart from the other fields and stays null until setInfoList supplies it.
 */
package com.veldevia.dbx_lib.model;

import com.veldevia.dbx.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Exclude;
import unnamed.PromotionsInfoEntry;
import unnamed.PromotionsListItem;

public class PromotionsInfo implements PromotionsListItem {
    private String incentiveTitle;

    private PromotionsCondition condition;
    private Promotions.PromotionsDefViewType defaultViewType;
    private PromotionsIncentive incentive;
    /**
     * Left out of field mapping by Exclude; the list is filled only through setInfoList.
     */
    @Exclude
    private List<PromotionsInfoEntry> mInfoList;
    private int promotionId;
    private String promotionName;

    public String getIncentiveTitle() {
        return incentiveTitle;
    }

    public List<PromotionsInfoEntry> getInfoList() {
        return mInfoList;
    }

    @Override
    public int getLayout() {
        return R.layout.item_promotions;
    }

    public Promotions.PromotionsDefViewType getPromotionDefViewType() {
        return defaultViewType;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public PromotionsCondition getPromotionsCondition() {
        return condition;
    }

    public PromotionsIncentive getPromotionsIncentive() {
        return incentive;
    }

    public void setInfoList(List<PromotionsInfoEntry> infoList) {
        // Copies the given entries into a new ArrayList, so later adds or removes on the caller's
        // list are not seen here. A null argument throws NullPointerException from the ArrayList
        // constructor.
        mInfoList = new ArrayList<>(infoList);
    }
}
