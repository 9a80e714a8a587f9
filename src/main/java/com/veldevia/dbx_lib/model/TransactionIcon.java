/*
 * Maps its single constant, promotion, to a drawable resource id returned by getResource.
 */
package com.veldevia.dbx_lib.model;

import com.veldevia.dbx.android.R;

public enum TransactionIcon {
    promotion(R.drawable.ic_promotion_earning);

    private final int resource;

    TransactionIcon(int resource) {
        this.resource = resource;
    }

    public int getResource() {
        return resource;
    }
}
