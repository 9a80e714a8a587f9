/*
 * Wraps a late flag that has no setter, so only reflection such as Gson assigns it;
 * shouldNotifyDriver returns it.
 */
package com.veldevia.dbx_lib.model;

public class ContinuousEtaResponseBody {

    private boolean driverIsLate;

    public ContinuousEtaResponseBody() {
    }

    public boolean shouldNotifyDriver() {
        return this.driverIsLate;
    }
}
