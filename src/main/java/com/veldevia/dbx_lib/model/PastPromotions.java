/*
 * Wraps the list of past promotions as one PromotionsData payload that Gson fills from JSON.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

import unnamed.PromotionsData;

public class PastPromotions implements PromotionsData {

    private List<PromotionsInfo> pastPromotions;

    public List<PromotionsInfo> getPastPromotionsInfos() {
        return pastPromotions;
    }
}
