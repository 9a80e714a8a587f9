package com.veldevia.dbx_lib.features.driver_earnings.earnings_model;

import android.content.Context;

import com.veldevia.dbx_lib.model.EarningsMonth;
import com.veldevia.dbx_lib.model.EarningsWeekSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The answers of the earnings model (DriverEarningsModel) to the screens that ask it for the week ranges, a week's
 * summary and a week's or day's details. A callback travels in its loader's Bundle, hence Serializable.
 */
public interface EarningsModelContract {

    interface IDEWeeksModelCallbacks extends Serializable {
        void onWeeksLoaded(ArrayList<EarningsMonth> ranges, Date selectedDate, Context context);
    }

    interface IDEWeekSummaryCallbacks extends Serializable {
        void onWeekSummaryLoaded(EarningsWeekSummary summary);

        void onWeekSummaryError();
    }

    interface IDEDayDetailsCallbacks extends Serializable {
        /** The weekly summary opens the details screen at once, so by default nothing waits for the answer. */
        default void onDayDetailsLoaded() {
        }

        void onDayDetailsError();
    }
}
