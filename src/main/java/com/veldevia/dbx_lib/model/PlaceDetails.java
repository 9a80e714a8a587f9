/*
 * Holds a place result from JSON: a formatted address, geometry and place id, plus a local indexId
 * that callers set. It is Serializable, so it can be passed whole.
 */
package com.veldevia.dbx_lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceDetails implements Serializable {
    /**
     * The JSON key formatted_address fills this public field.
     */
    @SerializedName("formatted_address")
    public String formattedAddress;
    public PlaceGeometry geometry;
    @SerializedName("place_id")
    private String placeId;
    /**
     * Boxed, so it stays null until setIndexId is called.
     */
    private Integer indexId;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public PlaceGeometry getGeometry() {
        return geometry;
    }

    public Integer getIndexId() {
        return indexId;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * Takes a primitive int, which is autoboxed into the Integer field.
     */
    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
