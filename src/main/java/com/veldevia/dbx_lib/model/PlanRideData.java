/*
 * Holds a planned-ride configuration: an id, an active flag, an attempts limit, an environment
 * string, activation windows and a time window in seconds. Apart from setActivations, only the
 * nested Builder sets these values, by chaining its setters and then calling build.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

public class PlanRideData {

    private int id;

    private boolean active;

    private int attemptsLimit;

    private String env;

    private List<PlanRideActivation> activations;

    /**
     * A duration in seconds, as the name's unit suffix shows.
     */
    private int timeWindowInSec;

    public List<PlanRideActivation> getActivations() {
        return activations;
    }

    public int getAttemptsLimit() {
        return attemptsLimit;
    }

    public String getEnv() {
        return env;
    }

    public int getId() {
        return id;
    }

    public int getTimeWindowInSec() {
        return timeWindowInSec;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The only setter on this class, so the activation list can be swapped after build.
     */
    public void setActivations(List<PlanRideActivation> activations) {
        this.activations = activations;
    }

    /**
     * Implementation of Builder pattern for creating an instance of a PlanRideData class.
     */
    public static class Builder {

        /**
         * Fields left unset stay at 0, false or null, and build copies them as they are.
         */
        private int id;
        private boolean active;
        private int attemptsLimit;
        private String env;
        private List<PlanRideActivation> activations;
        private int timeWindowInSec;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public Builder setAttemptsLimit(int attemptsLimit) {
            this.attemptsLimit = attemptsLimit;
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setActivations(List<PlanRideActivation> activations) {
            this.activations = activations;
            return this;
        }

        public Builder setTimeWindowInSec(int timeWindowInSec) {
            this.timeWindowInSec = timeWindowInSec;
            return this;
        }

        /**
         * Each call makes a new PlanRideData from the Builder's current values, so one Builder can
         * produce several instances. The activations list is shared by reference, not copied.
         */
        public PlanRideData build() {
            PlanRideData result = new PlanRideData();
            result.id = id;
            result.active = active;
            result.attemptsLimit = attemptsLimit;
            result.env = env;
            result.activations = activations;
            result.timeWindowInSec = timeWindowInSec;

            return result;
        }

    }
}
