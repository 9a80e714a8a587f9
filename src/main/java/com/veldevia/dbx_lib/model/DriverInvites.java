/*
 * Holds an invite list and an isLast flag, both exposed only through getters.
 */
package com.veldevia.dbx_lib.model;

import java.util.ArrayList;

public class DriverInvites {

    private ArrayList<InviteInfo> invites;

    private boolean isLast;

    public ArrayList<InviteInfo> getInvitesInfoList() {
        return invites;
    }

    public boolean isLast() {
        return isLast;
    }
}
