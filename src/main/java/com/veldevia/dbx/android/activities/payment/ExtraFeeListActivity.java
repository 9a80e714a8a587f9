/*
 * Lets the driver review and edit the ride's extra fees, then has the charging engine recalculate
 * the fare before returning RESULT_OK. Once the ride service connects, init copies the engine's
 * fees into feeList and builds one row per fee. The row widgets write changes back into those
 * copies by list index. Pressing back copies the edited values onto the engine's fees, asks the
 * engine for a new summary and starts loader 110. When that loader finishes, the screen closes.
 * feeList is saved across recreation so that edits survive and are not overwritten by the engine's
 * values.
 */
package com.veldevia.dbx.android.activities.payment;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import unnamed.ChargingLoader;
import com.veldevia.dbx.android.activities.BaseActivity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx_lib.meter.ExtraFee;
import com.veldevia.dbx_lib.meter.ExtraFeeSummary;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDriverActivity;
import unnamed.ChargingEngine;
import unnamed.AppLogger;
import unnamed.RideStatus;
import unnamed.StringUtils;

/**
 * The fee copies in feeList are the only state the rows edit, and the engine's fees change only in
 * onBackPressed. Each row's widget tag holds its index into feeList.
 */
public class ExtraFeeListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Object> {

    public LinearLayout feeListLayout;
    public ArrayList<ExtraFee> feeList;

