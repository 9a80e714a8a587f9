/*
 * Carries the single result flag of a proof-of-delivery code check, false until set.
 */
package com.veldevia.dbx_lib.model;

public class ProofOfDeliveryCodeValidation {
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
