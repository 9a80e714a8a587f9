package io.intercom.android.sdk;

/**
 * Stand-in for the Intercom SDK's user registration (see Intercom): the identified user's id the
 * driver is logged in with.
 */
public final class Registration {

    private String userId;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
