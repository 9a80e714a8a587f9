package unnamed;

/**
 * The date range picker of a referrals tab: the calendar of DateRangeDialogFragment between the
 * two dates, answering under the tab's tag.
 */
public class DateRangePickerFragment extends DateRangeDialogFragment {
    public static String TAG = DateRangeDialogFragment.TAG;

    public static DateRangePickerFragment newInstance(double minDate, double maxDate, int selectedOption, String tabTag) {
        DateRangePickerFragment fragment = new DateRangePickerFragment();
        fragment.setArguments(DateRangeDialogFragment.newInstance(tabTag, "", (long) minDate, (long) maxDate).getArguments());
        return fragment;
    }
}
