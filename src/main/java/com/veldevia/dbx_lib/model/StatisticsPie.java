/*
 * Data for pie charts over a timeline. Each Pie has a title, a text value, its own additions and a
 * list of titled integer slices, and the outer class adds chart-wide additions. PieType names each
 * chart kind by a string key.
 */
package com.veldevia.dbx_lib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatisticsPie {

    private StatisticsAdditions additions;
    private List<Pie> timeline;


    public StatisticsAdditions getAdditions() {
        return additions;
    }

    public List<Pie> getTimeline() {
        return timeline;
    }

    public void setAdditions(StatisticsAdditions additions) {
        this.additions = additions;
    }

    public void setTimeline(List<Pie> timeline) {
        this.timeline = timeline;
    }

    /**
     * A non-static inner class, so each Pie holds a hidden reference to its enclosing
     * StatisticsPie and cannot be created without one.
     */
    public class Pie {
        private StatisticsAdditions additions;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList.
         */
        private ArrayList<PieValue> pieValues;
        private String title;
        private String value;

        public Pie() {
        }

        public StatisticsAdditions getAdditions() {
            return additions;
        }

        public ArrayList<PieValue> getPieValues() {
            return pieValues;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setAdditions(StatisticsAdditions additions) {
            this.additions = additions;
        }

        public void setPieValues(ArrayList<PieValue> values) {
            this.pieValues = values;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * This nested class is static, so a PieValue keeps no reference to a StatisticsPie.
     */
    public static class PieValue implements Serializable {

        /**
         * Both fields are package-private, and both are written by default Java serialization
         * because neither is transient.
         */
        String title;
        int value;

        public PieValue() {
        }

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public enum PieType {
        JOBS_PER_PASSENGER_TYPE("jobs_per_passenger_type"),
        JOBS_PER_PAYMENT_TYPE("jobs_per_payment_type"),
        /**
         * Its key offers_acceptance_rate does not match the constant name, so name() and
         * getTypeValue() give different strings.
         */
        MY_ACCEPTANCE_RATE("offers_acceptance_rate");

        private final String mTypeValue;

        PieType(String typeValue) {
            this.mTypeValue = typeValue;
        }

        public String getTypeValue() {
            return mTypeValue;
        }
    }
}
