/*
 * Holds heat-map cells as a map from string keys to string arrays.
 */
package com.veldevia.dbx_lib.model;

import java.util.Map;

public class S2HeatMapsData {
    private Map<String, String[]> cells;

    public S2HeatMapsData() {
    }

    public Map<String, String[]> getCells() {
        return cells;
    }
}
