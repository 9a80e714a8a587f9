/*
 * Keeps a driver's earnings data in SharedPreferences as Gson JSON and fetches what is missing
 * through three AndroidX loaders: id 100 for week ranges, 101 for the week summary and 102 for day
 * details. setLoaderManager must be called first, because every load method does nothing while the
 * manager is null. A load method puts the caller's callback (and for 102 the date and group
 * arguments) in a Bundle. onCreateLoader reads that Bundle back and builds the loader with the
 * current time-zone offset and language. onLoadFinished destroys the loader, caches the result and
 * calls the callback. Day details rely on the cached week summary, whose per-day amounts
 * applyBreakdownMap copies into dayDetailsRequest.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdown;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdownDay;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdownList;
import com.veldevia.dbx_lib.model.EarningsMonth;
import com.veldevia.dbx_lib.model.EarningsWeekSummary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DriverEarningsModel implements LoaderManager.LoaderCallbacks, EarningsModel {
    private static final String KEY_SELECTED_SHARED_PREFS = "KEY_SELECTED_SHARED_PREFS";
    private static final String KEY_DAY_BREAKDOWN_SHARED_PREFS = "KEY_DAY_BREAKDOWN_SHARED_PREFS";
    private static final String KEY_WEEK_SUMMARY_SHARED_PREFS = "KEY_WEEK_SUMMARY_SHARED_PREFS";
    private static final String KEY_RANGES_SHARED_PREFS = "KEY_RANGES_SHARED_PREFS";
    /**
     * Missing until markFtuShown runs, so isFtu reads its default of true until then.
     */
    private static final String KEY_IS_FTU = "KEY_IS_FTU";

    /**
     * Bundle keys shared by the load methods, which write the loader arguments, and
     * onCreateLoader, which reads them back.
     */
    public static final String KEY_FROM_DATE = "KEY_FROM_DATE";
    public static final String KEY_TO_DATE = "KEY_TO_DATE";
    public static final String KEY_GROUPS = "KEY_GROUPS";
    public static final String CALLBACK_KEY = "CALLBACK_KEY";
    /**
     * Key format for the week summary's day map; saveWeekSummary and getBreakdownAmount both
     * format days with it, so their keys only match while they use this same pattern.
     */
    private static final String LABEL_DAY_DATE_FORMAT = "dd/MM/yyyy";

    public final Gson gson;
    /**
     * Loaders receive the referent through dereference, so they get null once the context has been
     * collected.
     */
    public final WeakReference<Context> contextRef;
    public final ApiProtocol apiProtocol;
    public final SharedPreferences prefs;
    /**
     * Restored from prefs in the constructor, with an empty list when nothing is saved, and
     * replaced by each successful weeks load.
     */
    public ArrayList<EarningsMonth> ranges;
    public LoaderManager loaderManager;
    /**
     * The request that loader 102 fills: created by loadDayDetails or restored from prefs, then
     * given its breakdown map and list when the load succeeds.
     */
    public DayDetailsRequest dayDetailsRequest;


    public DriverEarningsModel(Context context, SharedPreferences prefs, ApiProtocol apiProtocol) {
        AppLogger.logDebug("DriverEarningsModel created");
        contextRef = new WeakReference<>(context);
        this.prefs = prefs;
        // The date pattern matches the strings sent to the loaders, so dates in the cached JSON
        // use the same format.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        this.apiProtocol = apiProtocol;
        // Both restores read prefs and use gson, so they must run after those fields are assigned.
        loadRangesFromPrefs();
        loadDayDetailsFromPrefs();
    }

    /**
     * Returns null when either the reference or its referent is null.
     */
    private <T> T dereference(WeakReference<T> ref) {
        return ref == null || ref.get() == null ? null : ref.get();
    }


    @Override
    public void onLoaderReset(Loader loader) {
    }


    /**
     * Takes the amount for a day from the summary's map by formatting the day with
     * LABEL_DAY_DATE_FORMAT. A day missing from the map logs an error and yields 0, so the
     * breakdown still builds. daysSummary must not be null.
     */
    public final double getBreakdownAmount(HashMap<String, EarningsDaysBreakdown> daysSummary, EarningsDaysBreakdownDay day) {
        EarningsDaysBreakdown earningsDaysBreakdown = daysSummary.get(Clock3.format(LABEL_DAY_DATE_FORMAT, day.getDay()));
        if (earningsDaysBreakdown == null) {
            String message = "The day not found in summery map. summery map: " + daysSummary + " the day date: " + Clock3.format(LABEL_DAY_DATE_FORMAT, day.getDay());
            AppLogger.logError(new Throwable("Fabric breakdown crash" + message));
            return 0;
        }
        return earningsDaysBreakdown.getAmount();
    }

    @Override
    public boolean isFtu() {
        return prefs.getBoolean(KEY_IS_FTU, true);
    }

    @Override
    public void markFtuShown() {
        prefs.edit().putBoolean(KEY_IS_FTU, false).apply();
    }

    @Override
    public void setLoaderManager(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // The loader is destroyed before its result is handled, so a later initLoader with the
        // same id builds a fresh loader with new arguments instead of reusing this finished one.
        LoaderManager manager = getLoaderManager();
        if (manager != null) {
            manager.destroyLoader(loader.getId());
        }
        AppLogger.logInfo("brenlo on load finshed {}, id: {}", loader, loader.getId());
        switch (loader.getId()) {
            case 100:
                // The cast relies on the id 100 loader delivering a WeeksLoadResult.
                WeeksLoadResult weeksResult = (WeeksLoadResult) result;
                EarningsModelContract.IDEWeeksModelCallbacks weekModelCallback = weeksResult.getCallbacks();
                // A null result only logs a warning, and only when a callback is present; ranges
                // and prefs stay as they were.
                if (weeksResult.getResult() == null) {
                    if (weekModelCallback != null) {
                        AppLogger.logWarning("LOADER_WEEKS_RANGES returned with error");
                    }
                } else {
                    ranges = weeksResult.getResult().getRanges();
                    // saveRanges may also set the default selected date, so it runs before the
                    // callback reads getSelectedDate.
                    saveRanges();
                    if (weekModelCallback != null) {
                        weekModelCallback.onWeeksLoaded(ranges, getSelectedDate(), contextRef.get());
                    }
                }
                return;
            case 101:
                WeekSummaryLoadResult weekSummaryLoadResult = (WeekSummaryLoadResult) result;
                EarningsModelContract.IDEWeekSummaryCallbacks callback = weekSummaryLoadResult.getCallbacks();
                EarningsWeekSummary summary = weekSummaryLoadResult.getSummary();
                if (summary != null) {
                    // Saving first builds the summary's day map, which applyBreakdownMap later
                    // reads back from prefs.
                    saveWeekSummary(summary);
                    if (callback != null) {
                        callback.onWeekSummaryLoaded(summary);
                    }
                } else {
                    if (callback != null) {
                        callback.onWeekSummaryError();
                    }
                }
                break;
            case 102:
                DayDetailsLoadResult dayDetailsLoadResult = (DayDetailsLoadResult) result;
                EarningsModelContract.IDEDayDetailsCallbacks onDayDetailsCallback = dayDetailsLoadResult.getCallbacks();
                EarningsDaysBreakdownList breakdownList = dayDetailsLoadResult.getBreakdownList();
                // Fails when the list is null or when no week summary is cached. applyBreakdownMap
                // runs only for a non-null list and sets the map on dayDetailsRequest before the
                // list is stored.
                if (breakdownList == null || !applyBreakdownMap(breakdownList)) {
                    if (onDayDetailsCallback != null) {
                        onDayDetailsCallback.onDayDetailsError();
                    }
                    return;
                }
                dayDetailsRequest.setBreakdownList(breakdownList);
                // The request now carries both the map and the list, and it is persisted so the
                // constructor can restore it.
                saveDayBreakdown(dayDetailsRequest);

                if (onDayDetailsCallback != null) {
                    onDayDetailsCallback.onDayDetailsLoaded();
                }
                break;
        }
    }

    @Override
    public EarningsDaysBreakdownDay getDayBreakdown(Date targetDate) {
        // Keys are epoch milliseconds, so targetDate must equal the day's Date to the millisecond;
        // a Date one second later finds nothing and returns null.
        return dayDetailsRequest.getBreakdownMap().get(targetDate.getTime());
    }

    @Override
    public void loadDayDetails(EarningsModelContract.IDEDayDetailsCallbacks callback, EarningsWeekSummary.WeeklyBreakdownType breakdownType, Date fromDate, Date toDate,
                               String groups, String statsTypeKey, double weekTotal, Date weekChooseDate) {
        // The request is replaced before the loader starts, so onLoadFinished for id 102 fills
        // this new request. It is replaced even when no manager is set and nothing loads.
        dayDetailsRequest = new DayDetailsRequest(breakdownType, statsTypeKey, weekTotal, fromDate, weekChooseDate);
        LoaderManager manager = getLoaderManager();
        if (manager != null) {
            Bundle bundle = new Bundle();
            if (callback != null) {
                bundle.putSerializable(CALLBACK_KEY, callback);
            }
            // The dates are sent as strings in the same pattern that gson uses.
            bundle.putString(KEY_FROM_DATE, Clock3.format("yyyy-MM-dd'T'HH:mm:ssZ", fromDate));
            bundle.putString(KEY_TO_DATE, Clock3.format("yyyy-MM-dd'T'HH:mm:ssZ", toDate));
            bundle.putString(KEY_GROUPS, groups);

            manager.initLoader(102, bundle, this);
        }
    }

    @Override
    public void setSelectedDate(Date date) {
        // date must not be null; the stored millis are read back by getSelectedDate.
        prefs.edit().putLong(KEY_SELECTED_SHARED_PREFS, date.getTime()).apply();
    }

    @Override
    public void loadWeekSummary(EarningsModelContract.IDEWeekSummaryCallbacks callback) {
        // A cached summary is returned synchronously and no loader starts; the network is used
        // only when prefs hold none.
        EarningsWeekSummary earningsWeekSummary = loadWeekSummaryFromPrefs();
        if (earningsWeekSummary != null) {
            callback.onWeekSummaryLoaded(earningsWeekSummary);

        } else {
            LoaderManager manager = getLoaderManager();
            if (manager != null) {
                // With no callback the loader gets null args, which onCreateLoader treats as
                // having no callback.
                Bundle bundle = null;
                if (callback != null) {
                    bundle = new Bundle();
                    bundle.putSerializable(CALLBACK_KEY, callback);
                }
                manager.initLoader(101, bundle, this);
            }
        }
    }

    @Override
    public DayDetailsRequest getDayDetailsRequest() {
        return dayDetailsRequest;
    }

    @Override
    public void clearCache() {
        // Removes the selection, the week summary and the day breakdown from prefs. Saved ranges,
        // the FTU flag and the in-memory ranges and dayDetailsRequest are left untouched.
        prefs.edit().remove(KEY_SELECTED_SHARED_PREFS).apply();
        prefs.edit().remove(KEY_WEEK_SUMMARY_SHARED_PREFS).apply();
        prefs.edit().remove(KEY_DAY_BREAKDOWN_SHARED_PREFS).apply();
    }

    @Override
    public String getSelectedDateString() {
        // Yields an empty string when no date is selected.
        return getSelectedDate() != null ? Clock3.format("yyyy-MM-dd'T'HH:mm:ssZ", getSelectedDate()) : "";
    }

    @NonNull
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The offset is computed from the current time on each loader creation, so it follows the
        // default zone's offset at that moment.
        String timeZone = new SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(System.currentTimeMillis());
        String language = OrderTextFormatter.getLanguageCode().toLowerCase();
        switch (id) {
            case 100:
                EarningsModelContract.IDEWeeksModelCallbacks onLoadWeekModelCallback = args != null ? (EarningsModelContract.IDEWeeksModelCallbacks) args.getSerializable(CALLBACK_KEY) : null;
                return new WeeksRangesLoader(dereference(contextRef), apiProtocol, onLoadWeekModelCallback, timeZone);
            case 101:
                EarningsModelContract.IDEWeekSummaryCallbacks onLoadWeekSummaryCallback = args != null ? (EarningsModelContract.IDEWeekSummaryCallbacks) args.getSerializable(CALLBACK_KEY) : null;
                String selectedDate = Clock3.format("yyyy-MM-dd'T'HH:mm:ssZ", getSelectedDate());
                // An empty formatted string is passed on as null.
                selectedDate = selectedDate.isEmpty() ? null : selectedDate;
                return new WeekSummaryLoader(dereference(contextRef), apiProtocol, onLoadWeekSummaryCallback, selectedDate, language, timeZone);
            case 102:
                EarningsModelContract.IDEDayDetailsCallbacks callback = null;
                String fromDate = null;
                String toDate = null;
                String groups = null;
                if (args != null) {
                    callback = (EarningsModelContract.IDEDayDetailsCallbacks) args.getSerializable(CALLBACK_KEY);
                    fromDate = args.getString(KEY_FROM_DATE);
                    toDate = args.getString(KEY_TO_DATE);
                    groups = args.getString(KEY_GROUPS);
                }
                return new DayDetailsLoader(dereference(contextRef), apiProtocol, callback, fromDate, toDate, groups, language, timeZone);
            default:
                // Ids other than 100, 101 and 102 get no loader.
                return null;
        }
    }

    @Override
    public Date getSelectedDate() {
        // -1 marks "no selection" and maps to null.
        long selectedDateLong = prefs.getLong(KEY_SELECTED_SHARED_PREFS, -1);
        return selectedDateLong == -1 ? null : new Date(selectedDateLong);
    }

    @Override
    public void loadWeeksRanges(EarningsModelContract.IDEWeeksModelCallbacks callback) {
        LoaderManager manager = getLoaderManager();
        if (manager != null) {
            Bundle bundle = null;
            if (callback != null) {
                bundle = new Bundle();
                bundle.putSerializable(CALLBACK_KEY, callback);
            }
            manager.initLoader(100, bundle, this);
        }
    }

    @Override
    public void requestWeeks(EarningsModelContract.IDEWeeksModelCallbacks callback) {
        // Ranges are loaded when none are cached. Otherwise the cached ranges are re-saved, which
        // also applies the default selected date, and are returned synchronously.
        if (ranges == null || ranges.size() == 0) {
            loadWeeksRanges(callback);
        } else {
            saveRanges();
            if (callback != null) {
                callback.onWeeksLoaded(ranges, getSelectedDate(), contextRef.get());
            }
        }
    }

    @Override
    public void loadBreakdown(Bundle params) {
        // Loader 102 fills the current request, so without one there is nothing to load into.
        LoaderManager manager = getLoaderManager();
        if (manager != null && dayDetailsRequest != null) {
            manager.initLoader(102, params, this);
        }
    }


    /**
     * Null until setLoaderManager is called.
     */
    public LoaderManager getLoaderManager() {
        return loaderManager;
    }

    public final DayDetailsRequest loadDayDetailsFromPrefs() {
        // The anonymous subclass lets Gson capture the generic type at runtime.
        Type type = new TypeToken<DayDetailsRequest>() {
        }.getType();
        String objString = prefs.getString(KEY_DAY_BREAKDOWN_SHARED_PREFS, "");
        // An empty string means nothing is stored; the field then keeps its current value, which
        // is returned either way.
        if (!objString.isEmpty()) {
            dayDetailsRequest = gson.fromJson(objString, type);
        }
        return dayDetailsRequest;
    }

    public final EarningsWeekSummary loadWeekSummaryFromPrefs() {
        Type type = new TypeToken<EarningsWeekSummary>() {
        }.getType();
        String objString = prefs.getString(KEY_WEEK_SUMMARY_SHARED_PREFS, "");
        // Gson returns null for the empty default, so a missing summary comes back as null;
        // loadWeekSummary and applyBreakdownMap treat null as "no cache".
        return gson.fromJson(objString, type);
    }

    public final void loadRangesFromPrefs() {
        Type type = new TypeToken<List<EarningsMonth>>() {
        }.getType();
        String objString = prefs.getString(KEY_RANGES_SHARED_PREFS, "");
        // As with the summary, an empty pref parses to null, which is replaced by an empty list
        // below.
        this.ranges = gson.fromJson(objString, type);
        if (ranges == null) {
            ranges = new ArrayList<>();
        }
    }

    public final void saveDayBreakdown(DayDetailsRequest request) {
        if (request != null) {
            String str = gson.toJson(request);
            prefs.edit().putString(KEY_DAY_BREAKDOWN_SHARED_PREFS, str).apply();
        }
    }

    public final void saveWeekSummary(EarningsWeekSummary summary) {
        if (summary != null) {
            HashMap<String, EarningsDaysBreakdown> daysSummary = new HashMap<>();
            for (int i = 0; i < summary.getDaysSummary().size(); i++) {
                final EarningsDaysBreakdown earningsDaysBreakdown = summary.getDaysSummary().get(i);
                // Keys are calendar days in dd/MM/yyyy, so of two entries on the same day, the
                // later one in the list is kept.
                daysSummary.put(Clock3.format(LABEL_DAY_DATE_FORMAT, earningsDaysBreakdown.getDay()), earningsDaysBreakdown);
            }
            // The map is set before serialization so it is stored in the JSON and is present when
            // the summary is read back.
            summary.setDaysBreakdownHashMap(daysSummary);
            String str = gson.toJson(summary);
            prefs.edit().putString(KEY_WEEK_SUMMARY_SHARED_PREFS, str).apply();
        }
    }

    public final void saveRanges() {
        if (ranges != null) {
            String str = gson.toJson(ranges);
            prefs.edit().putString(KEY_RANGES_SHARED_PREFS, str).apply();
            // An existing selection is never overwritten.
            if (getSelectedDate() == null && !ranges.isEmpty() && !ranges.get(0).getWeeks().isEmpty()) {
                // Defaults to the first week of the first month. It is skipped unless the first
                // month holds at least one week.
                setSelectedDate(ranges.get(0).getWeeks().get(0).getFromDate());
            }
        }
    }

    /**
     * dayDetailsRequest must not be null here. Each day's amount is overwritten from the cached
     * summary, and days are keyed by epoch millis, so of two days with the same timestamp the
     * later one wins.
     */
    public final boolean applyBreakdownMap(EarningsDaysBreakdownList breakdownList) {
        final HashMap<Long, EarningsDaysBreakdownDay> map = new HashMap<>();
        final EarningsWeekSummary savedWeekSummary = loadWeekSummaryFromPrefs();
        if (savedWeekSummary == null) {
            AppLogger.logError(new Throwable("bug-28174, setBreakdownMap, summary is null"));
            return false;
        }

        for (int i = 0; i < breakdownList.getDaysBreakdown().size(); i++) {
            EarningsDaysBreakdownDay daysBreakdown = breakdownList.getDaysBreakdown().get(i);
            daysBreakdown.setAmount(getBreakdownAmount(savedWeekSummary.getDaysBreakdownHashMap(), daysBreakdown));
            map.put(daysBreakdown.getDay().getTime(), daysBreakdown);
        }
        // Replaces any map the request held before.
        dayDetailsRequest.setBreakdownMap(map);
        return true;
    }

}
