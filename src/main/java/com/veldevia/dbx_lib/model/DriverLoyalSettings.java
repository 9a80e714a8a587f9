/*
 * Groups loyalty display settings into a Daily block, a Monthly block and a channel name string,
 * each replaced whole through its setter. Daily and Monthly are inner, non-static classes, so each
 * instance belongs to an enclosing DriverLoyalSettings. Every field in all three classes is a
 * String or a nested block with a getter. Nothing here validates or defaults any value, so
 * anything never set reads back as null.
 */
package com.veldevia.dbx_lib.model;

public class DriverLoyalSettings {

    /**
     * Null until setDaily is called or the field is filled from outside; getDaily never creates
     * one.
     */
    private Daily daily;

    private Monthly monthly;

    private String loyaltyPubnubChannel;

    /**
     * Returns the held reference, not a copy, so edits made through the returned Daily are seen by
     * everyone holding this settings object.
     */
    public Daily getDaily() {
        return daily;
    }

    /**
     * Returned exactly as stored; no other code in this class reads it.
     */
    public String getLoyaltyPubnubChannel() {
        return loyaltyPubnubChannel;
    }

    public Monthly getMonthly() {
        return monthly;
    }

    /**
     * Replaces the whole block, so values set on the previous Daily are no longer reachable from
     * this object.
     */
    public void setDaily(Daily daily) {
        this.daily = daily;
    }

    public void setLoyaltyPubnubChannel(String loyaltyPubnubChannel) {
        this.loyaltyPubnubChannel = loyaltyPubnubChannel;
    }

    public void setMonthly(Monthly monthly) {
        this.monthly = monthly;
    }

    /**
     * The implicit constructor takes the enclosing DriverLoyalSettings as a hidden argument, so
     * outside code creates it as settings.new Daily().
     */
    public class Daily {

        /**
         * The reached popup and the details popup each use a title, message and icon; the last
         * three fields are separate icons.
         */
        private String dailyBonusReachedPopupTitle;

        private String dailyBonusReachedPopupMsg;

        private String dailyBonusReachedPopupIcon;

        private String dailyBonusDetailsPopupTitle;

        private String dailyBonusDetailsPopupMsg;

        private String dailyBonusDetailsPopupIcon;

        private String dailyDriverBarCoinIcon;

        private String dailyBonusIncomingIcon;

        private String dailyBonusHistoryIcon;

        public String getDailyBonusDetailsPopupIcon() {
            return dailyBonusDetailsPopupIcon;
        }

        public String getDailyBonusDetailsPopupMsg() {
            return dailyBonusDetailsPopupMsg;
        }

        public String getDailyBonusDetailsPopupTitle() {
            return dailyBonusDetailsPopupTitle;
        }

        public String getDailyBonusHistoryIcon() {
            return dailyBonusHistoryIcon;
        }

        public String getDailyBonusIncomingIcon() {
            return dailyBonusIncomingIcon;
        }

        public String getDailyBonusReachedPopupIcon() {
            return dailyBonusReachedPopupIcon;
        }

        public String getDailyBonusReachedPopupMsg() {
            return dailyBonusReachedPopupMsg;
        }

        public String getDailyBonusReachedPopupTitle() {
            return dailyBonusReachedPopupTitle;
        }

        public String getDailyDriverBarCoinIcon() {
            return dailyDriverBarCoinIcon;
        }

        public void setDailyBonusDetailsPopupIcon(String dailyBonusDetailsPopupIcon) {
            this.dailyBonusDetailsPopupIcon = dailyBonusDetailsPopupIcon;
        }

        public void setDailyBonusDetailsPopupMsg(String dailyBonusDetailsPopupMsg) {
            this.dailyBonusDetailsPopupMsg = dailyBonusDetailsPopupMsg;
        }

        public void setDailyBonusDetailsPopupTitle(String dailyBonusDetailsPopupTitle) {
            this.dailyBonusDetailsPopupTitle = dailyBonusDetailsPopupTitle;
        }

        public void setDailyBonusHistoryIcon(String dailyBonusHistoryIcon) {
            this.dailyBonusHistoryIcon = dailyBonusHistoryIcon;
        }

        public void setDailyBonusIncomingIcon(String dailyBonusIncomingIcon) {
            this.dailyBonusIncomingIcon = dailyBonusIncomingIcon;
        }

