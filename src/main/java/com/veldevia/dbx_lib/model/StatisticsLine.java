/*
 * Data for one line chart: time-stamped integer points, shared additions and a chart-wide showDate
 * flag. LineType names each chart kind by a string key.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

public class StatisticsLine {
    private StatisticsAdditions additions;
    private List<Point> points;
    /**
     * This chart-level flag is separate from the showDate of each Point, and nothing in this class
     * links the two.
     */
    private boolean showDate;

    public StatisticsAdditions getAdditions() {
        return additions;
    }

    public List<Point> getPoints() {
        return points;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setAdditions(StatisticsAdditions additions) {
        this.additions = additions;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * A non-static inner class, so a Point can only be created with an enclosing StatisticsLine.
     * Its date is a long whose unit is not fixed here.
     */
    public class Point {
        long date;
        boolean showDate;
        int value;

        public long getDate() {
            return date;
        }

        public int getValue() {
            return value;
        }

        public boolean isShowDate() {
            return showDate;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setShowDate(boolean showDate) {
            this.showDate = showDate;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public enum LineType {
        /**
         * For example, MY_RANK_OVER_TIME.getTypeValue() returns ranking_drivers.
         */
        MY_ACTIVITY_OVER_TIME("active_drivers"),
        MY_RANK_OVER_TIME("ranking_drivers");
        private final String mTypeValue;

        LineType(String typeValue) {
            this.mTypeValue = typeValue;
        }

        public String getTypeValue() {
            return mTypeValue;
        }
    }
}