    public Handler mainHandler = new Handler();

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);

        // On recreation, any loader 110 left from the earlier instance is destroyed, and the
        // edited copies are restored instead of starting empty.
        if (savedInstanceState != null) {
            getSupportLoaderManager().destroyLoader(110);

            if(savedInstanceState.containsKey("EXTRA_FEE_LIST")){
                feeList = savedInstanceState.getParcelableArrayList("EXTRA_FEE_LIST");
            }
        } else {
            feeList = new ArrayList<>();
        }
        setContentView(R.layout.activity_extra_fee_list);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // Fees can only be read once rideService is bound, so building the list waits for this
        // callback rather than initScreen.
        init();
    }

    /**
     * Does nothing if the activity has already stopped, because the service can connect after
     * onStop.
     */
    public final void init(){
        if(isActivityStopped())
            return;

        feeListLayout = findViewById(R.id.ll_aefl_fee_list);

        List<ExtraFee> allFees = rideService.getChargingEngine().getExtraFees();
        ArrayList<ExtraFeeSummary> summaries = rideService.getChargingEngine().getExtraFeeSummaries();

        // Copies fees only when feeList is empty, so a restored list keeps the driver's edits and
        // a repeated service connection adds no duplicates.
        if(allFees != null && allFees.size() > 0 && feeList.isEmpty()) {
            for (int i = 0; i < allFees.size(); i++) {
                ExtraFee extraFee = allFees.get(i);
                // For keypad fees, the price is taken from the engine's last summary. This sets it
                // on the engine's own fee object before the copy is made.
                if (extraFee.getType() == ExtraFee.ExtraFeeType.KEYPAD && summaries != null && summaries.size() > 0) {
                    setFeePrices(summaries, extraFee);
                }
                // add a copy of our extra fees to the fee list
                feeList.add(new ExtraFee(extraFee));
            }

        }

        buildFeeViews(feeList);
    }

    /**
     * Sets the fee's price to the cost of each summary whose id matches. With several matches the
     * last one wins, and with none the price is unchanged.
     */
    public final void setFeePrices(ArrayList<ExtraFeeSummary> summaries, ExtraFee extraFee){
        // apply calc summaries to the fees
        for(ExtraFeeSummary summary : summaries){
            if(summary.getId() == extraFee.getId()){
                extraFee.setPrice(summary.getCost());
            }
        }
    }

    /**
     * Rebuilds every row from scratch, so it can be called again after the list changes.
     */
    public final void buildFeeViews(List<ExtraFee> extraFees){
        feeListLayout.removeAllViews();
        for(int i=0; i<extraFees.size(); i++){
            ExtraFee fee = extraFees.get(i);
            View feeRow;
            switch (fee.getType()) {
                case COUNTER:
                    feeRow = getLayoutInflater().inflate(R.layout.item_available_fee_spin, feeListLayout, false);
                    ((TextView)feeRow.findViewById(R.id.tv_iaf_fee_name)).setText(fee.getName());
                    Spinner feeCounter = feeRow.findViewById(R.id.spin_iaf_counter);
                    // The tag is the fee's index, so the listener can find the fee even though one
                    // listener class serves every row.
                    feeCounter.setTag(i);
                    ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this,
                            R.array.extra_fee_counters, R.layout.item_spinner_extra_fee);
                    feeCounter.setAdapter(spinAdapter);
                    feeCounter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
                            // Parses the chosen spinner label as an int, so every entry in the
                            // counter array resource must be a numeric string.
                            setFeeCountFromView((Integer) parent.getTag(), Integer.valueOf((String) parent.getItemAtPosition(itemPosition)));
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            // nothing
                        }
                    });

                    // Selects the spinner position equal to the stored value. The selection
                    // callback can then write that same value back through setFeeCountFromView.
                    feeCounter.setSelection(fee.getValue());
                    break;
                case KEYPAD:
                    feeRow = getLayoutInflater().inflate(R.layout.item_available_fee_et, feeListLayout, false);
                    ((TextView)feeRow.findViewById(R.id.tv_iaf_fee_name)).setText(fee.getName());
                    final EditText amountField = feeRow.findViewById(R.id.et_iaf_fee_keypad);

                    // Prefills the field before the text watcher is added, so the prefill does not
                    // trigger an amount update.
                    if(fee.getPrice() > 0D){
                        amountField.setText(String.valueOf(fee.getPrice()));
                    }
                    amountField.setTag(i);
                    amountField.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Maps the text to a price: empty text becomes 0 (the fee is cleared),
                            // a number is parsed, and anything else becomes -1, which
                            // setFeeAmountFromView rejects with the invalid-price dialog.
                            String priceString = amountField.getText().toString().trim();
                            Double priceDouble;
                            if(!StringUtils.isEmpty(priceString)) {
                                if(StringUtils.isNumber(priceString)) {
                                    priceDouble = Double.valueOf(priceString);
                                } else {
                                    priceDouble = -1d;
                                }
                            } else {
                                priceDouble = 0D;
                            }
                            setFeeAmountFromView((Integer) amountField.getTag(), priceDouble);
                        }
                    });


                    amountField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Makes the field focusable on tap and explicitly asks for the soft
                            // keyboard.
                            v.setFocusable(true);
                            v.setFocusableInTouchMode(true);
                            v.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });

                    break;

                case CHECKBOX:
                    feeRow = getLayoutInflater().inflate(R.layout.item_available_fee_chbx, feeListLayout, false);
                    ((TextView)feeRow.findViewById(R.id.tv_iaf_fee_name)).setText(fee.getName());
                    CheckBox feeSelected = feeRow.findViewById(R.id.cb_iaf_checkBox);
                    feeSelected.setChecked(fee.isSelected());
                    feeSelected.setTag(i);
                    feeSelected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppLogger.debug("onClick, id=cb_iaf_checkBox");

                            // A tap toggles the fee's selected state; the current checked state of
                            // the box is not read.
                            ExtraFeeListActivity.this.toggleFeeFromView((Integer) view.getTag());
                        }
                    });
                    break;
                default:
                    // An unrecognised fee type ends the loop, so that fee and every fee after it
                    // get no row.
                    return;
            }
            feeListLayout.addView(feeRow);
        }

    }

    @Override
    public ChargingLoader onCreateLoader(int id, Bundle args) {
        AppLogger.debugWithArg("onCreateLoader - loader id = {} created", id);

        RideStatus rideStatus = getRideStatus();

        ChargingEngine engine = rideService.getChargingEngine();
        return new ChargingLoader(this, engine, rideStatus.getPickupTime(), rideStatus.getDropOffTime(),
                rideStatus.getArrivalTime(), rideStatus.getLastPositionTime(), rideStatus.getDropOffLocation(),
                rideStatus.getDriverSpeed(), rideStatus.getStops());
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        AppLogger.debug("onLoadFinished - enter");

        // Posts the progress-hide, result and finish to the main handler, so they run on the main
        // thread after this callback returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                setResult(RESULT_OK);
                finish();
            }
        });

        // Destroys loader 110 so it does not deliver its result again.
        getSupportLoaderManager().destroyLoader(110);
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
        // not in use
    }

    public final void toggleFeeFromView(int position){
        ExtraFee fee = feeList.get(position);
        fee.setSelected(!fee.isSelected()); // toggle feeSelected
        // Keeps value in step with selection: 1 when checked, 0 when unchecked.
        fee.setValue(fee.isSelected() ? 1 : 0);
    }

    public final void setFeeCountFromView(int position, int value){
        ExtraFee fee = feeList.get(position);
        // A count above zero marks the fee selected; for example, value 3 gives selected true and
        // value 3, while 0 deselects it.
        fee.setSelected(value > 0);
        fee.setValue(value);
    }

    public final void setFeeAmountFromView(Integer position, Double price){
        ExtraFee extraFee = feeList.get(position);

        // A price above the fee's limit, or a negative price (including the -1 used for
        // non-numeric text), shows an error dialog and leaves the fee unchanged. For example, with
        // limit 50, an input of 60 is rejected, while 20 gives selected true, value 1 and price
        // 20.
        if(price > extraFee.getLimit() || price < 0) {
            showDialog(new DBXDialogItem.Builder()
                    .setMessage(getString(R.string.payment_error_invalid_price))
                    .setPositiveButtonText(getString(R.string.global_ok))
                    .setCancelable(true)
                    .setDialogId(0)
                    .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build());
        } else {
            extraFee.setSelected(price > 0D);
            extraFee.setValue((price > 0D) ? 1 : 0);
            extraFee.setPrice(price);
        }
    }

    @Override
    public void onBackPressed(){
        ChargingEngine engine = rideService.getChargingEngine();
        if(feeList.size() > 0){
            List<ExtraFee> allFees = engine.getExtraFees();
            // Matches fees by index, which relies on feeList having been built from this same list
            // in the same order.
            for(int i=0; i<allFees.size(); i++){
                allFees.get(i).copyFrom(feeList.get(i)); // copy the values from our copies back into the engine's fees
            }
        }


        // Recalculates the summary from the edited copies before the loader runs.
        engine.calcExtraFeeSummary(feeList);

        showProgress(getString(R.string.calculating), 0);

        ChargingLoader loader = (ChargingLoader) getSupportLoaderManager().<Object>getLoader(110);
        // Restarts loader 110 only when none is running, so repeated back presses start only one
        // recalculation.
        if(loader == null || !loader.isLoading()) {
            getSupportLoaderManager().restartLoader(110, null, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the edited copies so initScreen can restore them after recreation.
        outState.putParcelableArrayList("EXTRA_FEE_LIST", feeList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the dialog so it does not outlive the visible activity.
        hideProgressDialog();
    }
}
