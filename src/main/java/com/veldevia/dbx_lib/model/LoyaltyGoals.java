/*
 * Holds daily and monthly loyalty scores with their goals, parcels them, and offers static helpers
 * that store state in two private SharedPreferences files. The goals file holds the goals and a
 * DriverLoyalSettings object as Gson JSON plus a last-progress int, and the popup file holds the
 * two reached-popup shown flags. Saving goals or settings also marks the matching
 * StartupFlowManager step complete. Change listeners attach only to the goals file, and clearing
 * wipes only that file.
 */
package com.veldevia.dbx_lib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veldevia.dbx_lib.features.login.StartupFlowManager;
import com.google.gson.Gson;

public class LoyaltyGoals implements Parcelable {

    public static final String ARGUMENT = "LOYALTY_GOALS_KEY";
    /**
     * The goals file and the popup file are kept apart, so clearing one leaves the other
     * untouched.
     */
    private static final String SHARED_PREFERENCES_LOYALTY_GOALS_NAME = "SHARED_PREFERENCES_LOYALTY_GOALS_NAME";
    private static final String SHARED_PREFERENCES_LOYALTY_GOALS_POPUP_NAME = "SHARED_PREFERENCES_LOYALTY_GOALS_POPUP_NAME";
    private static final String SHARED_PREFERENCES_LOYALTY_GOALS_DATA = "SHARED_PREFERENCES_LOYALTY_GOALS_DATA";
    private static final String SHARED_PREFERENCES_LOYALTY_GOALS_DAILY_POPUP_REACHED_SHOWN = "SHARED_PREFERENCES_LOYALTY_GOALS_DAILY_POPUP_REACHED_SHOWN";
    private static final String SHARED_PREFERENCES_LOYALTY_GOALS_MONTHLY_POPUP_REACHED_SHOWN = "SHARED_PREFERENCES_LOYALTY_GOALS_MONTHLY_POPUP_REACHED_SHOWN";
    private static final String SHARED_PREFERENCES_LAST_LOYALTY_PROGRESS = "SHARED_PREFERENCES_LAST_LOYALTY_PROGRESS";
    private static final String SHARED_PREFERENCES_LOYALTY_SETTINGS_DATA = "SHARED_PREFERENCES_LOYALTY_SETTINGS_DATA";
    private int dailyScore;
    private int dailyGoal;
    private int monthlyScore;
    private int monthlyGoal;

    public LoyaltyGoals() {
    }

    /**
     * clear() drops every key in the goals file, meaning goals, settings and last progress, while
     * the popup flags survive; commit writes to disk before returning, unlike the apply calls
     * elsewhere.
     */
    public static void clearLoyaltyGoalsToPreferences(Context context) {
        SharedPreferences.Editor editor = getLoyaltyGoalsSharedPreferences(context).edit();
        editor.clear().commit();
    }

    /**
     * Returns false until a value has been saved.
     */
    public static boolean getIsDailyPopupShownFromPreferences(Context context) {
        return getLoyaltyGoalsPopupSharedPreferences(context).getBoolean(SHARED_PREFERENCES_LOYALTY_GOALS_DAILY_POPUP_REACHED_SHOWN, false);
    }

    public static boolean getIsMonthlyPopupShownFromPreferences(Context context) {
        return getLoyaltyGoalsPopupSharedPreferences(context).getBoolean(SHARED_PREFERENCES_LOYALTY_GOALS_MONTHLY_POPUP_REACHED_SHOWN, false);
    }

    /**
     * Returns 0 when no progress has been saved.
     */
    public static int getLastLoyaltyProgress(Context context) {
        return getLoyaltyGoalsSharedPreferences(context).getInt(SHARED_PREFERENCES_LAST_LOYALTY_PROGRESS, 0);
    }

    /**
     * Returns null when no goals have been saved or the file was cleared.
     */
    public static LoyaltyGoals getLoyaltyGoalsFromPreferences(Context context) {
        SharedPreferences prefs = getLoyaltyGoalsSharedPreferences(context);
        return getLoyaltyGoalsFromPreferences(prefs);
    }

