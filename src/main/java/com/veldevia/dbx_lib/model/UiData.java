/*
 * UiData carries display options for the app: whether to show a breakdown, a list of ExtraFee
 * extras and a TipsData tip configuration. Only the tips field has a setter here.
 */
package com.veldevia.dbx_lib.model;

import com.veldevia.dbx_lib.meter.ExtraFee;

import java.util.ArrayList;

public class UiData {
    private boolean showBreakdown;
    private ArrayList<ExtraFee> extras;
    private TipsData tips;

    public boolean isShowBreakdown() {
        return showBreakdown;
    }

    /**
     * Despite its name, this getter returns the extras field as-is, which may be null.
     */
    public ArrayList<ExtraFee> getChargingEngineExtras() {
        return extras;
    }

    public TipsData getTips() {
        return tips;
    }

    public void setTips(TipsData tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Formats the fields with %s, so null extras or tips print as "null".
        return String.format("UI { show breakdown: %s, extras: %s, [Tips: {%s}]}", showBreakdown, extras, tips);
    }
}
