/*
 * Pairs an activation window with a home location and address. The constructor takes epoch
 * seconds, stores them as Dates, and the getters give them back as milliseconds.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;

import unnamed.Clock3;

public class PlanRideActivation {

    private Date activationTime;
    private Date deactivationTime;
    private TitledLocation homeLocation;
    private String homeAddress;

    /**
     * Both times are epoch seconds. For example, 1700000000 becomes new Date(1700000000000).
     */
    public PlanRideActivation(long activationTime, long deactivationTime, TitledLocation homeLocation,
                              String homeAddress) {
        this.activationTime = new Date(activationTime * 1000);
        this.deactivationTime = new Date(deactivationTime * 1000);
        this.homeLocation = homeLocation;
        this.homeAddress = homeAddress;
    }

    public long getActivationTime() {
        // Returns milliseconds, 1000 times the value passed to the constructor.
        return activationTime.getTime();
    }

    public long getDeactivationTime() {
        // Converts through Clock3.toMillis, not Date.getTime.
        return Clock3.toMillis(deactivationTime);
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public TitledLocation getHomeLocation() {
        return homeLocation;
    }
}