    private static SharedPreferences getLoyaltyGoalsPopupSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_LOYALTY_GOALS_POPUP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getLoyaltyGoalsSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_LOYALTY_GOALS_NAME, Context.MODE_PRIVATE);
    }

    public static DriverLoyalSettings getLoyaltySettingsFromPreferences(Context context) {
        SharedPreferences prefs = getLoyaltyGoalsSharedPreferences(context);
        return getLoyaltySettingsFromPreferences(prefs);
    }

    /**
     * The listener fires only for keys in the goals file; popup flag changes live in the other
     * file and never reach it.
     */
    public static void registerOnLoyaltyGoalsSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getLoyaltyGoalsSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void saveIsDailyPopupShownToPreferences(Context context, boolean isShow) {
        getLoyaltyGoalsPopupSharedPreferences(context).edit().putBoolean(SHARED_PREFERENCES_LOYALTY_GOALS_DAILY_POPUP_REACHED_SHOWN, isShow).apply();
    }

    public static void saveIsMonthlyPopupShownToPreferences(Context context, boolean isShow) {
        getLoyaltyGoalsPopupSharedPreferences(context).edit().putBoolean(SHARED_PREFERENCES_LOYALTY_GOALS_MONTHLY_POPUP_REACHED_SHOWN, isShow).apply();
    }

    public static void saveLastLoyaltyProgress(Context context, int progress) {
        getLoyaltyGoalsSharedPreferences(context).edit().putInt(SHARED_PREFERENCES_LAST_LOYALTY_PROGRESS, progress).apply();
    }

    /**
     * Gson skips static fields, so the JSON carries only the four int fields; a null goals object
     * is written as the text "null", which later reads back as null.
     */
    public static void saveLoyaltyGoalsToPreferences(Context context, LoyaltyGoals goals) {
        SharedPreferences prefs = getLoyaltyGoalsSharedPreferences(context);
        Gson gson = new Gson();
        String goalsString = gson.toJson(goals);
        prefs.edit().putString(SHARED_PREFERENCES_LOYALTY_GOALS_DATA, goalsString).apply();
        // apply updates the in-memory preferences at once and writes to disk later, so code
        // reacting to the completed step can already read the new goals.
        StartupFlowManager.instance.completeStep(StartupFlowManager.StartupStepName.GetLoyaltyGoals);
    }

    public static void saveLoyaltySettingsToPreferences(Context context, DriverLoyalSettings settings) {
        SharedPreferences prefs = getLoyaltyGoalsSharedPreferences(context);
        Gson gson = new Gson();
        String goalsString = gson.toJson(settings);
        prefs.edit().putString(SHARED_PREFERENCES_LOYALTY_SETTINGS_DATA, goalsString).apply();
        // Settings share the goals file, so a listener registered for goals is also notified when
        // settings change.
        StartupFlowManager.instance.completeStep(StartupFlowManager.StartupStepName.GetLoyaltySettings);
    }

    public static void unregisterOnLoyaltyGoalsSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getLoyaltyGoalsSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    public int describeContents() {
        return 0;
    }

    public int getDailyGoal() {
        return dailyGoal;
    }

    public int getDailyScore() {
        return dailyScore;
    }

    public int getMonthlyGoal() {
        return monthlyGoal;
    }

    public int getMonthlyScore() {
        return monthlyScore;
    }

    /**
     * A goal of 0 or below means daily tracking is off.
     */
    public boolean isDailyEnable() {
        return dailyGoal > 0;
    }

    /**
     * Requires a positive goal, so goal 10 with score 10 is reached, while goal 0 with score 5 is
     * not, even though 5 >= 0.
     */
    public boolean isDailyGoalReached() {
        return dailyGoal > 0 && dailyScore >= dailyGoal;
    }

    /**
     * Same rule as the daily check: a monthly goal above 0 means it is enabled.
     */
    public boolean isMonthEnable() {
        return monthlyGoal > 0;
    }

    public void setDailyGoal(int dailyGoal) {
        this.dailyGoal = dailyGoal;
    }

    public void setDailyScore(int dailyScore) {
        this.dailyScore = dailyScore;
    }

    public void setMonthlyGoal(int monthlyGoal) {
        this.monthlyGoal = monthlyGoal;
    }

    public void setMonthlyScore(int monthlyScore) {
        this.monthlyScore = monthlyScore;
    }

    /**
     * Field order daily score, daily goal, monthly score, monthly goal must match the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dailyScore);
        dest.writeInt(this.dailyGoal);
        dest.writeInt(this.monthlyScore);
        dest.writeInt(this.monthlyGoal);
    }

    public LoyaltyGoals(Parcel in) {
        this.dailyScore = in.readInt();
        this.dailyGoal = in.readInt();
        this.monthlyScore = in.readInt();
        this.monthlyGoal = in.readInt();
    }

    public static final Parcelable.Creator<LoyaltyGoals> CREATOR = new Parcelable.Creator<LoyaltyGoals>() {
        @Override
        public LoyaltyGoals createFromParcel(Parcel source) {
            return new LoyaltyGoals(source);
        }

        @Override
        public LoyaltyGoals[] newArray(int size) {
            return new LoyaltyGoals[size];
        }
    };

    /**
     * A missing key yields the empty default, which TextUtils.isEmpty turns into a null result; a
     * stored string that is not valid JSON makes Gson throw instead.
     */
    public static LoyaltyGoals getLoyaltyGoalsFromPreferences(SharedPreferences preferences) {
        String goalsString = preferences.getString(SHARED_PREFERENCES_LOYALTY_GOALS_DATA, "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(goalsString)) {
            return gson.fromJson(goalsString, LoyaltyGoals.class);
        }
        return null;
    }

    /**
     * Reads the settings key with the same empty-string and null handling as the goals lookup.
     */
    public static DriverLoyalSettings getLoyaltySettingsFromPreferences(SharedPreferences preferences) {
        String goalsString = preferences.getString(SHARED_PREFERENCES_LOYALTY_SETTINGS_DATA, "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(goalsString)) {
            return gson.fromJson(goalsString, DriverLoyalSettings.class);
        }
        return null;
    }
}
