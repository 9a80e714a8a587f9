/*
 * Describes the incentive part of a promotion and picks the card style for it. getStyle maps each
 * of the four listed view types to a fixed incentive style. The stored style starts as the
 * inactive incentive style and can be replaced by setStyle, but it is returned only when the view
 * type matches none of those cases.
 */
package com.veldevia.dbx_lib.model;

import com.veldevia.dbx.android.R;

import unnamed.PromotionsInfoEntry;

public class PromotionsIncentive implements PromotionsInfoEntry {
    private double amountEarned;

    private String conditionAchievedStatus;

    private String incentivePeriod;

    private String incentiveStatus;

    private int styleOverride = R.style.PromotionsCVStyleIncentive_Inactive;

    private Promotions.IncentiveViewType viewType;

    public double getAmountEarned() {
        return amountEarned;
    }

    public String getConditionAchievedStatus() {
        return conditionAchievedStatus;
    }

    public String getIncentivePeriod() {
        return incentivePeriod;
    }

    public String getIncentiveStatus() {
        return incentiveStatus;
    }

    @Override
    public int getStyle() {
        // viewType must be set before this runs, since a switch on a null enum reference throws
        // NullPointerException.
        switch (viewType) {
            case Pending:
                return R.style.PromotionsCVStyleIncentive_Pending;

            case Completed:
                return R.style.PromotionsCVStyleIncentive_Completed;

            case Active:
                return R.style.PromotionsCVStyleIncentive;

            case Inactive:
                return R.style.PromotionsCVStyleIncentive_Inactive;

        }

        // Reached only for a view type outside the four cases above.
        return styleOverride;
    }

    public Promotions.IncentiveViewType getViewType() {
        return viewType;
    }

    public void setStyle(int styleOverride) {
        this.styleOverride = styleOverride;
    }
}
