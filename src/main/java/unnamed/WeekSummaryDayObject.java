package unnamed;

/** A day row of the weekly earnings summary, as the screen measures its amount column (dayTitle: the amount's text). */
public interface WeekSummaryDayObject {
    String dayTitle();
}
