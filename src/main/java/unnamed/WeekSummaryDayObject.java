package unnamed;

/** A day row of the weekly earnings summary, as the screen measures its label. */
public interface WeekSummaryDayObject {
    String dayTitle();
}
