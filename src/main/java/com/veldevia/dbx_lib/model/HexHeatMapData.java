/*
 * Holds a heat-map payload keyed by cityId: a cell map, lat and lng map strings, a timestamp, a
 * selective flag and settings, exposed only through getters.
 */
package com.veldevia.dbx_lib.model;

import java.util.Map;

import unnamed.HeatMapSettings;

public class HexHeatMapData {

    /**
     * -1 and the empty strings are the values read back when nothing has filled these fields.
     */
    private int cityId = -1;
    private String latMap = "";
    private String lngMap = "";
    private String timestamp = "";
    private Map<Long, String[]> cells;
    private boolean selective;
    private HeatMapSettings settings;

    public HeatMapSettings getSettings() {
        return null;
    }

    public boolean isSelective() {
        return selective;
    }

    public Map<Long, String[]> getCells() {
        return cells;
    }

    public int getCityId() {
        return cityId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLatMap() {
        return latMap;
    }

    public String getLngMap() {
        return lngMap;
    }
}
