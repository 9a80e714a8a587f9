/*
 * Callback contract through which a promotions model reports either loaded data or a failed load.
 */
package com.veldevia.dbx_lib.features.promotions;

import java.io.Serializable;

import unnamed.PromotionsData;

public interface IPromotionsModelCallbacks extends Serializable {

    void onDataLoaded(PromotionsData data);

    void onLoadFailed();
}
