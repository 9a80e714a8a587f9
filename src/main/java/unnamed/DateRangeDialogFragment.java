/*
 * Shows a calendar dialog where the user picks a date range, then passes the range's start and end
 * in milliseconds to a listener, along with the request tag it was created with. newInstance
 * stores the tag, title and initial range in the fragment arguments. onCreate reads the tag and
 * title, onCreateView builds the calendar preset to the initial range, and the OK button sends the
 * result. The listener comes from the hosting context on attach, unless it was already set, and is
 * cleared on detach.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.fragments.BaseDialogFragment;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateRangeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static String TAG = "wi0";
    public DateRangeDialogFragment.OnDateRangeSelectedListener listener;
    public String requestTag;
    public String title;
    public CalendarPickerView calendarView;

    public static DateRangeDialogFragment newInstance(String dtTypeRequestTag, String title, long fromDate, long toDate) {
        Bundle arguments = new Bundle();
        arguments.putString("REQUEST_TAG_KEY", dtTypeRequestTag);
        arguments.putString("TITLE_KEY", title);
        arguments.putLong("FROM_DATE_KEY", fromDate);
        arguments.putLong("TO_DATE_KEY", toDate);
        DateRangeDialogFragment fragment = new DateRangeDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Calendar field 1 is Calendar.YEAR, so the earliest date the calendar allows is exactly two
     * years before now. The latest is the time from Clock3 plus one day (86,400,000 ms). The two
     * given times become the preset range.
     */
    public final void setupCalendar(long fromDate, long toDate) {
        Calendar minCal = Calendar.getInstance();
        minCal.add(1, -2);
        ArrayList<Date> dates = new ArrayList<>();
        dates.add(new Date(fromDate));
        dates.add(new Date(toDate));
        Date maxDate = new Date(Clock3.currentTimeMillis());
        maxDate.setTime(maxDate.getTime() + 24L * 60L * 60L * 1000L);
        this.calendarView.init(minCal.getTime(), maxDate)
                .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener set directly on the fragment is kept; otherwise the host Activity must
        // implement the interface, or attaching fails with a more descriptive ClassCastException.
        if (this.listener == null) {
            try {
                this.listener = (DateRangeDialogFragment.OnDateRangeSelectedListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + "must implement OnDialogDatePickerListener");
            }
        }

    }

    @Override
    public void onClick(View v) {
        AppLogger.log("onClick, id={}", v.getId());
        if (v.getId() == R.id.tv_ac_ok) {
            // The first and last selected dates give the range; picking one day makes both the
            // same date. Example: a last day at 00:00 gives 00:00 + 86,400,000 − 60,000 ms.
            List selectedDates = this.calendarView.getSelectedDates();
            // the end of the range is moved to the last minute of the last selected day
            this.listener.onDateRangeSelected(this.requestTag, ((Date) selectedDates.get(0)).getTime(), ((Date) selectedDates.get(selectedDates.size() - 1)).getTime() + 24L * 60L * 60L * 1000L - 60L * 1000L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog and its view are built.
        this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        // The arguments exist only if the fragment was created through newInstance; onCreateView
        // reads them as well.
        this.requestTag = this.getArguments().getString("REQUEST_TAG_KEY");
        this.title = this.getArguments().getString("TITLE_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_dialog_calendar_from_to, container, false);
        TextView tvTitle = root.findViewById(R.id.tv_di_dialog_title);
        tvTitle.setText(this.title);
        TextView btnOk = root.findViewById(R.id.tv_ac_ok);
        // If the range keys are missing, both times default to 0.
        long fromDate = this.getArguments().getLong("FROM_DATE_KEY", 0L);
        long toDate = this.getArguments().getLong("TO_DATE_KEY", 0L);
        // calendarView has to be assigned before setupCalendar runs, because setupCalendar calls
        // init on it.
        this.calendarView = root.findViewById(R.id.calendar_view);
        btnOk.setOnClickListener(this);
        this.setupCalendar(fromDate, toDate);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener lets the next onAttach take it again from the new host context.
        this.listener = null;
    }

    public interface OnDateRangeSelectedListener {
        void onDateRangeSelected(String requestTag, long fromDate, long toDate);
    }
}
