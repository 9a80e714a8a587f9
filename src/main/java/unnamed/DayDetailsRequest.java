/*
 * Holder with five values fixed at construction (breakdown type, title, total, range start and
 * day) and two filled in after the server answers: the breakdown list and the day map. The setters
 * replace either one. getBreakdownMap returns the live map, so callers can fill it in place.
 */
package unnamed;

import com.veldevia.dbx_lib.model.EarningsDaysBreakdownDay;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdownList;
import com.veldevia.dbx_lib.model.EarningsWeekSummary;

import java.util.Date;
import java.util.HashMap;

/**
 * The week's or day's details the driver asked for from the weekly summary (DriverEarningsModel.loadDayDetails),
 * with the days the server broke down, keyed by each day's time. Stored as JSON between screens.
 */
public class DayDetailsRequest {
    private final EarningsWeekSummary.WeeklyBreakdownType breakdownType;
    private final String title;
    private final double total;
    private final Date fromDate;
    private final Date day;
    /**
     * Null until setBreakdownList is called.
     */
    private EarningsDaysBreakdownList breakdownList;
    /**
     * Starts empty rather than null, so the map can be read and filled before any setter runs.
     */
    private HashMap<Long, EarningsDaysBreakdownDay> breakdownMap = new HashMap<>();

    public DayDetailsRequest(EarningsWeekSummary.WeeklyBreakdownType breakdownType, String title, double total, Date fromDate, Date day) {
        this.breakdownType = breakdownType;
        this.title = title;
        this.total = total;
        this.fromDate = fromDate;
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public double getTotal() {
        return total;
    }

    public EarningsWeekSummary.WeeklyBreakdownType getBreakdownType() {
        return breakdownType;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getDay() {
        return day;
    }

    public EarningsDaysBreakdownList getBreakdownList() {
        return breakdownList;
    }

    public void setBreakdownList(EarningsDaysBreakdownList breakdownList) {
        this.breakdownList = breakdownList;
    }

    /**
     * Returns the same instance the object holds, not a copy; changes made through it show in
     * later reads.
     */
    public HashMap<Long, EarningsDaysBreakdownDay> getBreakdownMap() {
        return breakdownMap;
    }

    /**
     * Replaces the whole map; passing null makes getBreakdownMap return null afterwards.
     */
    public void setBreakdownMap(HashMap<Long, EarningsDaysBreakdownDay> breakdownMap) {
        this.breakdownMap = breakdownMap;
    }
}
