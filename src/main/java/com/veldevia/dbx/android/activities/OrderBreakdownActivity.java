/*
 * Screen that shows the breakdown of one order inside a HistoryBreakdownFragment, under a blue
 * status bar.
 */
package com.veldevia.dbx.android.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.veldevia.dbx.android.R;

import androidx.core.content.res.ResourcesCompat;
import unnamed.HistoryBreakdownFragment;
import unnamed.TripActivity;

public class OrderBreakdownActivity  extends TripActivity {

	@Override
	public void initScreen (Bundle savedInstanceState) {

		super.initScreen(savedInstanceState);

		HistoryBreakdownFragment historyBreakdownFragment;
		setContentView(R.layout.activity_order_break_down);
		// This flag is needed for setStatusBarColor below to take effect.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.blue_status_bar_color, null));

		// Two ids reach the fragment: the int extra, -1 when absent, and the current ride's order
		// id as a string, null when there is no ride status or order; an order with id 57 arrives
		// as "57".
		String orderId = null;
		int newOrderId = getIntent().getIntExtra("EXTRA_ORDER_ID", -1);
		if (getRideStatus() != null && getRideStatus().getOrder() != null) {
			orderId = String.valueOf(getRideStatus().getOrder().getId());
		}
		historyBreakdownFragment = HistoryBreakdownFragment.newInstance(newOrderId, orderId);

		FragmentTransaction dialogTransaction = getDialogFragmentManager().beginTransaction();
		dialogTransaction.replace(R.id.fl_order_break_down_container, historyBreakdownFragment);
		// There is no savedInstanceState check here, so the fragment is replaced on every
		// creation, including recreation.
		commitDialogTransaction(dialogTransaction);
	}
}
