/*
 * Holds one promotion condition period with its list of condition items and picks the card style
 * for it: a style set through setStyle wins, and otherwise the active flag chooses between the
 * active and the inactive-past condition style.
 */
package com.veldevia.dbx_lib.model;

import com.veldevia.dbx.android.R;

import java.util.List;

import unnamed.PromotionsInfoEntry;

public class PromotionsCondition implements PromotionsInfoEntry {
    private String conditionPeriod;
    private List<PromotionsConditionItem> conditionsList;
    private boolean isActive;
    // -1 means no explicit style; the style then follows the active state
    private int styleOverride = -1;

    public String getConditionPeriod() {
        return conditionPeriod;
    }

    public List<PromotionsConditionItem> getConditionsList() {
        return conditionsList;
    }

    @Override
    public int getStyle() {
        if ((styleOverride != -1)) {
            return styleOverride;
        }
        return (isActive()) ? R.style.PromotionsCVStyleCondition : R.style.PromotionsCVStyleCondition_Inactive_Past;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Passing -1 clears the explicit style, so getStyle falls back to the choice made by the
     * active flag.
     */
    public void setStyle(int style) {
        styleOverride = style;
    }
}
