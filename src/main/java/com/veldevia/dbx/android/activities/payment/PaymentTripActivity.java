/*
 * Shows the summary of a finished trip that was passed in through the launching Intent. It uses a
 * ListView with the duration as a header, one row per trip item and the total as a footer. The
 * currency symbol and region come from system settings and are read once in initScreen, before any
 * price is formatted. Tapping the charge button closes the screen.
 */
package com.veldevia.dbx.android.activities.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TripSummary;

import java.util.List;

import unnamed.OrderTextFormatter;
import unnamed.TripActivity;

public class PaymentTripActivity extends TripActivity implements View.OnClickListener {
    public int regionId;
    public String currencySymbol;

    public static Intent createIntent(Context context, TripSummary trip) {
        Intent intent = new Intent(context, PaymentTripActivity.class);
        // The trip is stored under the TripSummary class name, the same key initScreen reads it
        // back with.
        intent.putExtra(TripSummary.class.getName(), trip);
        return intent;
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);

        setContentView(R.layout.activity_payment_trip);
        findViewById(R.id.iv_charge).setOnClickListener(this);

        // Currency info is used in total
        SystemSettings settings = DataManager.getInstance().getSystemSetting();
        // Read before the views are built, because buildTotalView and the adapter format prices
        // with these fields.
        regionId = settings.getRegionID();
        currencySymbol = settings.getCurrencySymbol();

        setupToolbarWithCurrentTitle(true);
        setActionBarTitle(getResources().getString(R.string.trip_ended));

        // Get trip summary.
        TripSummary trip = getIntent().getParcelableExtra(TripSummary.class.getName());

        // Setup main trip data, duration
        ListView tripList = findViewById(R.id.lv_apt_list);
        View durationView = buildDurationView(trip);
        View totalView = buildTotalView(trip);
        // The header and footer are added before setAdapter, so they wrap the item rows.
        tripList.addHeaderView(durationView);
        tripList.addFooterView(totalView);
        tripList.setAdapter(new TripItemAdapter(trip.getItems()));
    }

    @NonNull
    public final View buildTotalView(TripSummary trip) {
        // Inflated with no parent, since the ListView attaches it as a footer.
        View totalView = getLayoutInflater().inflate(R.layout.extra_fee_total_layout, null);
        final TextView tvTotalTitle =  totalView.findViewById(R.id.tv_apwm_total_title);
        final TextView tvTotalCost =  totalView.findViewById(R.id.tv_apwm_total_cost);

        tvTotalTitle.setText(getString(R.string.pwma_payment_total));
        tvTotalCost.setText(OrderTextFormatter.formatHalfSizedPrice(currencySymbol,
            trip.getTotal().getValue(), regionId), TextView.BufferType.SPANNABLE);

        return totalView;
    }

    @NonNull
    public final View buildDurationView(TripSummary trip) {
        View view = getLayoutInflater().inflate(R.layout.duration_trip_item, null);
        TextView title = view.findViewById(R.id.tv_dti_title);
        TextView value = view.findViewById(R.id.tv_dti_value);

        title.setText(trip.getDuration().getTitle());

        // Parse and format duration.
        int duration = (int) trip.getDuration().getValue();

        String hours = String.valueOf(duration / 60);
        String hoursQualifier = getString(R.string.trip_summary_hour_qualifier);
        String min = String.valueOf(duration % 60);
        String minQualifier = getString(R.string.trip_summary_minut_qualifier);
        String durationString = String.format("%s%s %s%s", hours, hoursQualifier, min, minQualifier);
        SpannableString ss = new SpannableString(durationString);

        // Shrinks the hour qualifier to 73%. It starts right after the hour digits: at index 1 for
        // "2", ending at 1 plus the qualifier's length.
        ss.setSpan(new RelativeSizeSpan(0.73f),
                hours.length(), hours.length() + hoursQualifier.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shrinks the minute qualifier to 73%. The +1 skips the space between the hour qualifier
        // and the minutes, so the span starts just after the minute digits and runs to the end.
        ss.setSpan(new RelativeSizeSpan(0.73f),
                hours.length() + hoursQualifier.length() + min.length() + 1,
                durationString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        value.setText(ss, TextView.BufferType.SPANNABLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the charge button is registered, and it just closes the screen.
        if (v.getId() == R.id.iv_charge) {
            finish();
        }
    }

    /**
     * An inner class, so rows can use the outer activity's currency symbol and region.
     */
    public class TripItemAdapter extends BaseAdapter {
        public List<TripSummary.Item> items;

        public TripItemAdapter(List<TripSummary.Item> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item's position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing convertView, so the divider
            // hidden on the last row is never carried over to another position.
            View mTripItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_trip, parent, false);

            TextView tvTIFee = mTripItem.findViewById(R.id.tv_if_fee_name);
            TextView tvTIFeeCost = mTripItem.findViewById(R.id.tv_if_fee_cost);

            TripSummary.Item item = (TripSummary.Item) getItem(position);
            tvTIFee.setText(item.getTitle());
            CharSequence toShow = OrderTextFormatter.formatHalfSizedPrice(currencySymbol,
                    item.getValue(), regionId);
            tvTIFeeCost.setText(toShow, TextView.BufferType.SPANNABLE);

            // Hides the divider on the last item so that no line is drawn above the total footer.
            if (position == getCount() -1) {
                mTripItem.findViewById(R.id.v_it_divider).setVisibility(View.GONE);
            }

            return mTripItem;
        }
    }

}
