package com.veldevia.dbx_lib.model;

/**
 * Extra text shown with a statistics chart.
 */
public class StatisticsAdditions {
    private String label;

    public String getLabel() {
        return label;
    }
}
