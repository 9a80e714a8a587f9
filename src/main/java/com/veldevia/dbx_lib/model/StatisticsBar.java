/*
 * Data for one bar chart: a list of titled bar values with extra additions, plus BarType, which
 * maps each chart kind to its string key.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

public class StatisticsBar {
    private StatisticsAdditions additions;
    private List<BarUnit> values;

    public StatisticsAdditions getAdditions() {
        return additions;
    }

    public List<BarUnit> getValues() {
        return values;
    }

    public void setAdditions(StatisticsAdditions additions) {
        this.additions = additions;
    }

    public void setValues(List<BarUnit> values) {
        this.values = values;
    }

    /**
     * A non-static inner class, so each BarUnit belongs to an enclosing StatisticsBar instance.
     * Its value is text, not a number.
     */
    public class BarUnit {
        String title;
        String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public enum BarType {
        /**
         * getTypeValue returns these keys; for example, JOBS_DAILY_GRAPH gives jobs_daily.
         */
        JOBS_DAILY_GRAPH("jobs_daily"),
        JOBS_MONTHLY_GRAPH("jobs_monthly");

        private final String mTypeValue;

        BarType(String typeValue) {
            this.mTypeValue = typeValue;
        }

        public String getTypeValue() {
            return mTypeValue;
        }
    }
}
