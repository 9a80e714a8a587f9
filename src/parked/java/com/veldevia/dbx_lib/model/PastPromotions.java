package com.veldevia.dbx_lib.model;

import java.util.List;

import unnamed.PromotionsResponse;

/**
 * Holds only past promotions. The list stays null until populated, since no setter exists.
 */
public class PastPromotions implements PromotionsResponse {

    private List<PromotionsInfo> pastPromotions;

    public List<PromotionsInfo> getPastPromotionsInfos() {
        return pastPromotions;
    }
}
