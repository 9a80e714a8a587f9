/*
 * Read-only record of one invitation: its type and date, the invitee's display phone, and the
 * reward type, date and amount. Both nested enums map JSON strings "0" and "1" to constants
 * through SerializedName.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class InviteInfo {

    private InvitationType invitationType;

    private Date invitationDate;

    private String userPresentablePhone;

    private RewardType rewardType;

    private Date rewardDate;

    private double driverReward;

    public double getDriverReward() {
        return driverReward;
    }

    /**
     * Returns the rewardType field, despite the Driver prefix in the getter's name.
     */
    public RewardType getDriverRewardType() {
        return rewardType;
    }

    public Date getInvitationDate() {
        return invitationDate;
    }

    public InvitationType getInvitationType() {
        return invitationType;
    }

    public Date getRewardDate() {
        return rewardDate;
    }

    public String getUserPresentablePhone() {
        return userPresentablePhone;
    }

    public static enum RewardType {
        @SerializedName("0")
        FTR,
        @SerializedName("1")
        RegisteredUser
    }

    public static enum InvitationType {
        @SerializedName("0")
        PWG,
        @SerializedName("1")
        STA;
    }
}
