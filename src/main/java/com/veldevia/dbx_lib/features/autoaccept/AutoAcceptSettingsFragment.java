/*
 * A settings screen with an on/off switch and two single-choice lists, distance and ride type,
 * acting as the view for a presenter. The presenter is resolved and attached in onCreateView.
 * onViewCreated finds the views and then asks the presenter to load settings, which calls back
 * setAutoAcceptEnabled, showDistanceFilter, showRideTypeFilter or hideFilters. List choices and
 * user taps on the switch go back to the presenter, and it is detached in onDestroy.
 */
package com.veldevia.dbx_lib.features.autoaccept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.AutoAcceptSettingsPresenter;
import unnamed.AutoAcceptSettingsView;
import unnamed.DbxBaseFragment;
import unnamed.DependencyDefinitions;

public class AutoAcceptSettingsFragment extends DbxBaseFragment implements CompoundButton.OnCheckedChangeListener, AutoAcceptSettingsView {

    public LinearLayout distanceLayout;
    public TextView distanceTitle;
    public TextView distanceBody;
    public RecyclerView distanceList;

    public LinearLayout rideTypeLayout;
    public TextView rideTypeTitle;
    public TextView rideTypeBody;
    public RecyclerView rideTypeList;

    public SwitchCompat autoAcceptSwitch;
    public AutoAcceptSettingsPresenter presenter;

    /**
     * Kept as fields because the adapters hold only weak references; these fields keep both
     * listeners alive as long as the fragment.
     */
    public AutoAcceptChoiceAdapter.ItemSelectListener distanceListener = position -> onDistanceChosen(position);
    public AutoAcceptChoiceAdapter.ItemSelectListener rideTypeListener = position -> onRideTypeChosen(position);

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attached before inflation so that the presenter exists when onViewCreated calls
        // loadSettings.
        attachPresenter();
        View rootView = inflater.inflate(R.layout.fragment_auto_accept_settings, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        autoAcceptSwitch = view.findViewById(R.id.sw_as_auto_accept_switch);
        autoAcceptSwitch.setOnCheckedChangeListener(this);

        distanceLayout = view.findViewById(R.id.layout_auto_accept_settings_distance);
        // Both sections use the same child ids, so each lookup is scoped to its own container.
        distanceTitle = distanceLayout.findViewById(R.id.tv_auto_accept_filter_title);
        distanceBody = distanceLayout.findViewById(R.id.tv_auto_accept_filter_body);
        distanceList = distanceLayout.findViewById(R.id.rv_auto_accept_filter);

        rideTypeLayout = view.findViewById(R.id.layout_auto_accept_settings_ride_type);
        rideTypeTitle = rideTypeLayout.findViewById(R.id.tv_auto_accept_filter_title);
        rideTypeBody = rideTypeLayout.findViewById(R.id.tv_auto_accept_filter_body);
        rideTypeList = rideTypeLayout.findViewById(R.id.rv_auto_accept_filter);

        // Called last, because the presenter's callbacks use the views found above.
        presenter.loadSettings();
    }

    @Override
    public void setAutoAcceptEnabled(boolean enabled) {
        // This fires onCheckedChanged, but isPressed() is false there, so the presenter is not
        // told again.
        autoAcceptSwitch.setChecked(enabled);
    }

    @Override
    public void showDistanceFilter(ArrayList<String> pairs, int pos) {
        distanceLayout.setVisibility(View.VISIBLE);
        distanceTitle.setText(R.string.auto_accept_settings_distances_title);
        distanceBody.setText(R.string.auto_accept_settings_distances_explain);
        // Distance texts come from fixed resources, while ride-type texts are supplied by the
        // presenter.
        setupRecycler(distanceList, pairs, pos, distanceListener);
    }

    @Override
    public void showRideTypeFilter(ArrayList<String> rideTypes, int pos, String title, String body) {
        rideTypeLayout.setVisibility(View.VISIBLE);
        rideTypeTitle.setText(title);
        rideTypeBody.setText(body);
        setupRecycler(rideTypeList, rideTypes, pos, rideTypeListener);
    }

    @Override
    public void hideFilters() {
        distanceLayout.setVisibility(View.GONE);
        rideTypeLayout.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built on each call, so a repeated show call resets the selection to pos.
     */
    public final void setupRecycler(RecyclerView recycler, ArrayList<String> items, int selectedPosition, AutoAcceptChoiceAdapter.ItemSelectListener listener) {
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(new AutoAcceptChoiceAdapter(items, listener, selectedPosition));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int id = compoundButton.getId();

        // Only react to user taps, not to programmatic setChecked calls
        if (id == R.id.sw_as_auto_accept_switch && compoundButton.isPressed()) {
            presenter.onAutoAcceptToggled(checked);
        }
    }

    public void attachPresenter() {
        presenter = DependencyDefinitions.resolveDefault(this, AutoAcceptSettingsPresenter.class).getValue();
        presenter.attachView(this);
    }

    /**
     * The row index is passed on unchanged, as an index into the list last shown for that section.
     */
    public final void onDistanceChosen(int position) {
        presenter.onDistanceSelected(position);
    }

    public final void onRideTypeChosen(int position) {
        presenter.onRideTypeSelected(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