        public void setDailyBonusReachedPopupIcon(String dailyBonusReachedPopupIcon) {
            this.dailyBonusReachedPopupIcon = dailyBonusReachedPopupIcon;
        }

        public void setDailyBonusReachedPopupMsg(String dailyBonusReachedPopupMsg) {
            this.dailyBonusReachedPopupMsg = dailyBonusReachedPopupMsg;
        }

        public void setDailyBonusReachedPopupTitle(String dailyBonusReachedPopupTitle) {
            this.dailyBonusReachedPopupTitle = dailyBonusReachedPopupTitle;
        }

    }

    /**
     * Also an inner class, so it is created as settings.new Monthly(); it has no link to Daily
     * beyond sharing the same outer object.
     */
    public class Monthly {

        /**
         * Mirrors Daily's reached and details triples and its coin and incoming icons, but has a
         * prompt message where Daily has a history icon.
         */
        private String monthlyBonusReachedPopupTitle;

        private String monthlyBonusReachedPopupMsg;

        private String monthlyBonusReachedPopupIcon;

        private String monthlyBonusDetailsPopupTitle;

        private String monthlyBonusDetailsPopupMsg;

        private String monthlyBonusDetailsPopupIcon;

        /**
         * Written by setMonthlyBonusPromptPopupIcon and read by getMonthlyBonusPromptPopupMsg; no
         * other setter touches it.
         */
        private String monthlyBonusPromptPopupMsg;

        private String monthlyDriverBarCoinIcon;

        private String monthlyBonusIncomingIcon;

        public String getMonthlyBonusDetailsPopupIcon() {
            return monthlyBonusDetailsPopupIcon;
        }

        public String getMonthlyBonusDetailsPopupMsg() {
            return monthlyBonusDetailsPopupMsg;
        }

        public String getMonthlyBonusDetailsPopupTitle() {
            return monthlyBonusDetailsPopupTitle;
        }

        public String getMonthlyBonusIncomingIcon() {
            return monthlyBonusIncomingIcon;
        }

        public String getMonthlyBonusPromptPopupMsg() {
            return monthlyBonusPromptPopupMsg;
        }

        public String getMonthlyBonusReachedPopupIcon() {
            return monthlyBonusReachedPopupIcon;
        }

        public String getMonthlyBonusReachedPopupMsg() {
            return monthlyBonusReachedPopupMsg;
        }

        public String getMonthlyBonusReachedPopupTitle() {
            return monthlyBonusReachedPopupTitle;
        }

        public String getMonthlyDriverBarCoinIcon() {
            return monthlyDriverBarCoinIcon;
        }

        public void setMonthlyBonusDetailsPopupIcon(String monthlyBonusDetailsPopupIcon) {
            this.monthlyBonusDetailsPopupIcon = monthlyBonusDetailsPopupIcon;
        }

        public void setMonthlyBonusDetailsPopupMsg(String monthlyBonusDetailsPopupMsg) {
            this.monthlyBonusDetailsPopupMsg = monthlyBonusDetailsPopupMsg;
        }

        public void setMonthlyBonusDetailsPopupTitle(String monthlyBonusDetailsPopupTitle) {
            this.monthlyBonusDetailsPopupTitle = monthlyBonusDetailsPopupTitle;
        }

        public void setMonthlyBonusIncomingIcon(String monthlyBonusIncomingIcon) {
            this.monthlyBonusIncomingIcon = monthlyBonusIncomingIcon;
        }

        /**
         * Stores into monthlyBonusPromptPopupMsg, the value getMonthlyBonusPromptPopupMsg returns;
         * Monthly has no separate prompt icon field.
         */
        public void setMonthlyBonusPromptPopupIcon(String monthlyBonusPromptPopupIcon) {
            this.monthlyBonusPromptPopupMsg = monthlyBonusPromptPopupIcon;
        }

        public void setMonthlyBonusReachedPopupIcon(String monthlyBonusReachedPopupIcon) {
            this.monthlyBonusReachedPopupIcon = monthlyBonusReachedPopupIcon;
        }

        public void setMonthlyBonusReachedPopupMsg(String monthlyBonusReachedPopupMsg) {
            this.monthlyBonusReachedPopupMsg = monthlyBonusReachedPopupMsg;
        }

        public void setMonthlyBonusReachedPopupTitle(String monthlyBonusReachedPopupTitle) {
            this.monthlyBonusReachedPopupTitle = monthlyBonusReachedPopupTitle;
        }

    }

}
