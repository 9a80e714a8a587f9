/*
 * Read-only holder for one condition line, with title, goal and current-status text, a numeric
 * ratio and a goal-reached flag, exposed only through getters.
 */
package com.veldevia.dbx_lib.model;

public class PromotionsConditionItem {
    private String conditionTitle;

    private String conditionGoal;

    private String conditionCurrentStatus;

    private double ratio;

    private boolean isGoalReached;

    public String getCurrentStatus() {
        return conditionCurrentStatus;
    }

    public String getGoal() {
        return conditionGoal;
    }

    public double getRatio() {
        return ratio;
    }

    public String getTitle() {
        return conditionTitle;
    }

    public boolean isGoalReached() {
        return isGoalReached;
    }
}
